/*
 * Receives one data-sync answer, made of a status code and the returned data text.
 */
package com.evvemex.lv5.sdk.manager.listener;

public interface FaceLivenessDataSyncResponse {
    void onResponse(int code, String data);
}
