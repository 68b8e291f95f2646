package com.evvemex.lv5.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.evvemex.lv5.sdk.bean.FaceliveLocalFileInfo;
import com.evvemex.lv5.sdk.manager.management.FaceLivenessLiveDetector;

/**
 * App entry of the face-liveness SDK. startDetect opens the detect screen; once the camera is allowed
 * there, the session is configured (pre-detect) and detection runs on the screen's preview.
 */
public class FaceLiveManager {
    private static final FaceLiveManager INSTANCE = new FaceLiveManager();
    private FaceLiveDetectConfig config;
    private FaceLiveDetectListener listener;

    public static FaceLiveManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(Activity activity, FaceLiveDetectConfig config, FaceLiveDetectListener listener) {
        this.config = config;
        this.listener = listener;
        activity.startActivity(new Intent(activity, FaceLiveDetectActivity.class));
    }

    void preDetect(final FaceLiveDetectActivity screen) {
        final FaceLiveDetectListener target = listener;
        FaceLivenessLiveDetector detector = FaceLivenessLiveDetector.getInstance();
        detector.setFaceliveDetectLisener(screen);
        detector.init(screen.getApplicationContext(), config, result -> {
            target.onPreDetectFinish(1000, "success");
            screen.onPreDetected();
        }, (code, message) -> {
            target.onPreDetectFinish(code, message);
            screen.finish();
        });
    }

    void preDetectFailed(int code, String message) {
        listener.onPreDetectFinish(code, message);
    }

    /** Forwards the engine's final result; the data bytes go out as Base64. */
    void detectFinished(int code, String message, FaceliveLocalFileInfo info, byte[] data) {
        if (info != null) {
            listener.onLivenessLocalFileCallBack(info);
            listener.onLivenessFileCallback(info.toString());
        }
        listener.onDetectFinish(code, message, data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP));
    }
}
