package com.jingmeng.sdk.android.alive.entity;

/** One detection session: the token and the distance divisor (a face under preview / distance is too far). */
public class SdkConfiguration {
    private final float distance;
    private volatile String authToken;

    public SdkConfiguration(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
