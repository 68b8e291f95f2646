// Stand-in for the reward-video ad SDK's loader com.bytedance.sdk.openadsdk.TTAdNative (no ad service):
// loads on the main looper for a slot with a code id and a live activity.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;

    TTAdNative(Activity activity) {
        this.activity = activity;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main.post(() -> {
            if (activity == null || activity.isFinishing()) {
                listener.onError(1, "no activity");
            } else if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(2, "empty code id");
            } else {
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
