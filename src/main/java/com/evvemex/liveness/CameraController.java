package com.evvemex.liveness;

import android.content.Context;
import android.hardware.Camera;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * The detector's camera with its preview and picture sizes.
 */
public class CameraController {
    public final LivenessCamera camera = new LivenessCamera(this);
    public boolean front = true;
    /** preview width and height */
    public int previewWidth, previewHeight;
    /** picture width and height */
    public int pictureWidth, pictureHeight;
    public WeakReference<Context> contextRef;
    public LivenessCamera.OpenListener openListener;

    public boolean isFrontCamera() {
        return front;
    }

    /** Rotation that turns the camera's frames upright on the display of context. */
    public int getCameraAngle(Context context) {
        int display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
        int orientation = 0;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(camera.id, info);
            orientation = info.orientation;
        } catch (RuntimeException e) {
            EngineLog.d("CameraController", "no camera info: " + e);
        }
        return front ? (360 - (orientation + display) % 360) % 360 : (orientation - display + 360) % 360;
    }

    /** Takes the HD picture and resumes the preview. */
    public void takePicture(LivenessCamera.PictureListener listener) {
        Camera device = camera.device;
        if (device != null) {
            device.takePicture(null, null, (data, taken) -> {
                taken.startPreview();
                listener.onPicture(data);
            });
        }
    }
}
