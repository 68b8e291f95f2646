/*
 * Keeps one static UI listener and posts tip, face-ready and error events to it through
 * MainHandler. Each notify method copies the volatile listener into a local first, so a concurrent
 * setUiListener(null) between the null check and the post cannot cause a NullPointerException. The
 * posted task still calls the listener captured at that moment, even if it was cleared since.
 * Events raised while no listener is set are dropped.
 */
package com.jingmeng.sdk.android.alive.manager;

import com.jingmeng.sdk.android.base.async.MainHandler;

/** Hands detection events to the detection screen, always on the main thread. */
public class AliveDetectManager {

    public interface UiListener {
        void onTip(String tip);

        void onFaceReady();

        void onError(String code, String msg);
    }

    private static volatile UiListener uiListener;
    private static volatile boolean faceInFrame;

    public static void setUiListener(UiListener listener) {
        uiListener = listener;
    }

    public static void setFaceInFrame(boolean inFrame) {
        faceInFrame = inFrame;
    }

    public static void notifyFaceReady() {
        UiListener listener = uiListener;
        if (listener != null) {
            MainHandler.post(listener::onFaceReady);
        }
    }

    public static void notifyError(String code, String msg) {
        UiListener listener = uiListener;
        if (listener != null) {
            MainHandler.post(() -> listener.onError(code, msg));
        }
    }

    public static void showTip(String tip) {
        UiListener listener = uiListener;
        if (listener != null) {
            MainHandler.post(() -> listener.onTip(tip));
        }
    }
}
