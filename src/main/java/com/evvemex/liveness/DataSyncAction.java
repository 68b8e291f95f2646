package com.evvemex.liveness;

import com.evvemex.lv5.sdk.manager.listener.FaceLivenessDataSyncResponse;

/** Logs the host's answer to a data sync as an event of the detector's session. */
public class DataSyncAction implements FaceLivenessDataSyncResponse {
    private final FaceLivenessDetectorImpl detector;

    public DataSyncAction(FaceLivenessDetectorImpl detector) {
        this.detector = detector;
    }

    @Override
    public void onResponse(int code, String data) {
        LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("data_sync:" + code, detector.bizToken, detector.livenessType));
    }
}
