/*
 * Told when session setup succeeds, with the settings it was configured with.
 */
package com.evvemex.lv5.sdk.manager.listener;

import com.evvemex.lv5.sdk.manager.bean.FaceLivenessInitResult;

public interface FaceLivenessInitSuccessCallback {
    void onInitSuccess(FaceLivenessInitResult result);
}
