/*
 * Pairs each SDK error with a numeric code and a message. AliveDetectActivity passes the code on
 * as text through String.valueOf, so 1002 becomes "1002".
 */
package com.jingmeng.sdk.android.alive.constants;

public enum ResultEnum {
    NETWORK_EXCEPTION(1001, "network exception"),
    RESPONSE_DATA_PARSE_ERROR(1002, "response data parse error");

    private final int errorCode;
    private final String errorMsg;

    ResultEnum(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
