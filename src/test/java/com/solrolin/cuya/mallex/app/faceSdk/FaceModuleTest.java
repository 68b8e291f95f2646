/*
 * Tests FaceModule.startDetect against a LivenessServer built for each session. setUp grants the
 * camera permission, resumes a JsSide on a plain host activity, takes FaceModule from it and calls
 * initSDK. start builds a new server from a config JSON and an answer JSON, and passes the
 * server's address to startDetect. It then builds FaceLiveDetectActivity from the started intent
 * and makes its preview texture available by hand. feed sends one fixed frame again and again
 * while draining the main looper until a condition holds. The server and screen fields are
 * replaced on every start, so a test stops each server before the next start, and tearDown stops
 * only the last one.
 */
package com.solrolin.cuya.mallex.app.faceSdk;

import static com.solrolin.cuya.mallex.app.HostCamera.face;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;

import com.evvemex.liveness.FaceLivenessDetectorImpl;
import com.evvemex.liveness.LivenessEngine;
import com.evvemex.lv5.sdk.manager.FaceLiveDetectActivity;
import com.evvemex.server.LivenessServer;
import com.solrolin.cuya.mallex.app.HostCamera;
import com.solrolin.cuya.mallex.app.HostScreen;
import com.solrolin.cuya.mallex.app.JsSide;
import com.solrolin.cuya.mallex.app.JsSide.JsPromise;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.Graphics2D;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class FaceModuleTest {
    /**
     * Draws nothing. Used for the timeout run, and to keep frames coming while waiting for the
     * capture request.
     */
    private static final Consumer<Graphics2D> BLANK = g -> { };
    private LivenessServer server;
    private Activity host;
    private FaceModule module;
    private FaceLiveDetectActivity screen;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        JsSide js = new JsSide();
        js.resume(host);
        module = js.module("FaceModule");
        module.initSDK();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void faceFramesPassAndUploadToServer() throws Exception {
        // initSDK must have written a non-empty model file under the external "face" directory.
        assertTrue(new File(host.getExternalFilesDir("face"), "model/facelivemodel.bin").length() > 0);
        // Timeout of 20 s and no screen recording; start shows how these reach the server config.
        JsPromise promise = start("token-1", 20, 0);
        feed(face(240, 320, 200, 260, 200), () -> !promise.toString().equals("pending"));
        assertEquals("resolve ", promise.toString());
        assertTrue(ShadowLog.getLogsForTag("FaceSdk").stream().anyMatch(l -> l.msg.contains("onPreDetectFinish: errorCode=1000")));
        // "kind" is "1" for this passed session and "2" after the timeout in the next test.
        JSONObject upload = server.uploads().get(0);
        assertEquals("1", upload.getString("kind"));
        assertTrue(upload.getJSONObject("delta").getJSONObject("input").getBoolean("success"));
        assertTrue(upload.getJSONObject("delta").getJSONObject("session").getInt("units") >= 2);
    }

    @Test
    public void emptyTokenTimeoutAndCancelReject() throws Exception {
        JsPromise empty = new JsPromise();
        // This call builds no server, and the code is read with no feed or wait, so the rejection
        // must be synchronous.
        module.startDetect("", "http://127.0.0.1:1", empty);
        assertEquals("INVALID_TOKEN", empty.code);

        // A 1 s timeout with blank frames is expected to fail with "detect timeout".
        JsPromise timeout = start("token-2", 1, 0);
        feed(BLANK, () -> !timeout.toString().equals("pending"));
        assertEquals("reject DETECT_FAILED: detect timeout", timeout.toString());
        // The upload can land after the promise settles, so this waits up to 100 × 50 ms = 5 s for
        // it.
        for (int i = 0; i < 100 && server.uploads().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("2", server.uploads().get(0).getString("kind"));
        // The next start overwrites the server field, so this session's server is stopped here.
        server.stop();

        // LivenessEngine keeps one holder instance. Saving the old detector shows when the next
        // session has put in a new one.
        FaceLivenessDetectorImpl timedOut = LivenessEngine.Holder.INSTANCE.detector;
        JsPromise cancel = start("token-3", 20, 0);
        // Waits until the detector has been replaced and its currentStep is no longer -1.
        feed(face(240, 320, 200, 260, 200), () -> LivenessEngine.Holder.INSTANCE.detector != timedOut
                && LivenessEngine.Holder.INSTANCE.detector.currentStep != -1);
        // The thread is taken before the cancel. The join and isAlive check then show that the
        // back press ends it.
        Thread detectThread = LivenessEngine.Holder.INSTANCE.detector.detectThread;
        screen.onBackPressed();
        assertEquals("reject DETECT_FAILED: user cancel", cancel.toString());
        detectThread.join(2000);
        assertFalse(detectThread.isAlive());
    }

    @Test
    public void screenRecordingAsksForCaptureAndPacksTheScreenVideo() throws Exception {
        // screenRecord 1 sets K2 and f2 to 1 and video_key to "k1" (see start).
        JsPromise refused = start("token-4", 20, 1);
        // Refusing the capture request rejects as a user cancel once the main looper runs.
        HostScreen.answerCapture(screen, captureRequest(), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reject DETECT_FAILED: user cancel", refused.toString());
        server.stop();

        JsPromise allowed = start("token-5", 20, 1);
        HostScreen.answerCapture(screen, captureRequest(), true);
        feed(face(240, 320, 200, 260, 200), () -> !allowed.toString().equals("pending"));
        assertEquals("resolve ", allowed.toString());
        // The logged path is expected with each '/' written as '\/', as in a JSON string, so the
        // expected text is escaped the same way.
        String packed = new File(host.getFilesDir(), "livenessFile/screen_file.face").getPath().replace("/", "\\/");
        assertTrue(ShadowLog.getLogsForTag("FaceSdk").stream().anyMatch(l -> l.msg.contains("\"screenFilePath\":\"" + packed)));
        server.stop();

        // recorderFails is static, so the finally block resets it for later tests.
        HostScreen.recorderFails = true;
        try {
            JsPromise failed = start("token-6", 20, 1);
            HostScreen.answerCapture(screen, captureRequest(), true);
            feed(face(240, 320, 200, 260, 200), () -> !failed.toString().equals("pending"));
            assertEquals("reject DETECT_FAILED: screen video generate failed", failed.toString());
        } finally {
            HostScreen.recorderFails = false;
        }
    }

    /** The screen asks for screen capture once the session is configured. */
    private Intent captureRequest() throws Exception {
        // Feeds blank frames until the screen starts an activity; peek leaves the intent in place
        // for getNextStartedActivity below.
        feed(BLANK, () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertTrue(HostScreen.isCaptureRequest(screen, request));
        return request;
    }

    /** startDetect, then Android's part: the detect screen starts and its preview surface appears. */
    private JsPromise start(String token, int timeoutS, int screenRecord) throws Exception {
        // timeoutS goes into "d" and screenRecord into both "K2" and "f2"; the other config values
        // are fixed.
        server = new LivenessServer(new JSONObject().put("a", 2).put("b", 1).put("e", new JSONArray().put(1))
                .put("d", timeoutS).put("n3", true).put("K2", screenRecord).put("f2", screenRecord),
                new JSONObject().put("video_key", screenRecord == 1 ? "k1" : ""));
        JsPromise promise = new JsPromise();
        module.startDetect(token, server.start(), promise);
        // Takes the intent startDetect made the host start.
        screen = Robolectric.buildActivity(FaceLiveDetectActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The layout root's first child is the TextureView. Its listener is called with a new
        // 480×640 texture.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((TextureView) root.getChildAt(0)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        return promise;
    }

    /** The camera shows the picture until done. */
    private static void feed(Consumer<Graphics2D> picture, BooleanSupplier done) throws Exception {
        // The frame is built once and sent again on every round.
        byte[] frame = HostCamera.nv21(picture);
        // Up to 1500 rounds of 20 ms, about 30 s. Each round idles the main looper before sending
        // the frame.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            HostCamera.deliver(frame);
            Thread.sleep(20);
        }
        // A last idle runs callbacks posted after the condition held. Unlike AuthModuleTest's
        // waitFor, this helper asserts nothing, and callers check afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
