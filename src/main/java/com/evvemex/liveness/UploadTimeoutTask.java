package com.evvemex.liveness;

import java.util.TimerTask;

/** Upload watchdog: an upload that has not answered in time ends the session as failed. */
public class UploadTimeoutTask extends TimerTask {
    private final FaceLivenessDetectorImpl detector;

    public UploadTimeoutTask(FaceLivenessDetectorImpl detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        FaceLivenessDetectorImpl.onLivenessUploaded(detector, 0, false);
    }
}
