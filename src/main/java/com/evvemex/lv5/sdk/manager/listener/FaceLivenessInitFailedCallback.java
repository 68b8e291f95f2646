/*
 * Told when session setup fails, with an error code and message.
 */
package com.evvemex.lv5.sdk.manager.listener;

public interface FaceLivenessInitFailedCallback {
    void onInitFailed(int code, String message);
}
