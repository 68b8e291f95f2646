package com.evvemex.lv5.sdk.manager.bean;

/** How the phone must be held while looking at the mirror. */
public enum FaceLivenessVerticalDetectMode {
    NONE, KEEP, FRONT, DISTANCE
}
