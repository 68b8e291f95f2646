// Stand-in for the reward-video ad SDK entry com.bytedance.sdk.openadsdk.TTAdSdk and its ad manager (no ad
// service); it works without an init call.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTAdSdk {
    private static final AdManager MANAGER = new AdManager();

    public static AdManager getAdManager() {
        return MANAGER;
    }

    public static class AdManager {
        public TTAdNative createAdNative(Activity activity) {
            return new TTAdNative(activity);
        }
    }
}
