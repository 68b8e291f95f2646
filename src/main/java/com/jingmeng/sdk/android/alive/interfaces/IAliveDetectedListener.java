package com.jingmeng.sdk.android.alive.interfaces;

import com.jingmeng.sdk.android.alive.api.AliveDetectedListener;

/** The detection's outcome: success with the match data (JSON text), or fail(code, msg). */
public interface IAliveDetectedListener extends AliveDetectedListener {
}
