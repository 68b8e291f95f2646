/*
 * Tests AuthModule's liveness detection inside Robolectric, with a local AliveDetectServer behind
 * it. setUp starts the server and grants the camera permission. It then resumes a JsSide on a
 * plain host activity, takes AuthModule from it and calls initSDK. Each run calls
 * livenessDetection with a JsPromise, and openScreen then builds the AliveDetectActivity from the
 * intent the host started. feed draws a picture into a camera frame and waits until the detector
 * is idle again. waitFor polls a condition while draining the main looper, so callbacks the module
 * posts there can run.
 */
package com.solrolin.cuya.mallex.app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.solrolin.cuya.mallex.app.HostCamera.face;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.BridgeReactContext;
import com.jingmeng.sdk.android.alive.AliveDetectorApplication;
import com.jingmeng.sdk.android.alive.server.AliveDetectServer;
import com.jingmeng.sdk.android.alive.ui.AliveDetectActivity;
import com.jingmeng.sdk.android.alive.ui.R;
import com.solrolin.cuya.mallex.app.HostCamera;
import com.solrolin.cuya.mallex.app.JsSide;
import com.solrolin.cuya.mallex.app.JsSide.JsPromise;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.awt.Graphics2D;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import alive.state.DetectionState;

@RunWith(RobolectricTestRunner.class)
public class AuthModuleTest {
    private AliveDetectServer server;
    private Activity host;
    private AuthModule module;

    @Before
    public void setUp() throws Exception {
        server = AliveDetectServer.startLocal();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // setup() takes the activity through create, start and resume, so JsSide.resume gets a
        // live activity.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        JsSide js = new JsSide();
        js.resume(host);
        module = js.module("AuthModule");
        module.initSDK();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void livenessShowsTipsThenResolvesWithScore() throws Exception {
        // initSDK in setUp must already have set this app id.
        assertEquals("YOUR_MALLEX_AUTH_APP_ID", AliveDetectorApplication.getAppId());
        JsPromise promise = new JsPromise();
        module.livenessDetection("token-1", promise);
        // openScreen takes the intent the host started last, so livenessDetection must come first.
        AliveDetectActivity screen = openScreen().get();
        // The tip is the content root's second child; the first is the preview SurfaceView that
        // openScreen uses.
        TextView tip = (TextView) ((ViewGroup) content(screen)).getChildAt(1);
        // Each row pairs a drawing with the tip expected after that one frame. The rows run in
        // order against the same session.
        Object[][] frames = {
                {face(240, 320, 120, 150, 200), R.string.jm_alive_tip_distance},
                {face(150, 320, 240, 320, 200), R.string.jm_alive_tip_face},
                {((Consumer<Graphics2D>) g -> g.rotate(Math.toRadians(35), 240, 320)).andThen(face(240, 320, 220, 300, 200)),
                        R.string.jm_alive_tip_start},
                {face(240, 320, 240, 320, 35), R.string.jm_alive_tip_illumination},
                {(Consumer<Graphics2D>) g -> {
                    // Stacks 50 pictures in one frame. The arguments run from 300, 380, 0 at i = 0
                    // down to 202, 282, 196 at i = 49.
                    for (int i = 0; i < 50; i++) {
                        face(240, 320, 300 - 2 * i, 380 - 2 * i, 4 * i).accept(g);
                    }
                }, R.string.jm_alive_tip_blur},
                {face(240, 320, 240, 320, 200).andThen(g -> g.clearRect(125, 300, 75, 105)), R.string.jm_alive_tip_occlusion},
                {(Consumer<Graphics2D>) g -> { }, R.string.jm_alive_tip_start},
        };
        // f[1] is a boxed Integer. The tip is read only after feed has waited for this frame's
        // detection to finish.
        for (Object[] f : frames) {
            feed(f[0]);
            assertEquals(screen.getString((int) f[1]), tip.getText().toString());
        }
        // Same face as the illumination row, but with 200 in place of 35 as the last argument.
        feed(face(240, 320, 240, 320, 200));
        waitFor(() -> !promise.toString().equals("pending"));
        double score = (Double) promise.value;
        // The score must lie in (90, 100]; if it does not, the failure message shows the score.
        assertTrue(String.valueOf(score), score > 90 && score <= 100);
        // No message logged under this tag may contain the quoted key "image".
        assertTrue(ShadowLog.getLogsForTag("AliveDetectedApi<--->").stream().noneMatch(l -> l.msg.contains("\"image\"")));
        assertEquals(screen.getString(R.string.jm_alive_tip_ok),
                ((TextView) screen.findViewById(R.id.tv_success_tip)).getText().toString());
    }

    @Test
    public void livenessRejectsOnLeaveServerDownAndNoActivity() throws Exception {
        JsPromise left = new JsPromise();
        module.livenessDetection("token-1", left);
        // Destroying the screen before any frame is fed settles "left".
        openScreen().pause().stop().destroy();
        // With the server stopped, the second session's frame is expected to give FAIL.
        server.stop();
        JsPromise serverDown = new JsPromise();
        module.livenessDetection("token-1", serverDown);
        openScreen();
        feed(face(240, 320, 240, 320, 200));
        waitFor(() -> left.code != null && serverDown.code != null);
        JsPromise noActivity = new JsPromise();
        // This context has no current activity. The rejection is read with no wait, so it must
        // happen synchronously.
        new AuthModule(new BridgeReactContext(RuntimeEnvironment.getApplication())).livenessDetection("token-1", noActivity);
        assertEquals(Arrays.asList("CANCEL", "FAIL", "ACTIVITY_NULL"), Arrays.asList(left.code, serverDown.code, noActivity.code));
    }

    private ActivityController<AliveDetectActivity> openScreen() {
        // getNextStartedActivity consumes the intent, so each openScreen pairs with exactly one
        // livenessDetection call.
        ActivityController<AliveDetectActivity> controller =
                Robolectric.buildActivity(AliveDetectActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        content(controller.get()).performClick();
        SurfaceView preview = (SurfaceView) ((ViewGroup) content(controller.get())).getChildAt(0);
        // Robolectric creates no real surface, so the screen's surface callback is called by hand
        // with the preview's holder.
        controller.get().surfaceCreated(preview.getHolder());
        return controller;
    }

    private static View content(Activity activity) {
        // android.R.id.content holds the view set by setContentView; child 0 is the layout's root.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    private static void feed(Object draw) throws InterruptedException {
        HostCamera.deliver(HostCamera.nv21((Consumer<Graphics2D>) draw));
        // Returning only once alivePicDetecting is false lets the caller read the tip this frame
        // produced.
        waitFor(() -> !DetectionState.alivePicDetecting.get());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep and a main-looper idle, so about 10 s plus callback
        // time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }
}
