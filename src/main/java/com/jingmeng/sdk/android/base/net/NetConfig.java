/*
 * Mutable settings read by NetClient.post: synchronous by default, with 10000 ms connect and read
 * timeouts. The fields are package-private so NetClient reads them directly.
 */
package com.jingmeng.sdk.android.base.net;

public class NetConfig {
    boolean asynchronousRequest;
    int connectTimeout = 10 * 1000;
    int readTimeout = 10 * 1000;

    public void setAsynchronousRequest(boolean asynchronousRequest) {
        this.asynchronousRequest = asynchronousRequest;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
