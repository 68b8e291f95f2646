/*
 * Told once rendering is ready, with the boolean mirror flag.
 */
package com.evvemex.lv5.sdk.manager.listener;

public interface FaceLivenessRenderCallback {
    void onRenderReady(boolean mirror);
}
