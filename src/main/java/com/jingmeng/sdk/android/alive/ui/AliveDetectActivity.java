/*
 * Runs one detection session: an optional guide page, a camera permission check, a SurfaceView
 * preview with a tip line, and then detection, which starts once the surface exists. Engine
 * outcomes arrive through IAliveDetectedListener and UI events through
 * AliveDetectManager.UiListener. Both pass through report(), a one-shot flag, so the host's
 * listener hears only one of success, fail or cancel. The camera is released when the surface
 * goes, when a face is ready, and on destroy.
 */
package com.jingmeng.sdk.android.alive.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jingmeng.sdk.android.alive.camera.Camera1Api;
import com.jingmeng.sdk.android.alive.constants.ResultEnum;
import com.jingmeng.sdk.android.alive.interfaces.IAliveDetectedListener;
import com.jingmeng.sdk.android.alive.manager.AliveDetectManager;
import com.jingmeng.sdk.android.alive.manager.UserConfigManager;
import com.jingmeng.sdk.android.alive.ui.api.AliveUiEngine;
import com.jingmeng.sdk.android.alive.ui.api.AliveUiManager;
import com.jingmeng.sdk.android.base.async.MainHandler;

import org.json.JSONException;
import org.json.JSONObject;

import alive.api.AliveDetectHelper;

/**
 * Guide page (tap to go on), camera preview with the detection tip, then the success page.
 * Reports once to AliveUiManager's listener: success(score), fail(msg), or cancel(msg) on leaving.
 */
public class AliveDetectActivity extends Activity
        implements IAliveDetectedListener, AliveDetectManager.UiListener, SurfaceHolder.Callback {
    private TextView tipView;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any preview exists so that tips raised once detection starts reach
        // this screen; it is cleared again in onDestroy.
        AliveDetectManager.setUiListener(this);
        if (AliveUiManager.getInstance().isShowGuide()) {
            View guide = View.inflate(this, AliveUiEngine.getInstance().getLayoutAliveDetectedPreId(), null);
            // The guide stays until tapped, and the tap goes through the same permission check as
            // the no-guide path.
            guide.setOnClickListener(v -> showPreview());
            setContentView(guide);
        } else {
            showPreview();
        }
    }

    private void showPreview() {
        // Without the permission no preview is built. onRequestPermissionsResult calls back here
        // once the permission is granted, so the second pass builds the preview.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        SurfaceView preview = new SurfaceView(this);
        // Detection starts from surfaceCreated, not here, because the camera needs a live surface
        // to draw on.
        preview.getHolder().addCallback(this);
        tipView = new TextView(this);
        tipView.setText(R.string.jm_alive_tip_start);
        FrameLayout root = new FrameLayout(this);
        root.addView(preview);
        // The tip overlays the preview, centred horizontally at the top of the frame.
        root.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which the platform gives when the request is interrupted, counts
        // as a denial and ends the session with fail.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPreview();
        } else {
            // The empty code is dropped by onError, which passes only the message to the host.
            onError("", getString(R.string.jm_alive_preview_fail));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AliveDetectHelper helper = AliveDetectHelper.getInstance();
        try {
            // The camera is opened through AliveDetectHelper. Any RuntimeException fails the
            // session before detection starts.
            helper.openCamera2(holder);
        } catch (RuntimeException e) {
            onError("", getString(R.string.jm_alive_preview_fail));
            return;
        }
        // The token must be set before startDetection. Both the token and the configuration read
        // next come from the last AliveUiManager.startActivity call.
        helper.setAuthToken(AliveUiManager.getInstance().getAuthToken());
        helper.startDetection(UserConfigManager.getInstance().getAliveDetectedConfig(), this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // If the screen returns and a new surface is created, surfaceCreated opens the camera and
        // starts detection again.
        Camera1Api.getInstance().release();
    }

    @Override
    public void onTip(String tip) {
        // tipView is null while the guide page shows or before permission is granted, so tips sent
        // then are dropped.
        if (tipView != null) {
            tipView.setText(tip);
        }
    }

    @Override
    public void onFaceReady() {
        // Frees the camera as soon as a face is ready; the screen stays open until an outcome is
        // reported or the user leaves.
        Camera1Api.getInstance().release();
    }

    @Override
    public void onError(String code, String msg) {
        // Only the first report per screen reaches the host, and later errors neither notify nor
        // finish. When fail() forwards here, this runs on whichever thread called fail.
        if (report()) {
            AliveUiManager.getInstance().getListener().fail(msg);
            finish();
        }
    }

    @Override
    public void fail(String code, String msg) {
        // The code is dropped, so the host sees only the message.
        onError(code, msg);
    }

    /** Called off the main thread with the match data; the score is its "score" field. */
    @Override
    public void success(String data) {
        // Parsing and the page change run inside the posted task, so setContentView is called on
        // the main thread.
        MainHandler.post(() -> {
            double score;
            try {
                // Data {"score":0.93} gives 0.93. A missing score field or non-JSON text throws
                // JSONException.
                score = new JSONObject(data).getDouble("score");
            } catch (JSONException e) {
                // A parse failure reaches the host as fail with the message "response data parse
                // error", and it uses up the single report.
                onError(String.valueOf(ResultEnum.RESPONSE_DATA_PARSE_ERROR.getErrorCode()),
                        ResultEnum.RESPONSE_DATA_PARSE_ERROR.getErrorMsg());
                return;
            }
            // Checked only after parsing, so a result that arrives after a cancel or an earlier
            // error is dropped silently.
            if (report()) {
                setContentView(AliveUiEngine.getInstance().getLayoutAliveDetectedSuccessId());
                ((TextView) findViewById(R.id.tv_success_tip)).setText(R.string.jm_alive_tip_ok);
                AliveUiManager.getInstance().getListener().success(score);
                // Finishes 1.5 seconds after the success page shows. onDestroy then finds the
                // report already made and sends no cancel.
                findViewById(R.id.iv_success).postDelayed(this::finish, 1500);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A second release does nothing, because Camera1Api nulls the camera after the first.
        Camera1Api.getInstance().release();
        // Cleared so later tips and errors from the engine no longer reach this destroyed screen.
        AliveDetectManager.setUiListener(null);
        if (report()) {
            // Any exit without an outcome becomes cancel, such as a back press or the system
            // destroying the screen, including recreation on a configuration change.
            AliveUiManager.getInstance().getListener().cancel("user left the detection screen");
        }
        super.onDestroy();
    }

    /**
     * Returns true on the first call and false after it. For example, success followed by
     * onDestroy gives true, then false.
     */
    private boolean report() {
        boolean first = !reported;
        reported = true;
        return first;
    }
}
