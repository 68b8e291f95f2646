// Stand-in for the Turbo ad SDK's splash ad com.engine.turbo.tn.MKSplashAd (no ad service): loads on the
// main looper, shows a plain view in the given container and dismisses after its countdown.
package com.engine.turbo.tn;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class MKSplashAd {
    private static final long SHOW_MILLIS = 3000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String placementId;
    private final SplashAdListener listener;
    private Map<String, Object> extra;
    private boolean ready;

    public MKSplashAd(String appId, String placementId, SplashAdListener listener) {
        this.appId = appId;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        main.post(() -> {
            if (appId == null || TextUtils.isEmpty(placementId)) {
                listener.onSplashAdError(new MKError(appId == null ? 1 : 2, "sdk not started or empty placement id"), placementId);
            } else {
                ready = true;
                listener.onSplashAdLoad(placementId);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready || activity == null || container == null) {
            listener.onSplashAdError(new MKError(3, "ad not ready or no container"), placementId);
            return;
        }
        ready = false;
        container.addView(new View(activity), new ViewGroup.LayoutParams(size("key_width"), size("key_height")));
        MKAdInfo info = new MKAdInfo(placementId);
        listener.onSplashAdShow(info);
        main.postDelayed(() -> listener.onSplashAdDismiss(info, null), SHOW_MILLIS);
    }

    private int size(String key) {
        Object value = extra == null ? null : extra.get(key);
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
