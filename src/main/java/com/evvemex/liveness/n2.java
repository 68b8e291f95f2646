package com.evvemex.liveness;

import android.media.MediaRecorder;

import com.evvemex.lv5.sdk.screen.service.MediaProjectionService;

/** A recorder error ends the screen recording. */
public class n2 implements MediaRecorder.OnErrorListener {
    private final MediaProjectionService service;

    public n2(MediaProjectionService service) {
        this.service = service;
    }

    @Override
    public void onError(MediaRecorder recorder, int what, int extra) {
        g3.a("n2", "screen recorder error " + what + "/" + extra);
        service.stopRecording();
    }
}
