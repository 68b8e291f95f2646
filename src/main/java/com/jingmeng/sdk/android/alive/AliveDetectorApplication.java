package com.jingmeng.sdk.android.alive;

import android.content.Context;

import com.jingmeng.sdk.android.base.CLBaseManager;

/** What CLBaseManager.init stored, as the liveness SDK reads it. */
public class AliveDetectorApplication {
    public static Context getContext() {
        return CLBaseManager.getContext();
    }

    public static String getAppId() {
        return CLBaseManager.getAppId();
    }
}
