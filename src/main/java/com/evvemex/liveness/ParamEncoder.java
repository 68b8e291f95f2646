/*
 * Builds the JSON text of a session's result parameters. The short encode returns only the result
 * object. The long one puts that same object under "result" inside the header from
 * LogUtil.getHeader(), adds face points, render and detect points, and optionally the analysis
 * numbers and the raw settings JSON. Both forms share the private result() builder, so a key
 * change there shows in both outputs. A JSONException yields "{}" in the long form and an empty
 * object in result().
 */
package com.evvemex.liveness;

import android.graphics.Point;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Encodes a session's result parameters as JSON: alone for the stop event, or inside the delta header.
 */
public class ParamEncoder {

    public static String encode(int code, int status, int[] actions, List<Integer> moveIndexes, int quality,
                                float ev, String[] flashColors, int flashIndex) {
        return result(code, status, actions, moveIndexes, quality, ev, flashColors, flashIndex).toString();
    }

    public static String encode(int code, int status, int[] actions, List<Integer> moveIndexes, int quality,
                                float ev, String[] flashColors, int flashIndex, List<?> facePoints,
                                boolean analysis, int render, List<Point> detectPoints, float zeroPeak,
                                int peakCount, int totalFrames, float averagePeakCount, float averageZeroPeak,
                                boolean withConfig) {
        try {
            // Each detect point becomes a two-element [x, y] array, e.g. Point(12, 40) gives
            // [12,40]. A null list leaves detect_points as an empty array rather than omitting the
            // key.
            JSONArray points = new JSONArray();
            if (detectPoints != null) {
                for (Point point : detectPoints) {
                    points.put(new JSONArray().put(point.x).put(point.y));
                }
            }
            // The header string is parsed afresh, so its fields sit at top level beside "result".
            // If getHeader fell back to "{}", only the keys added here remain.
            JSONObject header = new JSONObject(LogUtil.getHeader())
                    .put("result", result(code, status, actions, moveIndexes, quality, ev, flashColors, flashIndex))
                    .put("face_points", facePoints == null ? new JSONArray() : new JSONArray(facePoints)).put("render", render)
                    .put("detect_points", points);
            if (analysis) {
                header.put("analysis", new JSONObject().put("zero_peak", zeroPeak).put("peak_count", peakCount)
                        .put("total_frames", totalFrames).put("average_peak_count", averagePeakCount)
                        .put("average_zero_peak", averageZeroPeak));
            }
            if (withConfig) {
                // The whole raw settings object from SettingsProvider is embedded as
                // liveness_config, including keys that SdkSettings has no field for.
                header.put("liveness_config", SettingsProvider.raw());
            }
            return header.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static JSONObject result(int code, int status, int[] actions, List<Integer> moveIndexes, int quality,
                                     float ev, String[] flashColors, int flashIndex) {
        try {
            // ev is widened to double before put. The scalar keys are set first; actions,
            // move_index and flash_colors are left out entirely when their argument is null.
            JSONObject object = new JSONObject().put("code", code).put("status", status).put("quality", quality)
                    .put("ev", (double) ev).put("flash_index", flashIndex);
            if (actions != null) object.put("actions", new JSONArray(actions));
            if (moveIndexes != null) object.put("move_index", new JSONArray(moveIndexes));
            if (flashColors != null) object.put("flash_colors", new JSONArray(flashColors));
            return object;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
