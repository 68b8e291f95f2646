// Stand-in for the Turbo ad SDK's reward ad com.engine.turbo.tn.MKRewardAd (no ad service): loads on the
// main looper, shows a plain view over the activity, rewards and closes.
package com.engine.turbo.tn;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class MKRewardAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String placementId;
    private final String userId;
    private RewardAdListener listener;
    private boolean ready;

    public MKRewardAd(String appId, String placementId, String userId) {
        this.appId = appId;
        this.placementId = placementId;
        this.userId = userId;
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        main.post(() -> {
            if (appId == null) {
                listener.onRewardAdLoadError(new MKError(1, "sdk not started"), placementId);
            } else if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(userId)) {
                listener.onRewardAdLoadError(new MKError(2, "empty placement or user id"), placementId);
            } else {
                ready = true;
                listener.onRewardAdLoadSuccess(placementId);
            }
        });
    }

    public void show(Activity activity) {
        if (!ready || activity == null || activity.isFinishing()) {
            listener.onRewardAdPlayError(new MKError(3, "ad not ready or no activity"), placementId);
            return;
        }
        ready = false;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        View view = new View(activity);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MKAdInfo info = new MKAdInfo(placementId);
        main.post(() -> {
            listener.onRewardAdPlayStart(info);
            listener.onRewardSuccess(info);
            listener.onRewardAdPlayEnd(info);
            root.removeView(view);
            listener.onRewardAdClosed(info);
        });
    }
}
