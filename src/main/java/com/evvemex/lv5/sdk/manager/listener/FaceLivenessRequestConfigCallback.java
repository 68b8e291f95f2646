package com.evvemex.lv5.sdk.manager.listener;

/** Sees the raw answer of the session's config request. */
public interface FaceLivenessRequestConfigCallback {
    void onRequestConfig(int httpStatus, String body);
}
