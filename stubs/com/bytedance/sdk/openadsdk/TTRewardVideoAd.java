// Stand-in for the reward-video ad SDK's ad com.bytedance.sdk.openadsdk.TTRewardVideoAd (no ad service):
// shows a plain view over the activity, rewards and closes; a user who skips gets no reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private boolean used;
    /** The user skips the video before the reward; only a test sets it. */
    public static boolean userSkips;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (used || activity == null || activity.isFinishing()) {
            listener.onVideoError();
            return;
        }
        used = true;
        // Adds a plain view to the activity's decor view and posts the results to the main looper.
        // The real SDK instead plays a video in its own full-screen page.
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        View view = new View(activity);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        boolean skipped = userSkips;
        main.post(() -> {
            if (skipped) {
                listener.onSkippedVideo();
            } else {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "", 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
            }
            root.removeView(view);
            listener.onAdClose();
        });
    }

    public MediationManager getMediationManager() {
        return () -> used = true;
    }

    public interface MediationManager {
        void destroy();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
