/*
 * Measures one detect run. startThreadTime() and startWallTime() store baselines in static fields,
 * and report() subtracts them from the current clocks, then adds frame statistics, available
 * memory and the core count. Both starts must come before report(). Thread CPU time counts only
 * the calling thread, so startThreadTime() and report() need the same thread for cpu_ms to mean
 * anything. Any exception makes report() return null.
 */
package com.evvemex.liveness;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import org.json.JSONObject;

/**
 * Performance of the detect loop: thread CPU time since startThreadTime(), wall time since startWallTime(), frame
 * costs and the device's memory.
 */
public class PerformanceMonitor {
    private static long cpuStart, wallStart;

    public static class Report {
        private final JSONObject json;

        Report(JSONObject json) {
            this.json = json;
        }

        public String toJson() {
            return json.toString();
        }
    }

    /** Starts measuring on the calling thread. */
    public static void startThreadTime() {
        cpuStart = SystemClock.currentThreadTimeMillis();
    }

    public static void startWallTime() {
        wallStart = SystemClock.elapsedRealtime();
    }

    public static Report report(Context context) {
        try {
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
            long[] frames = FrameCostStats.INSTANCE.stats();
            // The three frame values are read as count, average and maximum, in that order.
            // availMem >> 20 turns bytes into whole MiB, e.g. 3,221,225,472 bytes gives 3072.
            return new Report(new JSONObject().put("cpu_ms", SystemClock.currentThreadTimeMillis() - cpuStart)
                    .put("wall_ms", SystemClock.elapsedRealtime() - wallStart).put("frames", frames[0])
                    .put("frame_avg_ms", frames[1]).put("frame_max_ms", frames[2])
                    .put("mem_avail_mb", memory.availMem >> 20).put("cores", Runtime.getRuntime().availableProcessors()));
        } catch (Exception e) {
            return null;
        }
    }
}
