package com.evvemex.liveness;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Face-track recorder bound by reflection, so the detector runs the same with or without it: g records a face
 * rectangle, h a step change, e returns the recorded points (rectangle centres, at most the limit).
 */
public class FaceTrackRecorder {
    /** bound target */
    public Object a;
    /** session: the recorded points */
    public Object i;
    public Method e, g, h;
    private int limit;

    public FaceTrackRecorder(Context context) {
    }

    public void a(boolean track, boolean rect, int limit) {
        this.limit = limit;
        a = this;
        try {
            if (rect) {
                g = FaceTrackRecorder.class.getMethod("rect", List.class, int.class, int.class, int.class, int.class);
            }
            if (track) {
                e = FaceTrackRecorder.class.getMethod("points", List.class);
                h = FaceTrackRecorder.class.getMethod("step", List.class, int.class);
            }
        } catch (NoSuchMethodException ex) {
            EngineLog.d("FaceTrackRecorder", String.valueOf(ex));
        }
    }

    /** starts a session */
    public void b() {
        i = new ArrayList<int[]>();
    }

    /** ends the session */
    public void c() {
        i = null;
    }

    /** clears the session for a retry */
    public void a() {
        if (i != null) {
            ((List<?>) i).clear();
        }
    }

    public void rect(List<int[]> session, int x, int y, int width, int height) {
        if (limit <= 0 || session.size() < limit) {
            session.add(new int[]{x + width / 2, y + height / 2});
        }
    }

    public void step(List<int[]> session, int step) {
        session.add(new int[]{-1, step});
    }

    public List<int[]> points(List<int[]> session) {
        return new ArrayList<>(session);
    }
}
