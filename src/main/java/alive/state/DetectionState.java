/*
 * Detection flags shared by the whole process and read or set from any thread through
 * AtomicBoolean; reset sets all three back to false.
 */
package alive.state;

import java.util.concurrent.atomic.AtomicBoolean;

public class DetectionState {
    public static final AtomicBoolean alivePicDetectSuccess = new AtomicBoolean();
    public static final AtomicBoolean alivePicDetecting = new AtomicBoolean();
    public static final AtomicBoolean aliveVideoRecording = new AtomicBoolean();

    public static void reset() {
        alivePicDetectSuccess.set(false);
        alivePicDetecting.set(false);
        aliveVideoRecording.set(false);
    }
}
