package com.evvemex.liveness;

import android.util.Log;

/** Engine log. */
public class EngineLog {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }
}
