package com.evvemex.liveness;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;

/**
 * The device camera (android.hardware.Camera): hands each preview frame to the frame and surface listeners.
 */
public class LivenessCamera implements Camera.PreviewCallback {

    public enum CameraType {
        /** frames are pulled on the detect handler's thread */
        A_CAMERA,
        /** frames are queued for the detect thread */
        B_CAMERA
    }

    /** preview frames */
    public interface SurfaceListener extends Camera.PreviewCallback {
    }

    /** listener given at open; gets the preview frames until a surface listener is set */
    public interface OpenListener extends SurfaceListener {
    }

    /** raw frames with their capture time */
    public interface FrameListener {
        void onFrame(PreviewFrame frame, Camera camera);
    }

    /** light reading, EV */
    public interface LightListener {
        void onLight(double light);
    }

    /** HD picture */
    public interface PictureListener {
        void onPicture(byte[] picture);
    }

    public Camera device;
    public int id;
    private final CameraController controller;
    private SurfaceListener surfaceListener;
    private FrameListener frameListener;

    LivenessCamera(CameraController controller) {
        this.controller = controller;
    }

    /** Opens the back camera when back is set, else the front one (camera 0 when there is no such camera). */
    public void open(boolean back, Context context, OpenListener listener) {
        release();
        int wanted = back ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        id = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        device = Camera.open(id);
        Camera.Parameters params = device.getParameters();
        controller.previewWidth = params.getPreviewSize().width;
        controller.previewHeight = params.getPreviewSize().height;
        controller.pictureWidth = params.getPictureSize().width;
        controller.pictureHeight = params.getPictureSize().height;
        surfaceListener = listener;
    }

    /** Closes the camera. */
    public void release() {
        if (device != null) {
            device.setPreviewCallback(null);
            device.stopPreview();
            device.release();
            device = null;
        }
    }

    public void setWhiteBalance(String whiteBalance) {
        Camera.Parameters params = device.getParameters();
        params.setWhiteBalance(whiteBalance);
        device.setParameters(params);
    }

    /** Reports the current exposure compensation in EV. */
    public void readExposure(LightListener listener) {
        Camera.Parameters params = device.getParameters();
        listener.onLight(params.getExposureCompensation() * params.getExposureCompensationStep());
    }

    /** Exposure sweep: step n sets the compensation n steps above the minimum, up to the maximum. */
    public void setExposureStep(int step) {
        Camera.Parameters params = device.getParameters();
        params.setExposureCompensation(Math.min(params.getMinExposureCompensation() + step, params.getMaxExposureCompensation()));
        device.setParameters(params);
    }

    /** White-balance sweep: step n picks the n-th supported mode, cycling. */
    public void setWhiteBalanceStep(int step) {
        Camera.Parameters params = device.getParameters();
        List<String> modes = params.getSupportedWhiteBalance();
        if (modes != null && !modes.isEmpty()) {
            params.setWhiteBalance(modes.get(step % modes.size()));
            device.setParameters(params);
        }
    }

    public CameraType getCameraType() {
        return CameraType.B_CAMERA;
    }

    /** Identity of the open camera, 0 when closed. */
    public long getCameraHandle() {
        Camera open = device;
        return open == null ? 0L : System.identityHashCode(open);
    }

    public void setSurfaceListener(SurfaceListener listener) {
        surfaceListener = listener;
    }

    public void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    public void startPreview(SurfaceTexture texture) {
        try {
            device.setPreviewTexture(texture);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        device.setPreviewCallback(this);
        device.startPreview();
    }

    public void stopPreview() {
        if (device != null) {
            device.setPreviewCallback(null);
            device.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        FrameListener frames = frameListener;
        if (frames != null) {
            frames.onFrame(new PreviewFrame(data), camera);
        }
        SurfaceListener surface = surfaceListener;
        if (surface != null) {
            surface.onPreviewFrame(data, camera);
        }
    }
}
