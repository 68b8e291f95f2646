package com.evvemex.liveness;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The session's analytics events: kept as a JSON array for the delta and as text for the SDK log.
 */
public class LogUtil {
    public static String sdkLog = "";
    /** events as they stood when the final step was reached */
    public static String finalEvents = "[]";
    private static JSONArray events = new JSONArray();

    public static synchronized void append(JSONObject event) {
        if (event != null) {
            events.put(event);
            sdkLog += event + "\n";
        }
    }

    /** all events so far, as a JSON array */
    public static synchronized String getEvents() {
        return events.toString();
    }

    public static synchronized void snapshotEvents() {
        finalEvents = getEvents();
    }

    static synchronized void clear() {
        events = new JSONArray();
        sdkLog = "";
        finalEvents = "[]";
    }

    public static String getHeader() {
        try {
            return new JSONObject().put("sdk_version", "5.8.15A").put("os", "android")
                    .put("os_version", Build.VERSION.RELEASE).put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("biz_token", SettingsProvider.getBizToken(null)).put("trace_id", Analytics.traceId).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
