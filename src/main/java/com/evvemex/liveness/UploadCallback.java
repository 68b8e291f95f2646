package com.evvemex.liveness;

/** Outcome of an upload: HTTP status (or -1 for no answer) with the body, or the success body. */
public interface UploadCallback {
    void onFailure(int code, byte[] body);

    void onSuccess(String body);
}
