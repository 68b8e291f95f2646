/*
 * Logs the MediaRecorder's what/extra error codes, then stops the recording on the service this
 * listener was built with.
 */
package com.evvemex.liveness;

import android.media.MediaRecorder;

import com.evvemex.lv5.sdk.screen.service.MediaProjectionService;

/** A recorder error ends the screen recording. */
public class ScreenRecorderErrorListener implements MediaRecorder.OnErrorListener {
    private final MediaProjectionService service;

    public ScreenRecorderErrorListener(MediaProjectionService service) {
        this.service = service;
    }

    @Override
    public void onError(MediaRecorder recorder, int what, int extra) {
        EngineLog.d("ScreenRecorderErrorListener", "screen recorder error " + what + "/" + extra);
        service.stopRecording();
    }
}
