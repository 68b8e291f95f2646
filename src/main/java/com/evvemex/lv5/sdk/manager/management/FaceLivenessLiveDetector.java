/*
 * Public entry point of the liveness SDK: a single instance that forwards each call to the shared
 * LivenessEngine and its FaceLivenessDetectorImpl. A caller initializes the engine, sets the
 * detect listener and any render and data-sync callbacks, then calls startDetect with a
 * SurfaceTexture. startDetect captures the listener and render callback held at that moment, so
 * they must be set first. pauseDetect halts preview and frame processing, while stopDetect also
 * releases resources, may send an event and always reports a finish code. The image rotation,
 * shared through AngleHolder.imageAngle, is recomputed on each start and on updateActivityContext.
 */
package com.evvemex.lv5.sdk.manager.management;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Base64;

import com.evvemex.liveness.AngleHolder;
import com.evvemex.liveness.BaseDetector;
import com.evvemex.liveness.CameraController;
import com.evvemex.liveness.DataSyncAction;
import com.evvemex.liveness.DetectHandler;
import com.evvemex.liveness.DetectResultCode;
import com.evvemex.liveness.FaceLivenessDetectorImpl;
import com.evvemex.liveness.FileUtil;
import com.evvemex.liveness.FrameRunnable;
import com.evvemex.liveness.KeyHolder;
import com.evvemex.liveness.LivenessCamera;
import com.evvemex.liveness.LivenessEngine;
import com.evvemex.liveness.LogUtil;
import com.evvemex.liveness.ParamEncoder;
import com.evvemex.liveness.SettingsProvider;
import com.evvemex.liveness.FlowState;
import com.evvemex.lv5.lib.jni.Spring;
import com.evvemex.lv5.sdk.manager.bean.FaceLivenessFileResult;
import com.evvemex.lv5.sdk.manager.bean.FaceLivenessStopDetectType;
import com.evvemex.lv5.sdk.manager.config.BaseFaceLivenessConfig;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessDataSyncCallback;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessDetectListener;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessInitFailedCallback;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessInitSuccessCallback;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessRenderCallback;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessRequestConfigCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FaceLivenessLiveDetector {

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization ensures it is built once even across threads.
     */
    public static final class SingletonHolder {
        public static final FaceLivenessLiveDetector instance = new FaceLivenessLiveDetector();
    }

    public static FaceLivenessLiveDetector getInstance() {
        return FaceLivenessLiveDetector.SingletonHolder.instance;
    }

    private FaceLivenessLiveDetector() {
    }

    public String getVersion() {
        return "FaceLiveStill 5.8.15A";
    }

    /**
     * Does nothing until the engine has a detector. A null context is stored but leaves the angles
     * unchanged. Otherwise AngleHolder.imageAngle takes the raw camera angle and imageBufferAngle
     * takes the same value, minus 180 for a non-front camera with no wrap-around. For example, a
     * back camera reporting 90 gives imageAngle 90 and imageBufferAngle -90.
     */
    public void updateActivityContext(Context activityContext) {
        FaceLivenessDetectorImpl detector = LivenessEngine.Holder.INSTANCE.detector;
        if (detector != null) {
            detector.activityContext = activityContext;
            if (activityContext != null) {
                detector.imageBufferAngle = AngleHolder.imageAngle = detector.cameraController.getCameraAngle(activityContext);
                // the back camera delivers frames rotated by half a turn
                if (!detector.cameraController.isFrontCamera()) {
                    detector.imageBufferAngle -= 180;
                }
            }
        }
    }

    /**
     * Same as the five-argument init, but passes no request-config callback.
     */
    public void init(
            Context context,
            BaseFaceLivenessConfig config,
            FaceLivenessInitSuccessCallback initSuccessCallback,
            FaceLivenessInitFailedCallback initFailedCallback) {
        LivenessEngine.Holder.INSTANCE.init(context, config, initSuccessCallback, initFailedCallback, null);
    }

    public void init(
            Context context,
            BaseFaceLivenessConfig config,
            FaceLivenessInitSuccessCallback initSuccessCallback,
            FaceLivenessInitFailedCallback initFailedCallback,
            FaceLivenessRequestConfigCallback requestConfigCallback){
        LivenessEngine.Holder.INSTANCE.init(context, config, initSuccessCallback, initFailedCallback, requestConfigCallback);
    }

    /**
     * Writes the listener while holding the engine's monitor, the same lock startDetect holds when
     * it reads the render callback.
     */
    public void setFaceliveDetectLisener(FaceLivenessDetectListener listener) {
        LivenessEngine engine = LivenessEngine.Holder.INSTANCE;
        synchronized (engine) {
            String threadLog = "setFaceliveDetectLisener: " + Thread.currentThread().getName();
            engine.detectListener = listener;
        }
    }

    public void setDataSyncCallback(FaceLivenessDataSyncCallback callback) {
        LivenessEngine.Holder.INSTANCE.dataSyncCallback = callback;
    }

    /**
     * Read only by startDetect, so a callback set after a start is first seen by the next start.
     */
    public void setRenderCallback(FaceLivenessRenderCallback callback) {
        LivenessEngine.Holder.INSTANCE.renderCallback = callback;
    }

    /**
     * Does nothing at all if no detect listener is set. With a null texture it reports
     * ILLEGAL_PARAMETER through the engine's finish notification and starts nothing. Otherwise it
     * binds the texture and starts camera preview. It then resets per-run state, recomputes
     * rotation and launches frame processing on one of two paths chosen by camera type.
     */
    public void startDetect(SurfaceTexture surfaceTexture) {
        LivenessEngine engine = LivenessEngine.Holder.INSTANCE;
        if (engine.detectListener != null) {
            if (surfaceTexture == null) {
                engine.notifyDetectFinish(DetectResultCode.ILLEGAL_PARAMETER, null, null, new HashMap<String, byte[]>(), "surfaceTexture is null");
            } else {
                FaceLivenessDetectorImpl detector = engine.detector;
                detector.surfaceTexture = surfaceTexture;
                FaceLivenessDetectListener listener = engine.getDetectListener();
                // Only weak references are kept, so the detector does not hold the host's listener
                // or render callback alive. The caller must keep its own strong references, or
                // later callbacks can be lost to garbage collection.
                detector.detectListenerRef = new WeakReference<>(listener);
                FaceLivenessRenderCallback renderCallback;
                synchronized (engine) {
                    renderCallback = engine.renderCallback;
                }
                detector.renderCallbackRef = new WeakReference<>(renderCallback);
                detector.cameraController.camera.setSurfaceListener(detector);
                CameraController controller = detector.cameraController;
                SurfaceTexture texture = detector.surfaceTexture;
                controller.camera.startPreview(texture);
                FaceLivenessDetectorImpl detectorImpl = engine.detector;
                // Any failure from here on is printed and swallowed: no finish callback is sent,
                // and the preview started above keeps running.
                try {
                    // startCount is only incremented here, so every start after the first resets
                    // the detector's earlier state before the new run begins.
                    if (detectorImpl.startCount > 0) {
                        detectorImpl.resetDetect();
                    }
                    detectorImpl.startCount++;
                    detectorImpl.finishRequested = false;
                    detectorImpl.timeoutNotified = false;
                    System.currentTimeMillis();
                    detectorImpl.actionStartTime = System.currentTimeMillis();
                    detectorImpl.cameraController.camera.setFrameListener(detectorImpl);
                    CameraController cameraController = detectorImpl.cameraController;
                    Context activityContext = detectorImpl.activityContext;
                    // Without an activity context the angle is taken from the application context.
                    // The same 180 subtraction as in updateActivityContext applies to non-front
                    // cameras.
                    detectorImpl.imageBufferAngle = AngleHolder.imageAngle = cameraController.getCameraAngle(activityContext == null ? detectorImpl.appContext : activityContext);
                    if (!detectorImpl.cameraController.isFrontCamera()) {
                        detectorImpl.imageBufferAngle -= 180;
                    }
                    // Only storage video mode 2 calls setupDetectMode, and it does so before any
                    // frame is processed.
                    if (detectorImpl.storageVideoMode == 2) {
                        detectorImpl.setupDetectMode();
                    }
                    String angleLog = "startDetect: mImageBufferAngle = " + detectorImpl.imageBufferAngle;
                    // Holding handlerLock makes the frame reset and the start of processing one
                    // step with respect to other users of this lock.
                    synchronized (detectorImpl.handlerLock) {
                        detectorImpl.detectHandler.resetFrames();
                        // A_CAMERA posts one FrameRunnable to the handler, carrying the camera
                        // handle and the adjusted angle. Any other camera type uses a
                        // DetectThread, which is created only when none exists and is marked
                        // running before it is started.
                        if (detectorImpl.cameraController.camera.getCameraType() == LivenessCamera.CameraType.A_CAMERA) {
                            // frames are pulled on the handler thread
                            detectorImpl.cameraRenderEnabled = true;
                            DetectHandler detectHandler = detectorImpl.detectHandler;
                            long cameraHandle = detectorImpl.cameraController.camera.getCameraHandle();
                            int angle = detectorImpl.imageBufferAngle;
                            detectHandler.handler.post(new FrameRunnable(detectHandler, cameraHandle, angle, detectorImpl));
                        } else {
                            if (detectorImpl.detectThread == null) {
                                detectorImpl.detectThread = detectorImpl.new DetectThread();
                            }
                            detectorImpl.detectHandler.startProcessing();
                            FaceLivenessDetectorImpl.DetectThread detectThread = detectorImpl.detectThread;
                            detectThread.running = true;
                            detectThread.start();
                        }
                    }
                    // Called only after processing has been launched on either path.
                    detectorImpl.onDetectStarted();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Processing is stopped and resources released before anything is reported. The stop type maps
     * to a result code, and any type not matched below, null included, keeps USER_CANCEL. The
     * finish notification is sent on every call, even when detection had already finished.
     */
    public void stopDetect(FaceLivenessStopDetectType type) {
        LivenessEngine engine = LivenessEngine.Holder.INSTANCE;
        FaceLivenessDetectorImpl detector = engine.detector;
        detector.stopFrameProcessing();
        detector.releaseResources();
        DetectResultCode resultCode = DetectResultCode.USER_CANCEL;
        if (type == FaceLivenessStopDetectType.TYPE_GO_TO_BACKGROUND) {
            resultCode = DetectResultCode.GO_TO_BACKGROUND;
        } else if (type == FaceLivenessStopDetectType.TYPE_NO_AUDIO_RECORD_PERMISSION) {
            resultCode = DetectResultCode.NO_AUDIO_RECORD_PERMISSION;
        } else if (type == FaceLivenessStopDetectType.TYPE_SCREEN_RECORD_AUTHORIZATION_FAIL) {
            resultCode = DetectResultCode.SCREEN_RECORD_AUTHORIZATION_FAIL;
        } else if (type == FaceLivenessStopDetectType.TYPE_NOT_SUPPORT_SCREEN_RECORD) {
            resultCode = DetectResultCode.NOT_SUPPORT_SCREEN_RECORD;
        } else if (type == FaceLivenessStopDetectType.DEVICE_NOT_SUPPORT) {
            resultCode = DetectResultCode.DEVICE_NOT_SUPPORT;
        } else if (type == FaceLivenessStopDetectType.TYPE_HALF_EXPAND) {
            resultCode = DetectResultCode.HALF_EXPAND;
        }
        // An event is sent only when detection has not finished, dataSyncMode is 1 and the flow
        // state's mode is not 3.
        if (!detector.detectFinished && detector.settings.dataSyncMode == 1 && detector.flowState.mode != 3) {
            String event = ParamEncoder.encode(4, 3003, null, null, 0, 0.0F, null, 0);
            String header = LogUtil.getHeader();
            byte[] data = Spring.C6(detector.detectFinished, header, event, "");
            FlowState uploadConfig = detector.flowState;
            // In mode 5 with no data-sync callback set, the payload is built but not sent. Every
            // other mode uploads it to the flow state's address.
            if (uploadConfig.mode == 5) {
                // the host app delivers the data itself
                if (detector.dataSyncCallback != null) {
                    String encoded = Base64.encodeToString(data, Base64.DEFAULT);
                    detector.dataSyncCallback.performDataSync(detector.bizToken, 2, encoded, new DataSyncAction(detector));
                }
            } else {
                detector.autoUpload(uploadConfig.address, 2, data, 4);
            }
        }
        // The byte payload is empty and the other result fields are null.
        engine.notifyDetectFinish(resultCode, null, "".getBytes(), null, null);
    }

    /**
     * Stops preview when a camera controller exists, printing any error, then stops frame
     * processing regardless. Nothing is released or reported, so a later startDetect restarts
     * preview. Because startCount is then above zero, that start resets detection state first.
     */
    public void pauseDetect() {
        LivenessEngine engine = LivenessEngine.Holder.INSTANCE;
        BaseDetector detector = engine.detector;
        try {
            CameraController controller = detector.cameraController;
            if (controller != null) {
                controller.camera.stopPreview();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        engine.detector.stopFrameProcessing();
    }

    public String getBuildInfo() {
        return "cfa60d0c98e2538d3da855ce90e78327a9fab939,599,20260319152141";
    }

    /**
     * Returns an empty string when no log has been collected. The raw log is returned only when an
     * engine context exists and its settings enable plain logs. Otherwise the log bytes go through
     * Spring.C1 with KeyHolder.KEY and come back as single-line Base64, or as an empty string when
     * C1 yields null or no bytes.
     */
    public String getSDKLog() {
        LivenessEngine engine = LivenessEngine.Holder.INSTANCE;
        String sdkLog = LogUtil.sdkLog;
        if (!TextUtils.isEmpty(sdkLog)) {
            Context context = engine.context;
            if (context != null && SettingsProvider.get(context).plainLogEnabled) {
                return sdkLog;
            }
            byte[] encrypted = Spring.C1(KeyHolder.KEY, sdkLog.getBytes());
            if (encrypted != null && encrypted.length != 0) {
                return Base64.encodeToString(encrypted, Base64.NO_WRAP);
            }
        }
        return "";
    }

    /**
     * Codes are chosen in order, path first: an empty path gives 2100 even when the password is
     * also empty, and an empty password with a path gives 2000. A path to a file that does not
     * exist also gives 2100. Only an existing file with a password reaches
     * FileUtil.readLivenessFiles.
     */
    public FaceLivenessFileResult getLivenessFiles(String filePath, String filePwd) {
        FaceLivenessFileResult result;
        if (TextUtils.isEmpty(filePath)) {
            result = new FaceLivenessFileResult(2100);
        } else if (TextUtils.isEmpty(filePwd)) {
            result = new FaceLivenessFileResult(2000);
        } else {
            File file = new File(filePath);
            result = file.exists() ? FileUtil.readLivenessFiles(file, filePwd) : new FaceLivenessFileResult(2100);
        }
        return result;
    }
}
