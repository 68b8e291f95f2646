/*
 * Face-detection callbacks; onRecordFrame is optional and defaults to doing nothing.
 */
package alive.core;

public interface FaceDetectCallback {
    void onFaceReady();

    default void onRecordFrame(byte[] frame) {
    }
}
