/*
 * Process-wide holder for the current SdkConfiguration and a video-record listener.
 * AliveUiManager.startActivity replaces the configuration for each session, and the detection
 * screen reads it once its surface exists. The volatile field lets that read see the latest write
 * from any thread.
 */
package com.jingmeng.sdk.android.alive.manager;

import com.jingmeng.sdk.android.alive.entity.SdkConfiguration;
import com.jingmeng.sdk.android.alive.interfaces.IVideoRecordListener;

public class UserConfigManager {
    private static final UserConfigManager INSTANCE = new UserConfigManager();
    private volatile SdkConfiguration aliveDetectedConfig;
    private IVideoRecordListener videoRecordListener;

    public static UserConfigManager getInstance() {
        return INSTANCE;
    }

    public SdkConfiguration getAliveDetectedConfig() {
        return aliveDetectedConfig;
    }

    public void setAliveDetectedConfig(SdkConfiguration config) {
        aliveDetectedConfig = config;
    }

    public void setIVideoRecordListener(IVideoRecordListener listener) {
        videoRecordListener = listener;
    }
}
