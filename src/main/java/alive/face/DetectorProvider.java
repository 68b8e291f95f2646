/*
 * Starts detection and sends the face match once a face is ready. startDetection stores the
 * configuration and listener in volatile fields, then starts CameraManager with this object as its
 * callback. When FaceDetectModel calls onFaceReady, the session's first and latest kept frames are
 * converted to Base64 JPEG and passed with the auth token and listener to faceAliveMatch2.
 * startDetection must run before onFaceReady, because the match reads the stored configuration.
 */
package alive.face;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Base64;

import com.jingmeng.sdk.android.alive.camera.Camera1Api;
import com.jingmeng.sdk.android.alive.entity.SdkConfiguration;
import com.jingmeng.sdk.android.alive.interfaces.IAliveDetectedListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import alive.api.AliveDetectApi;
import alive.core.AliveDetectorEngine;
import alive.core.FaceDetectCallback;

/**
 * The engine: preview frames go to FaceDetectModel; once a frame passes, the match call compares
 * the session's first frame ({"image": JPEG Base64} as json) with the passing frame (bestImage).
 */
public class DetectorProvider implements AliveDetectorEngine, FaceDetectCallback {
    private static final DetectorProvider INSTANCE = new DetectorProvider();
    private volatile SdkConfiguration config;
    private volatile IAliveDetectedListener listener;

    public static AliveDetectorEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void startDetection(SdkConfiguration config, IAliveDetectedListener callback) {
        this.config = config;
        listener = callback;
        CameraManager.getInstance().start(this);
    }

    @Override
    public void onFaceReady() {
        CameraManager frames = CameraManager.getInstance();
        // The first frame is wrapped as {"image": <Base64 JPEG>} and sent as the json argument.
        String json = new JSONObject(Collections.singletonMap("image", jpeg(frames.getFirstFrame()))).toString();
        // The latest frame goes as a separate Base64 argument, and the listener from
        // startDetection is passed through to the match call.
        AliveDetectApi.getInstance().faceAliveMatch2(config.getAuthToken(), json, jpeg(frames.getLastFrame()), listener);
    }

    /**
     * Treats the bytes as one NV21 frame at the current preview size and compresses the whole
     * frame at JPEG quality 80. For a 640x480 preview the crop rectangle is (0, 0, 640, 480), and
     * the output is Base64 without line breaks.
     */
    private static String jpeg(byte[] nv21) {
        Camera.Size size = Camera1Api.getInstance().getPreviewSize();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, size.width, size.height, null)
                .compressToJpeg(new Rect(0, 0, size.width, size.height), 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
