/*
 * Compares a response code with the success code "000000"; a null code gives false.
 */
package com.jingmeng.sdk.android.alive.constants;

public class Status {
    public static final String SUCCESS = "000000";

    public static boolean isSuccess(String code) {
        return SUCCESS.equals(code);
    }
}
