/*
 * Runs one native detection session and turns raw per-frame results into steps. The constructor
 * starts a dedicated handler thread. The configuration overloads of a collect settings into a JSON
 * map that is sent with the delta. The session overload builds the step plan and opens the native
 * handle, startProcessing enables frame detection, and each frame returns a FrameResult. The delta
 * and the images are then read from the handle, and release closes it. Every native call locks
 * DetectHandler.class, so native work is serialised across all instances, and after release the
 * handle is 0, so frame detection and image reads return null.
 */
package com.evvemex.liveness;

import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;

import com.evvemex.lv5.lib.jni.Fall;
import com.evvemex.lv5.lib.jni.Summer;
import com.evvemex.lv5.sdk.manager.bean.FaceLivenessDetectMethod;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A native detection session (Summer) and its step plan: each completed unit of face frames advances one step,
 * ending at Finish (16), or at WhiteBalance (17) first while that is on; a timeout ends at Finish with result 1.
 */
public class DetectHandler {
    /**
     * A device counts as slow below this frame rate; 10 fps gives the 100 ms gap threshold in e().
     */
    private static final int FPS_THRESHOLD = 10;
    /** native handle, 0 when closed */
    public long a;
    /**
     * Holds x, y, width and height from the frame result. It is replaced on each face frame rather
     * than changed in place, and it stays all zeros until the first face.
     */
    public int[] lastFaceRect = new int[4];
    /**
     * Posts to the liveness-detect thread started in the constructor; once release runs, that
     * thread stops taking work.
     */
    public final Handler handler;
    /** guards the analysis collection */
    public final Object g = new Object();
    private final HandlerThread thread = new HandlerThread("liveness-detect");
    /**
     * Centres of detected faces, one for each face frame since the last resetFrames; the list also
     * guards the frame counters and gap totals.
     */
    private final List<Point> points = new ArrayList<>();
    /**
     * Settings collected by the configuration overloads; each delta sends them as config.
     */
    private final JSONObject config = new JSONObject();
    volatile boolean processing;
    /**
     * One step code for each unit; until a session opens, the plan is the single step 4.
     */
    private int[] plan = {4};
    private int[] actions;
    /**
     * finalResult is -1 while running. It becomes 0 when all units are done or 1 on timeout, and
     * nothing here sets it back.
     */
    private int timeoutMs, faceMinSize, frames, faceFrames, finalResult = -1;
    private boolean whiteBalance;
    private long lastFrameAt, totalGapMs;
    /**
     * Created once per instance and attached to every frame result.
     */
    private String eventId = UUID.randomUUID().toString();

