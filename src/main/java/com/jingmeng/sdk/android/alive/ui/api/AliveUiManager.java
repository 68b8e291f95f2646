/*
 * Starts a detection session. startActivity stores the listener, token and guide flag in this
 * singleton, puts a new SdkConfiguration with the distance in UserConfigManager, and then launches
 * AliveDetectActivity, which reads them all back. The fields are overwritten on each call. If a
 * second session starts before the first reports, both screens report to the newest listener.
 */
package com.jingmeng.sdk.android.alive.ui.api;

import android.app.Activity;
import android.content.Intent;

import com.jingmeng.sdk.android.alive.entity.SdkConfiguration;
import com.jingmeng.sdk.android.alive.manager.UserConfigManager;
import com.jingmeng.sdk.android.alive.ui.AliveDetectActivity;

/** Starts the detection screen for one token; the screen reports to the listener kept here. */
public class AliveUiManager {
    private static final AliveUiManager INSTANCE = new AliveUiManager();
    private AliveDetectedResultListener listener;
    private String authToken;
    private boolean showGuide;

    public static AliveUiManager getInstance() {
        return INSTANCE;
    }

    public void startActivity(Activity activity, String authToken, float distance, boolean showGuide,
                              AliveDetectedResultListener listener) {
        this.listener = listener;
        this.authToken = authToken;
        this.showGuide = showGuide;
        // Built before the launch so the screen reads this session's configuration. Its own token
        // stays unset, since the screen takes the token from getAuthToken.
        UserConfigManager.getInstance().setAliveDetectedConfig(new SdkConfiguration(distance));
        activity.startActivity(new Intent(activity, AliveDetectActivity.class));
    }

    public AliveDetectedResultListener getListener() {
        return listener;
    }

    public String getAuthToken() {
        return authToken;
    }

    public boolean isShowGuide() {
        return showGuide;
    }
}
