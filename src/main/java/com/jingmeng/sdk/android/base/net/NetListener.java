/*
 * Callbacks from NetClient.post; onFailure gets the HTTP status, or -1 on IOException.
 */
package com.jingmeng.sdk.android.base.net;

public interface NetListener {
    void onFailure(int call, String json);

    void onSuccess(String json);
}
