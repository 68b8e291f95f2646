/*
 * Host-facing outcome of a detection screen: a score on success, or a message on cancel or fail.
 */
package com.jingmeng.sdk.android.alive.ui.api;

public interface AliveDetectedResultListener {
    void success(double score);

    void cancel(String msg);

    void fail(String msg);
}
