/*
 * Immutable pair of a peak count and a zero-peak value, read through getters named after the
 * snake_case fields.
 */
package com.evvemex.lv5.sdk.entity;

public class BriefResult {
    private final int peak_count;
    private final float zero_peak;

    public BriefResult(int peak_count, float zero_peak) {
        this.peak_count = peak_count;
        this.zero_peak = zero_peak;
    }

    public int getPeak_count() {
        return peak_count;
    }

    public float getZero_peak() {
        return zero_peak;
    }
}
