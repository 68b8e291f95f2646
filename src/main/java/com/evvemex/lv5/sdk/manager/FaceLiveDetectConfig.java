package com.evvemex.lv5.sdk.manager;

import com.evvemex.lv5.sdk.manager.config.BaseFaceLivenessConfig;

/**
 * The app's detect settings (biz token, server host, model path), handed to the engine's init as is.
 */
public class FaceLiveDetectConfig extends BaseFaceLivenessConfig {
}
