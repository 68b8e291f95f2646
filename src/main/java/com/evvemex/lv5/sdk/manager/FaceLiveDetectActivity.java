/*
 * Hosts the camera preview and drives one detection. Two conditions gate the start: preDetected,
 * set on the UI thread when the pre-detect reports back, and texture, set once the preview surface
 * exists. Whichever arrives last calls startIfReady(), and started keeps detection from starting
 * twice. A session that records the screen first asks once for screen capture; a grant binds the
 * recorder and retries, a refusal stops detection. The finish callback forwards the result to
 * FaceLiveManager and closes the screen.
 */
package com.evvemex.lv5.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.evvemex.liveness.DetectResultCode;
import com.evvemex.liveness.FaceLivenessDetectorImpl;
import com.evvemex.liveness.LivenessEngine;
import com.evvemex.liveness.ScreenRecordBinder;
import com.evvemex.lv5.sdk.manager.bean.FacelivenessLocalFileInfo;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessDetectListener;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessRenderCallback;
import com.evvemex.lv5.sdk.manager.management.FaceLivenessLiveDetector;

/**
 * Detect screen: camera preview on a TextureView. Asks for the camera, runs the pre-detect, then starts
 * detection once both the session and the preview surface are ready. A session that records the screen
 * first asks for screen capture; refusing it, like back, cancels the session.
 */
public class FaceLiveDetectActivity extends Activity implements TextureView.SurfaceTextureListener,
        FaceLivenessDetectListener, FaceLivenessRenderCallback {
    private FrameLayout root;
    private SurfaceTexture texture;
    private boolean preDetected;
    private boolean started;
    private boolean captureAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        TextureView preview = new TextureView(this);
        preview.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        // The 96px margins leave a border of root showing around the preview, which onColorChange
        // paints.
        params.setMargins(96, 96, 96, 96);
        root.addView(preview, params);
        setContentView(root);
        // With the camera already granted, the pre-detect starts at once; otherwise it waits for
        // onRequestPermissionsResult for request code 1.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            FaceLiveManager.getInstance().preDetect(this);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults counts as a denial: the manager gets a USER_CANCEL failure and the
        // screen closes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            FaceLiveManager.getInstance().preDetect(this);
        } else {
            FaceLiveManager.getInstance().preDetectFailed(DetectResultCode.USER_CANCEL.code, "camera permission denied");
            finish();
        }
    }

    void onPreDetected() {
        // Posted to the UI thread so the flags are changed only on that thread, like the surface
        // callbacks.
        runOnUiThread(() -> {
            preDetected = true;
            startIfReady();
        });
    }

    private void startIfReady() {
        if (preDetected && texture != null && !started) {
            FaceLivenessDetectorImpl session = LivenessEngine.Holder.INSTANCE.detector;
            // captureAsked limits the capture prompt to one. Returning here leaves started false,
            // so onActivityResult can call startIfReady again and fall through to the start.
            if (!captureAsked && session.isScreenRecordEnabled() && session.localVideoSupported && session.isSaveVideo()) {
                captureAsked = true;
                MediaProjectionManager projection = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                startActivityForResult(projection.createScreenCaptureIntent(), 2);
                return;
            }
            started = true;
            FaceLivenessLiveDetector detector = FaceLivenessLiveDetector.getInstance();
            detector.setFaceliveDetectLisener(this);
            detector.setRenderCallback(this);
            detector.updateActivityContext(this);
            detector.startDetect(texture);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the screen-capture request, code 2, is handled here.
        if (requestCode != 2) {
            return;
        }
        if (resultCode == RESULT_OK) {
            ScreenRecordBinder.Holder.INSTANCE.bind(this, resultCode, data);
            startIfReady();
        } else {
            // A refused capture stops detection, the same call back makes, instead of starting
            // without a recording.
            FaceLivenessLiveDetector.getInstance().stopDetect(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the pre-detect has finished, and super.onBackPressed is never
        // called, so back by itself never closes the screen; closing waits for onDetectFinish.
        if (preDetected) {
            FaceLivenessLiveDetector.getInstance().stopDetect(null);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        texture = surface;
        startIfReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the surface itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onColorChange(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse, e.g. "#12345".
        runOnUiThread(() -> root.setBackgroundColor(Color.parseColor(color)));
    }

    @Override
    public void onDetectFinish(int code, String message, FacelivenessLocalFileInfo info, byte[] data) {
        // The result goes to the manager first. finish is posted through runOnUiThread, so it runs
        // on the UI thread whatever thread delivered the result.
        FaceLiveManager.getInstance().detectFinished(code, message, info, data);
        runOnUiThread(this::finish);
    }

    @Override
    public void onRenderReady(boolean mirror) {
    }

    @Override
    public void onMirrorError(int code) {
    }

    @Override
    public void onStepChange(int step) {
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onActionChange(int index, int action) {
    }

    @Override
    public void onActionFailed(int index, int action) {
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {
    }
}
