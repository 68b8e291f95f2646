/*
 * Receives a detection's outcome: success with a data string, or fail with a code and message.
 */
package com.jingmeng.sdk.android.alive.api;

public interface AliveDetectedListener {
    void success(String data);

    void fail(String code, String msg);
}
