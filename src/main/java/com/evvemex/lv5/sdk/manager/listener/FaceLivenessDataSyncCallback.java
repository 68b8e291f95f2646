package com.evvemex.lv5.sdk.manager.listener;

/** Host-side transport of the session's data (flow mode 5). */
public interface FaceLivenessDataSyncCallback {
    void performDataSync(String bizToken, int kind, String base64Data, FaceLivenessDataSyncResponse response);

    void onGetFaceliveData(byte[] delta);
}
