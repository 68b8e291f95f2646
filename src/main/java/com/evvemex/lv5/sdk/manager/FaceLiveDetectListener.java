package com.evvemex.lv5.sdk.manager;

import com.evvemex.lv5.sdk.bean.FaceliveLocalFileInfo;

public interface FaceLiveDetectListener {
    /** 1000 when the session is configured and the detect screen opens. */
    void onPreDetectFinish(int errorCode, String errorMessage);

    /** 1000 when the liveness check passed. */
    void onDetectFinish(int errorCode, String errorMessage, String resultStr);

    void onLivenessFileCallback(String fileInfo);

    void onLivenessLocalFileCallBack(FaceliveLocalFileInfo localFileInfo);
}
