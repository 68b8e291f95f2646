package com.evvemex.lv5.sdk.manager.bean;

/** Detection method handed to the native engine. */
public enum FaceLivenessDetectMethod {
    NORMAL, STRICT
}
