// Stand-in for the Turbo ad SDK logger com.engine.turbo.TurboLog.
package com.engine.turbo;

import android.util.Log;

public class TurboLog {
    public static boolean isEnableLog;

    public static void i(String msg) {
        if (isEnableLog) Log.i("TurboAd", msg);
    }

    public static void e(String msg) {
        if (isEnableLog) Log.e("TurboAd", msg);
    }
}
