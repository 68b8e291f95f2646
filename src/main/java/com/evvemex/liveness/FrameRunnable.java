/*
 * Polls the detector's frame queue, runs detection on each frame it gets and reposts itself to the
 * same handler, which forms a loop. Each instance is tied to the camera handle it was built with,
 * so once that camera is closed or replaced the loop stops on its next run. The rotation angle
 * decides whether width and height are swapped before the frame is handed over.
 */
package com.evvemex.liveness;

/**
 * A_CAMERA frame loop on the detect handler's thread: takes one queued frame per run and posts itself again,
 * until frame processing stops or the camera is reopened.
 */
public class FrameRunnable implements Runnable {
    private final DetectHandler handler;
    private final long cameraHandle;
    private final int angle;
    private final FaceLivenessDetectorImpl detector;

    public FrameRunnable(DetectHandler handler, long cameraHandle, int angle, FaceLivenessDetectorImpl detector) {
        this.handler = handler;
        this.cameraHandle = cameraHandle;
        this.angle = angle;
        this.detector = detector;
        // Called once when the loop is built, before any run.
        handler.startProcessing();
    }

    @Override
    public void run() {
        // Returning without reposting is the only way the loop ends.
        if (!detector.cameraRenderEnabled || detector.cameraController.camera.getCameraHandle() != cameraHandle) {
            return;
        }
        PreviewFrame frame = detector.frameQueue.poll();
        if (frame != null) {
            // Example: angle 90 gives (360-90)%360 = 270, so turned is true and the preview height
            // is passed as the width. Angle 0 gives 0 and keeps the sizes.
            boolean turned = (360 - angle) % 360 == 90 || (360 - angle) % 360 == 270;
            int width = turned ? detector.getPreviewHeight() : detector.getPreviewWidth();
            int height = turned ? detector.getPreviewWidth() : detector.getPreviewHeight();
            FrameResult result = handler.a(frame.data, width, height, 0, detector.flashRecordPending, detector.evLight, false,
                    FaceLivenessDetectorImpl.isLookMirrorReady(detector));
            detector.handleDetectResult(result, frame);
        }
        // With an empty queue it waits 10 ms before polling again. After a frame it reposts at
        // once, so a backlog drains without delay.
        handler.handler.postDelayed(this, frame == null ? 10L : 0L);
    }
}
