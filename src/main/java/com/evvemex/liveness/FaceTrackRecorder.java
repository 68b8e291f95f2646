package com.evvemex.liveness;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Face-track recorder bound by reflection, so the detector runs the same with or without it: rectMethod records a
 * face rectangle, stepMethod a step change, pointsMethod returns the recorded points (rectangle centres, at most the
 * limit).
 */
public class FaceTrackRecorder {
    public Object target;
    /** the recorded points */
    public Object session;
    public Method pointsMethod, rectMethod, stepMethod;
    private int limit;

    public FaceTrackRecorder(Context context) {
    }

    public void bind(boolean track, boolean rect, int limit) {
        this.limit = limit;
        target = this;
        try {
            if (rect) {
                rectMethod = FaceTrackRecorder.class.getMethod("rect", List.class, int.class, int.class, int.class,
                        int.class);
            }
            if (track) {
                pointsMethod = FaceTrackRecorder.class.getMethod("points", List.class);
                stepMethod = FaceTrackRecorder.class.getMethod("step", List.class, int.class);
            }
        } catch (NoSuchMethodException ex) {
            EngineLog.d("FaceTrackRecorder", String.valueOf(ex));
        }
    }

    public void startSession() {
        session = new ArrayList<int[]>();
    }

    public void endSession() {
        session = null;
    }

    /** for a retry */
    public void clearSession() {
        if (session != null) {
            ((List<?>) session).clear();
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
