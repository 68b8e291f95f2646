/*
 * Receives camera preview frames through one shared instance and passes each frame, with the
 * stored callback, to FaceDetectModel. start stores the callback and registers the instance with
 * Camera1Api, so frames arrive only after start. While neither detection flag is set, it also
 * keeps the first frame since the last reset and the latest frame, which DetectorProvider reads
 * later. Frame handling, reset and both getters lock the instance, so a reader never sees a frame
 * pair that is only half updated.
 */
package alive.face;

import android.hardware.Camera;

import com.jingmeng.sdk.android.alive.camera.Camera1Api;

import alive.core.FaceDetectCallback;
import alive.state.DetectionState;

/** Feeds preview frames to FaceDetectModel and keeps the first and the latest frame sent to it. */
public class CameraManager implements Camera.PreviewCallback {
    private static final CameraManager INSTANCE = new CameraManager();
    /**
     * Null until start; frames that arrive earlier are dropped.
     */
    private volatile FaceDetectCallback callback;
    private byte[] firstFrame;
    private byte[] lastFrame;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    void start(FaceDetectCallback faceDetectCallback) {
        callback = faceDetectCallback;
        restart();
    }

    public void restart() {
        Camera1Api.getInstance().setPreviewCallback(this);
    }

    /**
     * After this, the next idle frame becomes the new first frame.
     */
    public synchronized void reset() {
        firstFrame = null;
        lastFrame = null;
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera camera) {
        if (callback == null) {
            return;
        }
        // The flags are read before detectFace runs, so any change detectFace makes does not
        // affect whether this frame is kept.
        boolean idle = !DetectionState.alivePicDetecting.get() && !DetectionState.alivePicDetectSuccess.get();
        FaceDetectModel.getInstance().detectFace(data, callback);
        if (idle) {
            if (firstFrame == null) {
                firstFrame = data;
            }
            lastFrame = data;
        }
    }

    synchronized byte[] getFirstFrame() {
        return firstFrame;
    }

    synchronized byte[] getLastFrame() {
        return lastFrame;
    }
}
