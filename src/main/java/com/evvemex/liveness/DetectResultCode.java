/*
 * Lists session outcomes with the codes 1000 to 1018, one per constant in declaration order, each
 * paired with a short English message. Callers read both values through the public final fields.
 */
package com.evvemex.liveness;

/**
 * Final result of a session as reported to the detect listener; 1000 is success.
 */
public enum DetectResultCode {
    SUCCESS(1000, "success"),
    ILLEGAL_PARAMETER(1001, "illegal parameter"),
    INIT_FAILED(1002, "init failed"),
    CONFIG_FAILED(1003, "config request failed"),
    TIMEOUT(1004, "detect timeout"),
    USER_CANCEL(1005, "user cancel"),
    ACTION_FAILED(1006, "detect failed"),
    SCREEN_VIDEO_GENERATE_FAIL(1007, "screen video generate failed"),
    LOCAL_VIDEO_DETECT_FAIL(1008, "local video missing"),
    SCREEN_VIDEO_SAVE_FAIL(1009, "screen video save failed"),
    TYPE5_FAIL_2(1010, "action liveness failed"),
    TYPE5_FAIL_10(1011, "action liveness interrupted"),
    UPLOAD_FAILED(1012, "upload failed"),
    GO_TO_BACKGROUND(1013, "app went to background"),
    NO_AUDIO_RECORD_PERMISSION(1014, "no audio record permission"),
    SCREEN_RECORD_AUTHORIZATION_FAIL(1015, "screen record not authorized"),
    NOT_SUPPORT_SCREEN_RECORD(1016, "screen record not supported"),
    DEVICE_NOT_SUPPORT(1017, "device not supported"),
    HALF_EXPAND(1018, "window half expanded");

    public final int code;
    public final String message;

    /**
     * Each code is fixed for its constant rather than derived from the ordinal; TIMEOUT has
     * ordinal 4 and code 1004.
     */
    DetectResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
