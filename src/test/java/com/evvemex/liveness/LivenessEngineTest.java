/*
 * Robolectric tests that drive FaceLivenessLiveDetector through stop codes, packing and reading
 * liveness files, and full sessions against a local LivenessServer. listener proxies each finish
 * code into the collection it is given and each colour change into colours. session initialises
 * the detector with the server host, starts detection and feeds synthetic camera frames until a
 * code arrives. The server tests stop the server in finally, so a failed assertion still frees it.
 */
package com.evvemex.liveness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;

import com.evvemex.lv5.sdk.manager.bean.FaceLivenessFile;
import com.evvemex.lv5.sdk.manager.bean.FaceLivenessFileResult;
import com.evvemex.lv5.sdk.manager.bean.FaceLivenessStopDetectType;
import com.evvemex.lv5.sdk.manager.config.BaseFaceLivenessConfig;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessDetectListener;
import com.evvemex.lv5.sdk.manager.management.FaceLivenessLiveDetector;
import com.evvemex.server.LivenessServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LivenessEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test drives this one facade, setting its listener before acting.
     */
    private final FaceLivenessLiveDetector detector = FaceLivenessLiveDetector.getInstance();

    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> colours = new ArrayList<>();

    private FaceLivenessDetectListener listener(Collection<Integer> codes) {
        return (FaceLivenessDetectListener) Proxy.newProxyInstance(LivenessEngineTest.class.getClassLoader(),
                new Class<?>[]{FaceLivenessDetectListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onDetectFinish")) {
                        codes.add((Integer) args[0]);
                    } else if (method.getName().equals("onColorChange")) {
                        colours.add((String) args[0]);
                    }
                    return null;
                });
    }

    @Test
    public void stopTypesMapToResultCodes() {
        List<Integer> codes = new ArrayList<>();
        // A bare session with fresh settings and flow state goes in the engine holder, so
        // stopDetect works without init or a server.
        FaceLivenessDetectorImpl session = new FaceLivenessDetectorImpl();
        session.settings = new SdkSettings();
        session.flowState = new FlowState();
        LivenessEngine.Holder.INSTANCE.detector = session;
        detector.setFaceliveDetectLisener(listener(codes));
        // values() keeps declaration order, giving 1013 to 1018 for the six types.
        for (FaceLivenessStopDetectType type : FaceLivenessStopDetectType.values()) {
            detector.stopDetect(type);
        }
        // A null type is expected to give 1005.
        detector.stopDetect(null);
        assertEquals(Arrays.asList(1013, 1014, 1015, 1016, 1017, 1018, 1005), codes);
    }

    @Test
    public void livenessFilesPackAndReadBack() throws Exception {
        File image = new File(app.getFilesDir(), "a.jpg");
        Files.write(image.toPath(), "image".getBytes());
        File pack = FileUtil.packFiles("active", Arrays.asList(new FaceLivenessFile(image.getPath(), "image", "blink")),
                app.getFilesDir().getPath(), "liveness_file.face", "pw");
        // Expected codes are 2100 for a missing pack, 2000 for an empty password, 2001 for a wrong
        // one and 1000 on success.
        assertEquals(2100, detector.getLivenessFiles(new File(app.getFilesDir(), "none").getPath(), "pw").getCode());
        assertEquals(2000, detector.getLivenessFiles(pack.getPath(), "").getCode());
        assertEquals(2001, detector.getLivenessFiles(pack.getPath(), "wrong").getCode());
        FaceLivenessFileResult read = detector.getLivenessFiles(pack.getPath(), "pw");
        assertEquals(1000, read.getCode());
        assertEquals("blink", read.getFiles().get(0).getName());
        assertArrayEquals("image".getBytes(), Files.readAllBytes(new File(read.getFiles().get(0).getPath()).toPath()));
    }

    @Test
    public void uploadFailsOnceItsRetriesFail() throws Exception {
        LivenessServer server = new LivenessServer(new JSONObject().put("a", 2).put("b", 1)
                .put("e", new JSONArray().put(1)).put("r2", 2), new JSONObject());
        String host = server.start();
        try {
            // Three failing requests in a row must end the session with UPLOAD_FAILED.
            server.failNext(3);
            assertEquals(DetectResultCode.UPLOAD_FAILED.code, session(host));
        } finally {
            server.stop();
        }
    }

    @Test
    public void flashShowsEachColourOfTheNextSequenceForItsRepeatCount() throws Exception {
        LivenessServer server = new LivenessServer(new JSONObject().put("a", 3).put("b", 1).put("j", 1).put("g2", true)
                .put("i", new JSONArray().put(new JSONArray().put("0x000001").put("0x000002"))
                        .put(new JSONArray().put("0x000003").put("0x000004").put("0x000005"))), new JSONObject());
        try {
            session(server.start());
        } finally {
            server.stop();
        }
        // Only the second sequence shows, each 0x value as a # colour, so 0x000003 becomes
        // #000003.
        assertEquals(Arrays.asList("#000003", "#000004", "#000005"), colours);
    }

    @Test
    public void privateSessionKeepsItsDeltaOutOfExternalStorage() throws Exception {
        LivenessServer server = new LivenessServer(new JSONObject().put("a", 2).put("b", 1)
                .put("e", new JSONArray().put(1)), new JSONObject().put("private", true));
        try {
            assertEquals(DetectResultCode.SUCCESS.code, session(server.start()));
        } finally {
            server.stop();
        }
        // A private session must leave delta_debug empty.
        assertEquals(0, app.getExternalFilesDir("delta_debug").list().length);
    }

    /** One session through the detector facade with face frames from the camera; returns the result code. */
    private int session(String host) throws Exception {
        File model = new File(app.getFilesDir(), "model.bin");
        // The config takes a path, so the model asset is copied out, replacing any earlier copy.
        Files.copy(app.getAssets().open("facelivemodel.bin"), model.toPath(), StandardCopyOption.REPLACE_EXISTING);
        BaseFaceLivenessConfig config = new BaseFaceLivenessConfig();
        config.setBizToken("token-r");
        config.setHost(host);
        config.setModelPath(model.getPath());
        // Listener finish codes and init error codes share this queue, and the first one polled is
        // the result.
        BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        CountDownLatch ready = new CountDownLatch(1);
        detector.setFaceliveDetectLisener(listener(codes));
        detector.init(app, config, result -> ready.countDown(), (code, message) -> codes.add(code));
        // Readiness comes through the init callback and is waited for at most 10 s.
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        detector.startDetect(new SurfaceTexture(0));
        CameraController camera = LivenessEngine.Holder.INSTANCE.detector.cameraController;
        int w = camera.previewWidth, h = camera.previewHeight;
        // A 4:2:0 frame holds w*h luma bytes, then w*h/2 chroma bytes; 640x480 gives 307200 +
        // 153600 = 460800.
        byte[] frame = new byte[w * h * 3 / 2];
        // Neutral chroma 128 leaves only grey levels.
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        // Luma 200 fills the central ninth on a zero background; at 640x480 that is rows 160 to
        // 319 and columns 213 to 426.
        for (int y = h / 3; y < h * 2 / 3; y++) {
            Arrays.fill(frame, y * w + w / 3, y * w + w * 2 / 3, (byte) 200);
        }
        Integer code = null;
        // At most 1500 polls of 20 ms run, about 30 s, and frames go out only once the shadow
        // camera device exists.
        for (int i = 0; i < 1500 && code == null; i++) {
            if (camera.camera.device != null) {
                shadowOf(camera.camera.device).invokePreviewCallback(frame);
            }
            code = codes.poll(20, TimeUnit.MILLISECONDS);
        }
        // With no code, unboxing null throws and the test fails.
        return code;
    }
}
