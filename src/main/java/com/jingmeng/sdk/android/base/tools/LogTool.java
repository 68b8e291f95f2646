/*
 * Wraps android.util.Log with a volatile static switch that stays off until setDebuggable(true),
 * so a change made on one thread is seen by logging on others.
 */
package com.jingmeng.sdk.android.base.tools;

import android.util.Log;

/** Debug and verbose lines only when the SDK is debuggable; errors always. */
public class LogTool {
    private static volatile boolean debuggable;

    public static void setDebuggable(boolean debuggable) {
        LogTool.debuggable = debuggable;
    }

    public static void d(String tag, String msg) {
        if (debuggable) {
            Log.d(tag, msg);
        }
    }

    public static void v(String tag, String... msg) {
        if (debuggable) {
            // Varargs pieces are joined with single spaces.
            Log.v(tag, String.join(" ", msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
