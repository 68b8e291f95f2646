package com.evvemex.lv5.sdk.manager.listener;

import com.evvemex.lv5.sdk.manager.bean.FacelivenessLocalFileInfo;

/** Detection progress and the final result of a session. */
public interface FaceLivenessDetectListener {
    void onMirrorError(int code);

    void onStepChange(int step);

    void onProgress(float progress);

    void onActionChange(int index, int action);

    void onColorChange(String color);

    void onActionFailed(int qualityError, int action);

    void onPreviewFrame(byte[] data, int width, int height);

    /** code 1000 is success; info holds the packed files of a successful session, data the result bytes */
    void onDetectFinish(int code, String message, FacelivenessLocalFileInfo info, byte[] data);
}
