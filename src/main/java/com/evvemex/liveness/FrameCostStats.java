/*
 * Keeps a running count, total and maximum of per-frame detection times in one shared instance.
 * reset starts a new run, add records each frame and stats reads a snapshot. All three lock the
 * instance, so a snapshot never mixes the count and total of different frames.
 */
package com.evvemex.liveness;

/** Per-frame detection cost statistics. */
public class FrameCostStats {
    public static final FrameCostStats INSTANCE = new FrameCostStats();
    private long frames, totalMs, maxMs;

    public synchronized void reset() {
        frames = totalMs = maxMs = 0L;
    }

    public synchronized void add(long costMs) {
        frames++;
        totalMs += costMs;
        maxMs = Math.max(maxMs, costMs);
    }

    synchronized long[] stats() {
        // Returns {frames, average, max}. The average uses integer division: frames of 10, 20 and
        // 21 ms give 51/3 = 17. With no frames the average is 0 instead of a division by zero.
        return new long[]{frames, frames == 0 ? 0 : totalMs / frames, maxMs};
    }
}
