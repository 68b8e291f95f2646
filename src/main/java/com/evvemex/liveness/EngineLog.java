/*
 * Passes debug and info messages unchanged to android.util.Log under the caller's tag, so the
 * engine's log calls go through one place.
 */
package com.evvemex.liveness;

import android.util.Log;

/** Engine log. */
public class EngineLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
