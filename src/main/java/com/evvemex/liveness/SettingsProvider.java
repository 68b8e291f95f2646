/*
 * Keeps the current session's settings, token, model path and raw config JSON in static fields,
 * which load() replaces together. load() first copies every key matching a public SdkSettings
 * field into a fresh instance and only then swaps all four values, so a failed conversion leaves
 * the previous state intact. The getters are synchronized with load() and do not use their
 * Context. The typed getters read straight from the raw JSON and return the opt defaults (0,
 * false, empty string) when a key is absent.
 */
package com.evvemex.liveness;

import android.content.Context;

import com.evvemex.lv5.sdk.manager.bean.FaceLivenessDetectMethod;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Iterator;

/**
 * The current session's token, model path and settings, as received from the config request.
 */
public class SettingsProvider {
    private static SdkSettings settings = new SdkSettings();
    private static JSONObject raw = new JSONObject();
    private static String token = "";
    public static String modelPath = "";

    /** Keys naming a public SdkSettings field are set on a fresh SdkSettings; all keys stay readable here. */
    static synchronized void load(String bizToken, String model, JSONObject json) throws Exception {
        SdkSettings fresh = new SdkSettings();
        // Keys with no public field of that name, such as "extra" or "wb_target", are skipped here
        // and read later from raw.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Field field;
            try {
                field = SdkSettings.class.getField(key);
            } catch (NoSuchFieldException e) {
                continue;
            }
            // A value of the wrong JSON type, including JSON null, throws here. That aborts the
            // whole load before any state is swapped.
            field.set(fresh, convert(json.get(key), field.getType()));
        }
        settings = fresh;
        raw = json;
        token = bizToken;
        // A null model path is stored as an empty string, so modelPath is not null after a load.
        modelPath = model == null ? "" : model;
    }

    /**
     * Chooses the conversion by the field's declared type. Numbers are narrowed with intValue or
     * floatValue, so 2.9 becomes 2 for an int field. Any type not matched by the scalar and enum
     * checks must be a JSONArray: it becomes an int[], or otherwise a String[][] of nested arrays,
     * e.g. [["a","b"],["c"]] gives two rows of lengths 2 and 1.
     */
    private static Object convert(Object value, Class<?> type) throws Exception {
        if (type == int.class) return ((Number) value).intValue();
        if (type == float.class) return ((Number) value).floatValue();
        // Only a real JSON boolean passes; a string such as "true" fails the cast.
        if (type == boolean.class) return (Boolean) value;
        if (type == String.class) return String.valueOf(value);
        // valueOf needs the exact constant name and throws IllegalArgumentException for any other
        // string.
        if (type == FaceLivenessDetectMethod.class) return FaceLivenessDetectMethod.valueOf((String) value);
        JSONArray array = (JSONArray) value;
        if (type == int[].class) {
            int[] ints = new int[array.length()];
            for (int i = 0; i < ints.length; i++) ints[i] = array.getInt(i);
            return ints;
        }
        String[][] rows = new String[array.length()][];
        for (int i = 0; i < rows.length; i++) {
            JSONArray row = array.getJSONArray(i);
            rows[i] = new String[row.length()];
            for (int j = 0; j < row.length(); j++) rows[i][j] = row.getString(j);
        }
        return rows;
    }

    public static synchronized SdkSettings get(Context context) {
        return settings;
    }

    /**
     * Returns the stored object itself, which ParamEncoder embeds as liveness_config.
     */
    static synchronized JSONObject raw() {
        return raw;
    }

    public static synchronized String getBizToken(Context context) {
        return token;
    }

    /** extra JSON from the host */
    public static synchronized String getExtra(Context context) {
        return raw.optString("extra");
    }

    public static synchronized int getBestImageType(Context context) {
        return raw.optInt("best_image_type");
    }

    public static synchronized boolean isWhiteBalance(Context context) {
        return raw.optBoolean("white_balance");
    }

    public static synchronized boolean isExposure(Context context) {
        return raw.optBoolean("exposure");
    }

    public static synchronized int getWbThreshold(Context context) {
        return raw.optInt("wb_threshold");
    }

    public static synchronized int getExposureThreshold(Context context) {
        return raw.optInt("exposure_threshold");
    }

    public static synchronized int getWbTarget(Context context) {
        return raw.optInt("wb_target");
    }

    public static synchronized int getExposureTarget(Context context) {
        return raw.optInt("exposure_target");
    }

    public static synchronized int getWbRegionX(Context context) {
        return raw.optInt("wb_region_x");
    }

    public static synchronized int getExposureRegionX(Context context) {
        return raw.optInt("exposure_region_x");
    }

    public static synchronized int getWbRegionY(Context context) {
        return raw.optInt("wb_region_y");
    }

    public static synchronized int getExposureRegionY(Context context) {
        return raw.optInt("exposure_region_y");
    }
}
