package com.evvemex.liveness;

/** Per-frame detection cost statistics. */
public class FrameCostStats {
    public static final FrameCostStats c = new FrameCostStats();
    private long frames, totalMs, maxMs;

    public synchronized void a() {
        frames = totalMs = maxMs = 0L;
    }

    public synchronized void a(long costMs) {
        frames++;
        totalMs += costMs;
        maxMs = Math.max(maxMs, costMs);
    }

    synchronized long[] stats() {
        return new long[]{frames, frames == 0 ? 0 : totalMs / frames, maxMs};
    }
}
