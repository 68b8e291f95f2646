package com.evvemex.liveness;

import android.content.Context;
import android.hardware.Camera;

import com.evvemex.lv5.sdk.manager.bean.FacelivenessLocalFileInfo;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessDetectListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Camera, frame queues, native handler and result holder shared by the detectors.
 */
public abstract class BaseDetector {
    public final CameraController cameraController = new CameraController();
    /** Preview frames waiting for detection; a full queue drops the newest frame. */
    public final BlockingQueue<PreviewFrame> frameQueue = new LinkedBlockingQueue<>(3);
    /** HD pictures waiting for the delta. */
    public final BlockingQueue<byte[]> pictureQueue = new LinkedBlockingQueue<>();
    public FacelivenessLocalFileInfo resultData = new FacelivenessLocalFileInfo();
    public DetectHandler detectHandler;
    public WeakReference<FaceLivenessDetectListener> detectListenerRef;

    public void init(Context context) {
        cameraController.contextRef = new WeakReference<>(context);
        resultData = new FacelivenessLocalFileInfo();
        frameQueue.clear();
        pictureQueue.clear();
    }

    public FaceLivenessDetectListener getDetectListener() {
        WeakReference<FaceLivenessDetectListener> ref = detectListenerRef;
        return ref == null ? null : ref.get();
    }

    /** Called on release with the session's detect code: drops queued frames. */
    public void releaseFrames(int code) {
        frameQueue.clear();
        EngineLog.d("BaseDetector", "released, code " + code);
    }

    /**
     * Lighting hints 6 (too dark) and 7 (too bright): with adjust on, moves the camera exposure one step.
     * Returns true when the camera took the step, so the hint needs no user message.
     */
    public boolean adjustExposure(int message, boolean adjust) {
        Camera camera = cameraController.camera.device;
        if (!adjust || camera == null) {
            return false;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            int ev = params.getExposureCompensation() + (message == 6 ? 1 : -1);
            if (ev < params.getMinExposureCompensation() || ev > params.getMaxExposureCompensation()) {
                return false;
            }
            params.setExposureCompensation(ev);
            camera.setParameters(params);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
