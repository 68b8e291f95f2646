/*
 * Owns one Camera through a process-wide singleton. openCamera first releases any open camera,
 * then requests a 640x480 preview, rotates the display by 90 degrees, and starts the preview on
 * the holder with the stored frame callback. The callback is kept across opens, so
 * setPreviewCallback may be called before or after openCamera. All methods except getPreviewSize
 * are synchronized, and the camera stays held until release is called.
 */
package com.jingmeng.sdk.android.alive.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.jingmeng.sdk.android.base.tools.LogTool;

import java.io.IOException;

/** The front camera (the first one if none faces front), 640x480 NV21 preview frames. */
public class Camera1Api {
    private static final String TAG = "Camera1Api<--->";
    private static final Camera1Api INSTANCE = new Camera1Api();
    private Camera camera;
    private Camera.Size previewSize;
    private Camera.PreviewCallback previewCallback;

    public static Camera1Api getInstance() {
        return INSTANCE;
    }

    public synchronized void openCamera(SurfaceHolder holder) {
        release();
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop does not stop at a match, so with several front cameras the last one wins. id
        // stays 0 when none faces front.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
            }
        }
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(640, 480);
        // If the device rejects 640x480, setParameters throws and the camera keeps its previous
        // parameters; the error is only logged.
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            LogTool.e(TAG, "640x480 not supported: " + e);
        }
        // Reads back the size actually in effect, so getPreviewSize is correct even when 640x480
        // was refused.
        previewSize = camera.getParameters().getPreviewSize();
        // Rotates only the on-screen preview for portrait display; the frames given to the preview
        // callback are not rotated.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // A failed surface binding becomes an unchecked exception, and the camera stays open
            // until release.
            throw new IllegalStateException(e);
        }
        // Re-applies the stored callback, which may still be null.
        camera.setPreviewCallback(previewCallback);
        camera.startPreview();
    }

    public synchronized void reconnect() {
        if (camera != null) {
            try {
                // Takes the camera back after an unlock; an IOException is only logged and the
                // camera reference is kept.
                camera.reconnect();
            } catch (IOException e) {
                LogTool.e(TAG, "reconnect: " + e);
            }
        }
    }

    public synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    /**
     * Not synchronized. It is null until the first openCamera and keeps the last size after
     * release.
     */
    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public synchronized void release() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame arrives while the camera is
            // being released. Because camera is then nulled, another release call does nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
