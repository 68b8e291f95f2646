/*
 * Holds one frame's detection outcome in public fields, with getters for the quality error, the
 * action and the outcome. FrameRunnable passes each one it gets on to the detector's
 * handleDetectResult.
 */
package com.evvemex.liveness;

/**
 * One frame's detection result.
 */
public class FrameResult {
    public int step;
    /** message (quality hint) */
    public int message;
    public int actionIndex;
    public int action;
    /** 0 pass, 1 timeout */
    public int outcome;
    public int qualityError;
    /** 0..1 */
    public float progress;
    public boolean screenRecord;
    public String eventId;
    /** JSON array */
    public String actionAttributes;

    public int getQualityError() {
        return qualityError;
    }

    public int getAction() {
        return action;
    }

    /**
     * Exposes outcome under the name result, so 0 means pass and 1 means timeout.
     */
    public int getResult() {
        return outcome;
    }

    @Override
    public String toString() {
        // Meant for logs; it leaves out qualityError, screenRecord, eventId and the action
        // attributes.
        return "step=" + step + " msg=" + message + " action=" + actionIndex + "/" + action + " result=" + outcome
                + " progress=" + progress;
    }
}
