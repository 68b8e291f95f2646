// Stand-in for the liveness engine's native detection library (JNI class Summer): a plain Java
// face finder over the NV21 luma plane with per-session counters, tuned by the model file's properties.
package com.evvemex.lv5.lib.jni;

import com.evvemex.lv5.sdk.entity.BriefResult;
import com.evvemex.lv5.sdk.entity.FinalCollect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.DeflaterOutputStream;

public class Summer {
    private static final Summer INSTANCE = new Summer();
    private final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    private final AtomicLong lastHandle = new AtomicLong();
    private final List<BriefResult> collected = new ArrayList<>();

    static final class Session {
        String token;
        float luma, minArea, maxArea, fill;
        int unitFrames, frames, faceFrames, handled, units, streak, intervalMs, actionCount;
        int bestScore = -1, mirrorScore = -1, unitScore = -1, bestUnit = -1;
        long start;
        float ev;
        boolean render;
        boolean[] actionFlags;
        JSONObject badTypes = new JSONObject();
        int[] rect = new int[4];
        byte[] best, mirrorBest;
    }

    public static Summer a() {
        return INSTANCE;
    }

    public long D10(byte[] rectModel, byte[] lmkModel, byte[] actionModel, String token) {
        Properties model = new Properties();
        try {
            for (byte[] part : new byte[][]{rectModel, lmkModel, actionModel}) {
                if (part != null) {
                    model.load(new ByteArrayInputStream(part));
                }
            }
            Session s = new Session();
            s.luma = Float.parseFloat(model.getProperty("face.luma"));
            s.minArea = Float.parseFloat(model.getProperty("face.min_area"));
            s.maxArea = Float.parseFloat(model.getProperty("face.max_area"));
            s.fill = Float.parseFloat(model.getProperty("face.fill"));
            s.unitFrames = Integer.parseInt(model.getProperty("unit.frames"));
            s.token = token;
            long handle = lastHandle.incrementAndGet();
            sessions.put(handle, s);
            return handle;
        } catch (Exception e) {
            return 0L;
        }
    }