    public DetectHandler() {
        // The thread must be started first, because getLooper returns null for a thread that is
        // not alive.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** Opens the native session from the models; the step plan follows the liveness type. */
    public boolean a(FaceliveLivenessLiveType liveType, double audioTime, double bufferSize, int actionCount, int timeoutS, int liveActionCount,
                     int[] actionTypes, boolean hdPicture, byte[] rectModel, byte[] lmkModel, byte[] actionModel,
                     String token, String deviceInfo, int frameNumber, long flashLength, long flashRepeat,
                     long flashExtra, long flashInterval, int m, int l, int n, int o, String extra, int q,
                     boolean noLight, int m2, int n2, boolean c1, float d1, float p1, float e1, float f0,
                     boolean privateMode, int h, int h3, int i3, int j3, String cacheDir, int g3, int h2) {
        actions = actionTypes;
        // A timeoutS of 0 or less turns off the timeout check in frame detection.
        timeoutMs = timeoutS * 1000;
        List<Integer> steps = new ArrayList<>();
        // The plan always contains step 4. Action with liveActionCount 2 gives {4, 7, 7}, and
        // DistanceFlash gives {1, 2, 4, 14}.
        switch (liveType) {
            case FaceliveLivenessLiveTypeTopSpeed: steps.add(4); steps.add(19); break;
            case FaceliveLivenessLiveTypeAction: steps.add(4); for (int i = 0; i < liveActionCount; i++) steps.add(7); break;
            case FaceliveLivenessLiveTypeInitiativeFlash: steps.add(4); for (int i = 0; i < liveActionCount; i++) steps.add(5); break;
            case FaceliveLivenessLiveTypeFlash: steps.add(4); steps.add(14); break;
            case FaceliveLivenessLiveTypeDistanceFlash: steps.add(1); steps.add(2); steps.add(4); steps.add(14); break;
            default: steps.add(4);
        }
        plan = new int[steps.size()];
        for (int i = 0; i < plan.length; i++) plan[i] = steps.get(i);
        // This lock serialises native calls across every instance.
        synchronized (DetectHandler.class) {
            a = Summer.a().D10(rectModel, lmkModel, actionModel, token);
        }
        // False when the native side returns a 0 handle; frame detection then keeps returning
        // null.
        return a != 0L;
    }

    /** Face thresholds; the minimum face size (px) decides the "too small" hint. */
    public void a(float a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8, float a9, float a10,
                  float a11, float a12, float a13, float a14, float a15, float a16, float a17, float a18, float a19,
                  float a20, int faceMinSize, boolean checkMultiFace, int multiFaceMinSize) {
        // A detected face whose width r[3] is below this value gets message 2.
        this.faceMinSize = faceMinSize;
    }

    public void a(float a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8, float a9, float a10,
                  float a11, float a12, float a13, float a14, float a15, float a16, float a17, float a18, float a19,
                  float a20, int faceMinSize, boolean checkMultiFace, int multiFaceMinSize, boolean render,
                  float eyeX, float eyeY, float eyeTolerate, float eyeRatio) {
        // Passes the shared thresholds on to the shorter overload.
        a(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15, a16, a17, a18, a19, a20, faceMinSize,
                checkMultiFace, multiFaceMinSize);
    }

    public void a(int[] actionTypes) {
        // An action list that is null or empty makes every reported action 0.
        actions = actionTypes;
    }

    /** best image of the action at index */
    public void a(byte[] image, int format, int width, int height, int index) {
        // Stores the index, width, height and byte length of the image, not the bytes themselves;
        // a later call replaces the earlier entry.
        put("best_image", new JSONArray().put(index).put(width).put(height).put(image.length));
    }

    public void a(boolean whiteBalance) {
        // When on, a successful session ends at step 17 instead of 16.
        this.whiteBalance = whiteBalance;
    }

    public void a(int methodParam) {
        put("method_param", methodParam);
    }

    public void a(FaceLivenessDetectMethod method) {
        // A null method is stored as null, which JSONObject.put treats as removing the key.
        put("method", method == null ? null : method.name());
    }

    public void b(boolean eyeCheck) {
        put("eye_check", eyeCheck);
    }

    public void a(int mode, boolean collect, float t3, float u3, float v3, float w3, boolean fullCollect, int p3,
                  int q3, int r3) {
        // From these arguments, only mode, collect and fullCollect go into config.
        put("analysis", new JSONArray().put(mode).put(collect).put(fullCollect));
    }

    /**
     * A put that fails is logged and the key keeps its earlier value.
     */
    private void put(String key, Object value) {
        try {
            config.put(key, value);
        } catch (Exception e) {
            EngineLog.d("DetectHandler", String.valueOf(e));
        }
    }

    public void resetFrames() {
        // Counters and points are cleared under the same lock that frame detection uses, so e()
        // and quality() never see a partial reset.
        synchronized (points) {
            points.clear();
            frames = faceFrames = 0;
            lastFrameAt = totalGapMs = 0L;
        }
    }

    public void startProcessing() {
        // Until this runs, and again after stop or release, frame detection returns null.
        processing = true;
    }

    /** Per-frame detection; null while not processing or without a session. */
    public FrameResult a(byte[] data, int width, int height, int angle, boolean flash, float ev, boolean unused,
                 boolean mirrorReady) {
        int[] r;
        synchronized (DetectHandler.class) {
            // The native result holds a face flag in r[0], a rectangle in r[1..4], completed units
            // in r[5], progress in r[6] and a value in r[7] that is checked against timeoutMs.
            r = a == 0L || !processing ? null : Summer.a().D13(a, data, width, height);
        }
        if (r == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        FrameResult result = new FrameResult();
        synchronized (points) {
            frames++;
            // The first frame adds no gap; frames at 0, 120 and 250 ms give totalGapMs 250 over 3
            // frames.
            totalGapMs += lastFrameAt == 0L ? 0L : now - lastFrameAt;
            lastFrameAt = now;
            if (r[0] == 1) {
                faceFrames++;
                lastFaceRect = new int[]{r[1], r[2], r[3], r[4]};
                // The centre is x + width/2 and y + height/2 with integer division, so the
                // rectangle (100, 40, 81, 90) gives (140, 85).
                points.add(new Point(r[1] + r[3] / 2, r[2] + r[4] / 2));
            }
        }
        int units = r[5];
        // If completion and timeout both hold on the same frame, completion wins; plan {4, 7, 7}
        // finishes once r[5] reaches 3.
        if (finalResult < 0 && units >= plan.length) {
            finalResult = 0;
        } else if (finalResult < 0 && timeoutMs > 0 && r[7] > timeoutMs) {
            finalResult = 1;
        }
        if (finalResult >= 0) {
            // Finished frames set only the step and outcome; the action, message and progress are
            // not filled in here.
            result.step = finalResult == 0 && whiteBalance ? 17 : 16;
            result.outcome = finalResult;
        } else {
            // Here units is below plan.length, because reaching the end would already have set
            // finalResult to 0.
            result.step = plan[units];
            int index = 0;
            // index counts earlier steps with the same code, so plan {4, 7, 7} at units 2 gives
            // index 1, the second action.
            for (int i = 0; i < units; i++) {
                if (plan[i] == plan[units]) index++;
            }
            result.actionIndex = index;
            // Actions wrap around; with actions {1, 3}, index 2 picks action 1.
            result.action = actions == null || actions.length == 0 ? 0 : actions[index % actions.length];
            // Priority: 1 when there is no face, 2 when the face is narrower than faceMinSize, 3
            // on step 4 while mirrorReady is false, else 0.
            result.message = r[0] == 0 ? 1 : r[3] < faceMinSize ? 2 : result.step == 4 && !mirrorReady ? 3 : 0;
            // Only steps 5, 7 and 19 report the message as a quality error and set screenRecord.
            result.qualityError = result.step == 5 || result.step == 7 || result.step == 19 ? result.message : 0;
            // r[6] is in thousandths, so 750 gives progress 0.75.
            result.progress = r[6] / 1000F;
            result.screenRecord = result.step == 5 || result.step == 7 || result.step == 19;
        }
        result.eventId = eventId;
        result.actionAttributes = "";
        return result;
    }

    /** Delta: the session's data with what the detector passes, built by the native session. */
    public byte[] a(boolean privateMode, String header, boolean success, boolean videoOk, String events, String extra,
                    String livenessVideo, String wbVideo, String actionVideo, String moveVideo, byte[] compressed,
                    byte[] hdImage, byte[] deviceInfo, int pictureWidth, int pictureHeight) {
        byte[] delta = null;
        try {
            // The input sends the lengths of the byte arrays, not their contents. A null array
            // throws here, which is logged and gives an empty delta.
            JSONObject input = new JSONObject().put("success", success).put("video_ok", videoOk)
                    .put("private", privateMode).put("header", parse(header)).put("events", parse(events))
                    .put("videos", new JSONObject().put("liveness", livenessVideo).put("white_balance", wbVideo)
                            .put("action", actionVideo).put("move", moveVideo).put("extra", extra))
                    .put("compressed_len", compressed.length).put("hd_len", hdImage.length)
                    .put("device_len", deviceInfo.length).put("picture", new JSONArray().put(pictureWidth).put(pictureHeight))
                    .put("config", config);
            synchronized (DetectHandler.class) {
                delta = a == 0L ? null : Summer.a().D15(a, input.toString());
            }
        } catch (Exception e) {
            EngineLog.d("DetectHandler", "delta: " + e);
        }
        // Never returns null: a closed session, a null native result or any failure gives an empty
        // array.
        return delta == null ? new byte[0] : delta;
    }

    private static Object parse(String json) {
        try {
            // Text starting with [ becomes an array and anything else is tried as an object; text
            // that does not parse is kept as a plain string.
            return json.startsWith("[") ? new JSONArray(json) : new JSONObject(json);
        } catch (Exception e) {
            return json;
        }
    }

    /** stills of the actions, in order */
    public byte[][] a() {
        List<byte[]> stills = new ArrayList<>();
        // Fetches stills by increasing index from 0 until Fall.B5 returns null, always passing 4
        // as the second argument.
        for (byte[] still; (still = Fall.B5(stills.size(), 4)) != null; ) {
            stills.add(still);
        }
        return stills.toArray(new byte[0][]);
    }

    public List<Point> b() {
        synchronized (points) {
            return new ArrayList<>(points);
        }
    }

    /** far image: best frame of the first step */
    public byte[] c() {
        // Returns null after release, because the handle is then 0.
        synchronized (DetectHandler.class) {
            return a == 0L ? null : Summer.a().D35(a);
        }
    }

    /** near/best image of the session */
    public byte[] d() {
        synchronized (DetectHandler.class) {
            return a == 0L ? null : Summer.a().D49(a);
        }
    }

    /** {average frame gap ms, threshold ms, fps threshold} */
    public float[] e() {
        synchronized (points) {
            // Averages over frames-1 gaps and gives 0 with fewer than two frames; 250 ms over 3
            // frames averages 125 ms against the 100 ms threshold.
            return new float[]{frames < 2 ? 0F : totalGapMs / (float) (frames - 1), 1000F / FPS_THRESHOLD, FPS_THRESHOLD};
        }
    }

    public String f() {
        // f and g return the same quality JSON.
        return quality();
    }

    public String g() {
        return quality();
    }

    private String quality() {
        synchronized (points) {
            // Gives text such as {"frames":3,"face_frames":2,"rect":[100,40,81,90]}.
            return "{\"frames\":" + frames + ",\"face_frames\":" + faceFrames + ",\"rect\":"
                    + new JSONArray().put(lastFaceRect[0]).put(lastFaceRect[1]).put(lastFaceRect[2]).put(lastFaceRect[3]) + "}";
        }
    }

    /** low device: frames arrive slower than the fps threshold */
    public boolean h() {
        float[] info = e();
        // Needs at least 10 frames before judging; 20 frames with a 125 ms average gap count as
        // slow, while a 90 ms average does not.
        return frames >= FPS_THRESHOLD && info[0] > info[1];
    }

    /** Stop: frames are no longer detected. */
    void stop() {
        // The native session stays open; only frame detection stops.
        processing = false;
    }

    /** Release: closes the native session and the handler thread. */
    void release() {
        processing = false;
        // The handle is zeroed under the lock, so later native calls in other methods see it
        // closed and skip.
        synchronized (DetectHandler.class) {
            Summer.a().D14(a);
            a = 0L;
        }
        // quitSafely lets messages already due run before the looper stops; after release, the
        // instance has no working handler thread.
        thread.quitSafely();
    }
}
