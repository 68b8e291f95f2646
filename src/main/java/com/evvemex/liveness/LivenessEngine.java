/*
 * Runs a session's setup and result reporting from one process-wide instance. init checks the
 * token and host. A background thread then fetches the configuration over HTTP, loads the
 * settings, replaces the flow state, and builds and initialises a new detector. While that
 * detector initialises, notifyDetectFinish keeps the first reported code so start can turn it into
 * the init failure; after setup, reports go to the detect listener. dataSyncCallback is copied
 * into the detector when it is built, so it must be set before init.
 */
package com.evvemex.liveness;

import android.content.Context;
import android.text.TextUtils;

import com.evvemex.lv5.sdk.manager.bean.FacelivenessLocalFileInfo;
import com.evvemex.lv5.sdk.manager.config.BaseFaceLivenessConfig;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessDataSyncCallback;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessDetectListener;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessInitFailedCallback;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessInitSuccessCallback;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessRenderCallback;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessRequestConfigCallback;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Session engine: fetches the session's configuration from the host, builds the detector and reports the
 * final result to the detect listener.
 */
public class LivenessEngine {

    /**
     * The holder class delays creating the instance until INSTANCE is first read, and class
     * initialisation creates it only once.
     */
    public static final class Holder {
        public static final LivenessEngine INSTANCE = new LivenessEngine();
    }

    public Context context;
    public FaceLivenessDetectorImpl detector;
    public FaceLivenessDetectListener detectListener;
    public FaceLivenessDataSyncCallback dataSyncCallback;
    public FaceLivenessRenderCallback renderCallback;
    /** flow of the current session */
    public FlowState o = new FlowState();
    /** wn_tag: video key goes in the header instead of the config, and videos stay out of the delta */
    public boolean r;
    /**
     * These three are shared by the init thread and notifyDetectFinish and are written only under
     * this engine's lock.
     */
    private boolean initializing;
    private DetectResultCode initError;
    private String initMessage;

    /**
     * Runs on its own thread; exactly one of the two callbacks is called from it.
     */
    public void init(Context context, BaseFaceLivenessConfig config, FaceLivenessInitSuccessCallback success,
                     FaceLivenessInitFailedCallback failed, FaceLivenessRequestConfigCallback requestConfig) {
        // The application context is kept so the engine holds no reference to an activity.
        this.context = context.getApplicationContext();
        // A parameter failure is reported on the caller's thread before any thread starts; every
        // other outcome arrives on the liveness-init thread.
        if (TextUtils.isEmpty(config.getBizToken()) || TextUtils.isEmpty(config.getHost())) {
            failed.onInitFailed(DetectResultCode.ILLEGAL_PARAMETER.code, DetectResultCode.ILLEGAL_PARAMETER.message);
            return;
        }
        new Thread(() -> start(config, success, failed, requestConfig), "liveness-init").start();
    }

    private void start(BaseFaceLivenessConfig config, FaceLivenessInitSuccessCallback success,
                       FaceLivenessInitFailedCallback failed, FaceLivenessRequestConfigCallback requestConfig) {
        JSONObject flow;
        try {
            // The token is URL-encoded into the query of a plain GET request.
            URL url = new URL(config.getHost() + "/config?biz_token=" + URLEncoder.encode(config.getBizToken(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 15 s; a timeout throws and is reported as
            // CONFIG_FAILED.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            String body;
            // Statuses of 400 and above are read from the error stream so the body still reaches
            // requestConfig; a null stream gives an empty body.
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // requestConfig sees the raw status and body before any check, including for replies
            // that then fail.
            if (requestConfig != null) {
                requestConfig.onRequestConfig(status, body);
            }
            JSONObject reply = status == 200 ? new JSONObject(body) : null;
            // Only status 200 with a body code of 0 goes on, and a missing code counts as -1. A
            // non-JSON body with status 200 throws and is reported by the catch with the exception
            // text.
            if (reply == null || reply.optInt("code", -1) != 0) {
                failed.onInitFailed(DetectResultCode.CONFIG_FAILED.code, "config request: " + status + " " + body);
                return;
            }
            JSONObject settings = reply.optJSONObject("settings");
            // A missing settings object is loaded as an empty one, not null.
            SettingsProvider.load(config.getBizToken(), config.getModelPath(), settings == null ? new JSONObject() : settings);
            flow = reply.optJSONObject("flow");
        } catch (Exception e) {
            failed.onInitFailed(DetectResultCode.CONFIG_FAILED.code, String.valueOf(e));
            return;
        }
        // The flow state is rebuilt even with no flow object, so an absent flow resets to
        // defaults: mode 0, empty address and key, 15 s timeout.
        FlowState state = new FlowState();
        if (flow != null) {
            state.mode = flow.optInt("mode");
            state.address = flow.optString("upload_url");
            state.videoKey = flow.optString("video_key");
            state.audioMs = flow.optInt("audio_ms");
            state.uploadTimeoutS = flow.optInt("timeout_s", 15);
            state.splitFiles = flow.optBoolean("split");
            PrivateMode.enabled = flow.optBoolean("private");
            r = flow.optBoolean("wn_tag");
            // A missing log_key keeps the previous KEY instead of clearing it.
            KeyHolder.KEY = flow.optString("log_key", KeyHolder.KEY);
        }
        // Replaced only after a good reply, so a failed request leaves the previous session's flow
        // in place.
        o = state;
        LogUtil.clear();
        FaceLivenessDetectorImpl created = new FaceLivenessDetectorImpl();
        created.dataSyncCallback = dataSyncCallback;
        // detector and initializing are set together under the lock, so a report raised during
        // created.init is taken as an init failure.
        synchronized (this) {
            detector = created;
            initializing = true;
            initError = null;
        }
        // Runs on this thread until it returns; notifyDetectFinish calls made meanwhile land in
        // initError.
        created.init(context);
        DetectResultCode error;
        synchronized (this) {
            initializing = false;
            error = initError;
        }
        // Exactly one callback fires: the first captured error with its message, or success with
        // the detector's initResult.
        if (error != null) {
            failed.onInitFailed(error.code, initMessage);
        } else {
            success.onInitSuccess(created.initResult);
        }
    }

    /**
     * During init the first report is kept as init's failure; afterwards it goes to the detect listener.
     * The upload parts stay with the caller.
     */
    public void notifyDetectFinish(DetectResultCode code, FacelivenessLocalFileInfo info, byte[] data,
                                   HashMap<String, byte[]> parts, String message) {
        // A null message falls back to the code's own text.
        String text = message == null ? code.message : message;
        FaceLivenessDetectListener listener;
        synchronized (this) {
            if (initializing) {
                // Only the first report during init is kept; later ones are dropped, not queued.
                if (initError == null) {
                    initError = code;
                    initMessage = text;
                }
                return;
            }
            // The listener is read under the lock but called outside it, so the lock is not held
            // while listener code runs.
            listener = detectListener;
        }
        // With no listener set, the finished result is dropped.
        if (listener != null) {
            listener.onDetectFinish(code.code, text, info, data);
        }
    }

    public synchronized FaceLivenessDetectListener getDetectListener() {
        return detectListener;
    }
}
