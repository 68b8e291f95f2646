package com.jingmeng.sdk.android.alive.constants;

/** Endpoints under the detect server's base URL, read from the system property {@link #BASE_URL}. */
public class RequestUrls {
    public static final String BASE_URL = "alive.server.url";

    private static String base() {
        return System.getProperty(BASE_URL, "");
    }

    public static String getOnlineAliveDetectUrl() {
        return base() + "/alive/detect";
    }

    public static String getGetPortraitComparisonUrl() {
        return base() + "/alive/compare";
    }

    public static String getGetTokenServerUrl() {
        return base() + "/alive/token";
    }
}
