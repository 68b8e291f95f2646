/*
 * Stores the application context and app id set by init in static volatile fields, so the getters
 * return them to any thread; before init both are null. init keeps ctx.getApplicationContext()
 * instead of the passed context, so an Activity given to it is not retained.
 */
package com.jingmeng.sdk.android.base;

import android.content.Context;

import com.jingmeng.sdk.android.base.tools.LogTool;

/** SDK entry: keeps the application context and app id that the SDK's calls read. */
public class CLBaseManager {
    private static volatile Context context;
    private static volatile String appId;
    private static boolean warnDeprecated;

    public static void setDebuggable(boolean debuggable) {
        LogTool.setDebuggable(debuggable);
    }

    public static void setWarnDeprecated(boolean warn) {
        warnDeprecated = warn;
    }

    public static void init(Context ctx, String id) {
        context = ctx.getApplicationContext();
        appId = id;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }
}
