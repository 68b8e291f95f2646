// Stand-in for the Turbo ad SDK entry point com.engine.turbo.TurboAd (no ad service): ads made here load
// locally once the SDK is started.
package com.engine.turbo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.engine.turbo.tn.MKRewardAd;
import com.engine.turbo.tn.MKSplashAd;
import com.engine.turbo.tn.SplashAdListener;

public class TurboAd {
    private static String appId;

    public static void startWithAppId(Context context, String id) {
        // A second start finds the SDK running and keeps the first app id.
        if (appId == null && context != null && !TextUtils.isEmpty(id)) {
            appId = id;
        }
        TurboLog.i("startWithAppId " + id + ", started with " + appId);
    }

    public static void setAppChannel(String channel) {
        TurboLog.i("setAppChannel " + channel);
    }

    public static MKSplashAd createSplashAd(Activity activity, String placementId, SplashAdListener listener) {
        return new MKSplashAd(appId, placementId, listener);
    }

    public static MKRewardAd createRewardAd(Activity activity, String placementId, String userId, String extras) {
        return new MKRewardAd(appId, placementId, userId);
    }
}
