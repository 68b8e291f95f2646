package com.evvemex.lv5.sdk.manager.bean;

/** Why the host stops a session; null or any other cause is a user cancel. */
public enum FaceLivenessStopDetectType {
    TYPE_GO_TO_BACKGROUND,
    TYPE_NO_AUDIO_RECORD_PERMISSION,
    TYPE_SCREEN_RECORD_AUTHORIZATION_FAIL,
    TYPE_NOT_SUPPORT_SCREEN_RECORD,
    DEVICE_NOT_SUPPORT,
    TYPE_HALF_EXPAND
}
