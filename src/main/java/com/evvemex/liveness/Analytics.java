/*
 * Builds JSON track events for a liveness session. Each buildEvent overload first fills its own
 * extra properties, then event() adds the business token, the liveness type, try_times 0 and a
 * running index. It wraps those properties in an envelope with traceId as the project, an event
 * id, the current time and the event name. The static fields hold state that every caller shares:
 * the counter advances once for each event built, and lastEvent names the most recent one. When
 * building fails, the overload returns null and no event is recorded.
 */
package com.evvemex.liveness;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Builds the session's track events.
 */
public class Analytics {
    public static String traceId = "";
    /** name of the last event built */
    public static String lastEvent = "";
    /**
     * Incremented before each event is stamped, so the first event gets index 1; nothing in this
     * class resets it.
     */
    public static int eventIndex;
    public static boolean qualityEventsOff;
    /** by code */
    public static String[] qualityErrorNames = {"none", "no_face", "face_too_small", "not_upright", "face_too_large",
            "face_off_center", "too_dark", "too_bright", "blurred", "multiple_faces"};
    public static String[] lightNames = {"ev_ok", "ev_negative"};
    private static final String[] ACTIONS = {"none", "blink", "mouth", "shake", "nod"};

    public static final class Holder {
        public static final Analytics INSTANCE = new Analytics();
    }

    /** event name for an action, e.g. pass_blink */
    public static String actionEvent(String prefix, int action) {
        // Codes outside the table keep their number; for example, prefix fail with action 7 gives
        // fail_7.
        return prefix + "_" + (action >= 0 && action < ACTIONS.length ? ACTIONS[action] : String.valueOf(action));
    }

    private static JSONObject event(String event, String id, String token, int type, JSONObject extra) {
        try {
            // extra is changed in place and becomes the properties object. The keys biz_token,
            // liveness, try_times and index overwrite any keys of the same name that the caller
            // put there.
            JSONObject properties = extra.put("biz_token", token).put("liveness", type).put("try_times", 0)
                    .put("index", ++eventIndex);
            JSONObject object = new JSONObject().put("type", "track").put("project", traceId).put("event_id", id)
                    .put("time", System.currentTimeMillis()).put("event", event).put("properties", properties);
            // Set only when the event was built successfully.
            lastEvent = event;
            return object;
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject buildEvent(String event, String token, int type) {
        // This overload and the next two draw a fresh random UUID as the event id; the last two
        // take the id from the caller.
        return event(event, UUID.randomUUID().toString(), token, type, new JSONObject());
    }

    public JSONObject buildEvent(String event, String token, int type, String qualityParam) {
        try {
            // qualityParam must be a JSON object string; otherwise the method returns null before
            // event() runs, so no index is used up.
            return event(event, UUID.randomUUID().toString(), token, type,
                    new JSONObject().put("image_quality_param", new JSONObject(qualityParam)));
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject buildEvent(String prefix, int action, String token, int qualityError, int result) {
        try {
            // Action events always carry liveness type 2; for example, prefix pass with action 3
            // gives pass_shake.
            return event(actionEvent(prefix, action), UUID.randomUUID().toString(), token, 2,
                    new JSONObject().put("quality_error", qualityError).put("result", result));
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject buildEvent(String event, String token, int type, int code, String id, String detectId) {
        try {
            // The caller supplies the event id, so related events can share one.
            return event(event, id, token, type, new JSONObject().put("error_code", code).put("detect_id", detectId));
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject buildEvent(String event, String token, int type, int code, String id, String detectId,
                                 boolean render) {
        try {
            return event(event, id, token, type,
                    new JSONObject().put("error_code", code).put("detect_id", detectId).put("render", render));
        } catch (JSONException e) {
            return null;
        }
    }
}
