/*
 * Queues a Runnable on the main looper, building a new Handler for each call.
 */
package com.jingmeng.sdk.android.base.async;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