    public int[] D13(long handle, byte[] nv21, int width, int height) {
        Session s = sessions.get(handle);
        if (s == null || nv21 == null || nv21.length < width * height) {
            return null;
        }
        int left = width, top = height, right = -1, bottom = -1, bright = 0;
        for (int y = 0; y < height; y += 2) {
            for (int x = 0; x < width; x += 2) {
                if ((nv21[y * width + x] & 0xFF) >= s.luma) {
                    bright++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        int boxW = right - left + 2, boxH = bottom - top + 2;
        float area = bright == 0 ? 0F : boxW * boxH / (float) (width * height);
        boolean face = area >= s.minArea && area <= s.maxArea && bright * 4F / (boxW * boxH) >= s.fill;
        synchronized (s) {
            long now = System.currentTimeMillis();
            if (s.frames++ == 0) {
                s.start = now;
            }
            if (face) {
                s.faceFrames++;
                s.rect = new int[]{left, top, boxW, boxH};
                if (bright > s.bestScore) {
                    s.bestScore = bright;
                    s.best = nv21.clone();
                }
                if (s.units == 0 && bright > s.mirrorScore) {
                    s.mirrorScore = bright;
                    s.mirrorBest = nv21.clone();
                }
                if (s.units > 0 && bright > s.unitScore) {
                    s.unitScore = bright;
                    s.bestUnit = s.units - 1;
                }
                if (++s.streak >= s.unitFrames) {
                    s.units++;
                    s.streak = 0;
                }
            } else {
                s.streak = 0;
            }
            return new int[]{face ? 1 : 0, s.rect[0], s.rect[1], s.rect[2], s.rect[3], s.units,
                    s.streak * 1000 / s.unitFrames, (int) (now - s.start)};
        }
    }

    public void D14(long handle) {
        sessions.remove(handle);
    }

    public byte[] D15(long handle, String json) {
        Session s = sessions.get(handle);
        if (s == null) {
            return null;
        }
        try {
            JSONObject session = new JSONObject();
            synchronized (s) {
                session.put("token", s.token).put("frames", s.frames).put("face_frames", s.faceFrames)
                        .put("handled", s.handled).put("units", s.units)
                        .put("elapsed_ms", s.frames == 0 ? 0 : System.currentTimeMillis() - s.start)
                        .put("interval_ms", s.intervalMs).put("ev", s.ev).put("render", s.render)
                        .put("action_count", s.actionCount).put("bad_types", s.badTypes)
                        .put("rect", new JSONArray(s.rect));
                if (s.actionFlags != null) {
                    session.put("action_flags", new JSONArray(s.actionFlags));
                }
            }
            return new JSONObject().put("input", new JSONObject(json)).put("session", session).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public void D11(long handle, int actionCount, boolean f1, boolean f2, boolean f3, boolean f4, boolean f5,
                    boolean f6, boolean f7, boolean f8, boolean f9, boolean f10, boolean f11, boolean f12,
                    boolean f13, boolean f14, boolean f15, boolean f16) {
        Session s = sessions.get(handle);
        if (s != null) {
            synchronized (s) {
                s.actionCount = actionCount;
                s.actionFlags = new boolean[]{f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15, f16};
            }
        }
    }

    public void D12(long handle) {
        Session s = sessions.get(handle);
        if (s != null) {
            synchronized (s) {
                s.handled++;
            }
        }
    }

    public void D23(long handle, int step, int[] types) {
        Session s = sessions.get(handle);
        if (s != null) {
            synchronized (s) {
                try {
                    s.badTypes.put(String.valueOf(step), new JSONArray(types));
                } catch (Exception ignored) {
                }
            }
        }
    }

    public int D27(long handle) {
        Session s = sessions.get(handle);
        return s == null ? -1 : s.bestUnit;
    }

    public int[] D33(long handle) {
        Session s = sessions.get(handle);
        return s == null ? null : s.rect.clone();
    }

    public byte[] D35(long handle) {
        Session s = sessions.get(handle);
        return s == null ? null : s.mirrorBest;
    }

    public void D38(long handle, float ev) {
        Session s = sessions.get(handle);
        if (s != null) {
            s.ev = ev;
        }
    }

    public void D39(long handle, boolean render) {
        Session s = sessions.get(handle);
        if (s != null) {
            s.render = render;
        }
    }

    public void D46(long handle, int intervalMs) {
        Session s = sessions.get(handle);
        if (s != null) {
            s.intervalMs = intervalMs;
        }
    }

    public byte[] D49(long handle) {
        Session s = sessions.get(handle);
        return s == null ? null : s.best;
    }

    /** Row-mean luma profile: peaks 8 levels above its mean, zero_peak the share of rows where it crosses the mean. */
    public BriefResult D41(long handle, byte[] nv21, int width, int height) {
        if (!sessions.containsKey(handle) || nv21 == null || height < 3 || nv21.length < width * height) {
            return null;
        }
        float[] rows = new float[height];
        float mean = 0F;
        for (int y = 0; y < height; y++) {
            int sum = 0;
            for (int x = 0; x < width; x += 4) {
                sum += nv21[y * width + x] & 0xFF;
            }
            rows[y] = sum / (float) ((width + 3) / 4);
            mean += rows[y] / height;
        }
        int peaks = 0, crossings = 0;
        for (int y = 1; y < height; y++) {
            if (y < height - 1 && rows[y] > rows[y - 1] && rows[y] >= rows[y + 1] && rows[y] - mean >= 8F) {
                peaks++;
            }
            if ((rows[y] - mean) * (rows[y - 1] - mean) < 0F) {
                crossings++;
            }
        }
        BriefResult result = new BriefResult(peaks, crossings / (float) height);
        synchronized (collected) {
            collected.add(result);
        }
        return result;
    }

    public void D43() {
        synchronized (collected) {
            collected.clear();
        }
    }

    public FinalCollect D44() {
        synchronized (collected) {
            int n = collected.size();
            if (n == 0) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int maxPeaks = 0;
            float minZero = Float.MAX_VALUE, peakSum = 0F, zeroSum = 0F;
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
                for (BriefResult r : collected) {
                    deflater.write(Math.min(r.getPeak_count(), 255));
                    maxPeaks = Math.max(maxPeaks, r.getPeak_count());
                    minZero = Math.min(minZero, r.getZero_peak());
                    peakSum += r.getPeak_count();
                    zeroSum += r.getZero_peak();
                }
            } catch (Exception e) {
                return null;
            }
            return new FinalCollect(out.toByteArray(), minZero, maxPeaks, n, peakSum / n, zeroSum / n);
        }
    }
}
