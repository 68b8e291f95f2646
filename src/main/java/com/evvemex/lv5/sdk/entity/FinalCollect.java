/*
 * Immutable holder for a collection's compressed bytes and its peak statistics: zero peak, peak
 * count, total frames and the two averages. The array is stored as given, not copied, so later
 * changes by the caller show through getCompressed_data(). The names match the analysis keys that
 * ParamEncoder writes.
 */
package com.evvemex.lv5.sdk.entity;

public class FinalCollect {
    private final byte[] compressed_data;
    private final float zero_peak;
    private final int peak_count;
    private final int total_frames;
    private final float average_peak_count;
    private final float average_zero_peak;

    public FinalCollect(byte[] compressed_data, float zero_peak, int peak_count, int total_frames,
                        float average_peak_count, float average_zero_peak) {
        this.compressed_data = compressed_data;
        this.zero_peak = zero_peak;
        this.peak_count = peak_count;
        this.total_frames = total_frames;
        this.average_peak_count = average_peak_count;
        this.average_zero_peak = average_zero_peak;
    }

    public byte[] getCompressed_data() {
        return compressed_data;
    }

    public float getZero_peak() {
        return zero_peak;
    }

    public int getPeak_count() {
        return peak_count;
    }

    public int getTotal_frames() {
        return total_frames;
    }

    public float getAverage_peak_count() {
        return average_peak_count;
    }

    public float getAverage_zero_peak() {
        return average_zero_peak;
    }
}
