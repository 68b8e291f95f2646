/*
 * Runs one face-liveness session on Android. init reads the settings, sets up the native detect
 * handler and opens the camera. Preview frames enter through onPreviewFrame, and DetectThread
 * takes them one at a time from frameQueue, runs detection and passes each FrameResult to
 * handleDetectResult and handleStepChange. Step changes start and stop a set of FrameRecorder
 * videos, save still images and log analytics events. Each recording's release callback sets a
 * completion flag under recordLock and calls checkDetectFinish, which goes on to
 * reportDetectResult; that method builds the delta and uploads it or hands it back depending on
 * flowState.mode.
 */
package com.evvemex.liveness;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.evvemex.lv5.lib.jni.Fall;
import com.evvemex.lv5.lib.jni.Spring;
import com.evvemex.lv5.lib.jni.Summer;
import com.evvemex.lv5.sdk.detect.IDetectStatusCallback;
import com.evvemex.lv5.sdk.entity.BriefResult;
import com.evvemex.lv5.sdk.entity.FinalCollect;
import com.evvemex.lv5.sdk.manager.bean.FaceLivenessDetectMethod;
import com.evvemex.lv5.sdk.manager.bean.FaceLivenessFile;
import com.evvemex.lv5.sdk.manager.bean.FaceLivenessInitResult;
import com.evvemex.lv5.sdk.manager.bean.FaceLivenessTypeE;
import com.evvemex.lv5.sdk.manager.bean.FaceLivenessVerticalDetectMode;
import com.evvemex.lv5.sdk.manager.bean.FacelivenessLocalFileInfo;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessDataSyncCallback;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessDataSyncResponse;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessDetectListener;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessRenderCallback;
import com.evvemex.lv5.sdk.safe.NativeSafeDataUtil;
import com.evvemex.lv5.sdk.safe.SafeConfigBean;
import com.evvemex.lv5.sdk.screen.service.MediaProjectionService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the camera surface, frame, light, open and picture listeners and the detect status
 * callback, so the camera controller and the native side all call back into this one object.
 * Nearly all state is held in public fields shared between those callbacks, the muxer listeners
 * below, the preview analysis executor, the device-info worker and DetectThread; several are
 * volatile or atomic because of that.
 */
public class FaceLivenessDetectorImpl extends BaseDetector implements LivenessCamera.SurfaceListener, LivenessCamera.FrameListener, LivenessCamera.LightListener, LivenessCamera.OpenListener, LivenessCamera.PictureListener, IDetectStatusCallback {

    private static final String FLASH_DETECT = "FlashDetect";
    private static final String FACE_DETECTOR_IMPL = "FaceDetecterImpl";
    private static final String SDK_RECORD_FINISH = "recordFinish";

    /**
     * wbFrameTarget, wbThreshold, regionX and regionY come from the white-balance settings when
     * whiteBalance is on and from the exposure settings otherwise (see init); handleDetectResult
     * uses them at step 17.
     */
    public int wbFrameTarget;
    public int regionX;
    public int regionY;
    public int flashNumber;
    /**
     * flowState is LivenessEngine's flow object. Its mode selects where the delta goes: 0 uploads
     * it through DeltaUploader, 5 hands it to dataSyncCallback, and the others return it through
     * reportResult; mode 3 also brings in the white-balance video and the uploadParts images.
     */
    public FlowState flowState;
    public DeviceInfoSource deviceInfoSource;
    public FaceLivenessInitResult initResult;
    public SurfaceTexture surfaceTexture;
    public DetectThread detectThread;
    public WeakReference<FaceLivenessRenderCallback> renderCallbackRef;
    public FaceTrackRecorder faceRectHelper;
    public boolean localVideoSupported;
    public Timer timeoutTimer;
    /**
     * Named byte parts (best, mirror, action, flash and white-balance images) gathered by
     * saveImage and reportResult and handed to notifyDetectFinish. init creates a new map for each
     * session.
     */
    public HashMap<String, byte[]> uploadParts;
    public ExecutorService previewExecutor;
    public FaceLivenessDataSyncCallback dataSyncCallback;
    /**
     * Camera buffer angle in degrees. Frames are rotated by (360 - angle) % 360, so a 90 degree
     * buffer gets a 270 degree turn and width and height swap; 0 and 180 keep the preview size
     * unchanged in getPreviewSize.
     */
    public volatile int imageBufferAngle;
    public BriefResult briefResult;
    public volatile String performanceJson;
    public volatile byte[] deviceInfoZip;
    public volatile ExecutorService deviceInfoExecutor;
    public boolean isPrivate;
    public Context appContext;
    public String tempDir;
    public Context activityContext;
    public String hdImagePath;
    public long actionStartTime;
    public String bizToken;
    public SdkSettings settings;
    /**
     * Each FrameRecorder field is non-null only between its start method and its stop method. The
     * stop method copies recorder.path into the matching video path field and then clears the
     * recorder, so calling a stop method twice leaves the first path in place.
     */
    public FrameRecorder flashRecorder;
    public int flashFrameTotal;
    public FrameRecorder wbRecorder;
    public int flashSequenceIndex;
    public FrameRecorder allFramesRecorder;
    public int livenessType;
    public String[] flashColors;
    public FrameRecorder jdRecorder;
    /**
     * saveVideoMode 1 keeps both images and video, 2 only video and 3 only images (see isSaveImage
     * and isSaveVideo); both checks also need a non-empty encryption key.
     */
    public int saveVideoMode;
    public FrameRecorder moveRecorder;
    public int saveFrameNumber;
    public FrameRecorder mode1Recorder;
    public String[][] flashSequences;
    public FrameRecorder mode2Recorder;
    public int flashRepeatCount;
    public String traceId;
    public boolean whiteBalance;
    public String detectEventId;
    public boolean exposureMode;
    public FrameRecorder actionRecorder;
    public int wbThreshold;
    /**
     * handlerLock guards the post of ReleaseRunnable in releaseResources against other code
     * reading detectHandler at the same time.
     */
    public Object handlerLock = new Object();
    public boolean mirrorMode = false;
    public int verticalMode = 2;
    /**
     * maxRetry is replaced by settings.r2 in init and bounds the upload retries in autoUpload and
     * autoUploadWhiteBalance.
     */
    public int maxRetry = 3;
    public int wbRetries = 0;
    public int autoUploadRetries = 0;
    /**
     * storageVideoMode 0 uses only the step-specific videos. Modes 1 and 2 add a whole-attempt
     * bizToken + "md1" or "md2" recording fed from onFrame, and make checkDetectFinish also wait
     * for mode1RecordOk or mode2RecordOk. init forces 0 when local video is not supported or when
     * a type-2 flow uses jdMode 2.
     */
    public int storageVideoMode = 0;
    public AtomicBoolean frameStackChecked = new AtomicBoolean(false);
    public boolean whiteBalanceUploadDone = false;
    public boolean livenessUploadDone = false;
    public boolean finishRequested = false;
    /**
     * Completion flags read by checkDetectFinish. Each is set when its video is released, or up
     * front when the flow never records that video, so the gate does not wait for a release that
     * will not come. resetRecordState clears all of them except the mode-1 and mode-2 flags.
     */
    public AtomicBoolean wbRecordOk = new AtomicBoolean(false);
    public AtomicBoolean captureOk = new AtomicBoolean(false);
    public AtomicBoolean moveRecordOk = new AtomicBoolean(false);
    public AtomicBoolean screenRecordOk = new AtomicBoolean(false);
    public AtomicBoolean jdRecordOk = new AtomicBoolean(false);
    public String currentFlashColorValue = null;
    public String lastFlashColor = null;
    /**
     * -1 means no step yet. resetDetect puts currentStep and lastStep back to -1; DetectThread
     * logs enter_mirror while currentStep is still -1. lastStepReal follows lastStep but is not
     * reset by resetDetect.
     */
    public volatile int currentStep = -1;
    public volatile int lastStep = -1;
    public volatile int lastStepReal = -1;
    public volatile int lastErrorType = -1;
    /**
     * -1 until the first step change copies FrameResult.outcome; steps 16 and 17 overwrite it with
     * getResult(). 0 is success, and getFaceInfo, checkDetectFinish and the release callbacks all
     * test for 0.
     */
    public volatile int detectResult = -1;
    public int previewFrameCount = 0;
    /**
     * These four are written by the preview analysis task on previewExecutor and read on the
     * camera callback thread in onPreviewFrame, hence volatile. renderReady starts true when
     * analysis is off (see init), so frames are queued from the first one.
     */
    public volatile boolean peakMatched = false;
    public volatile boolean warmupDone = false;
    public volatile boolean renderReady = false;
    public volatile boolean renderFlag = false;
    public boolean analysisEnabled = false;
    public boolean flashRecordPending = false;
    public float evLight = 0.0F;
    public boolean actionTimerStarted = false;
    public int whiteBalanceFrames = 0;
    public boolean whiteBalancePassed = false;
    public List<FaceLivenessFile> uploadFiles = new ArrayList<>();
    public List<FaceLivenessFile> moveFiles = new ArrayList<>();
    /**
     * flashCounter counts frames within the current colour, flashStepIndex points into
     * flashColors, and firstFlashPending makes the first flashing frame pick a colour.
     * resetFlashState restores all three together with flashRecordPending.
     */
    public long flashCounter = 0L;
    public String currentFlashColor = "";
    public int flashStepIndex = 0;
    public boolean firstFlashPending = true;
    public boolean screenRecording = false;
    /**
     * actionBufferSize comes from settings.c. It is passed to native init and is the index
     * argument recordActionFrame gives to Fall.B1.
     */
    public int actionBufferSize = 10;
    public int lastActionType = -1;
    public int lastActionIndex = -1;
    /**
     * Values of Fall.B6() captured at each action end. They go into ParamEncoder.encode for the
     * header and are cleared when the video check fails or when step 5 starts.
     */
    public List<Integer> actionMoveIndexes = new ArrayList<>();
    public double audioPlayTime = 0.0;
    public int jdMode = 1;
    public boolean needStorageVideo = false;
    public boolean cameraRenderEnabled = false;
    public int moveRecordMode = 0;
    public int moveFrameCount = 0;
    public boolean actionUploadEnabled = true;
    public boolean flashVideoEnabled = true;
    /**
     * Counts entries into the mirror steps while storage mode 1 is on; from the second entry on,
     * startModeOneRecording stops the running md1 recording before starting a new one.
     */
    public AtomicInteger lookMirrorTimes = new AtomicInteger(0);
    public boolean checkLocalVideo = false;
    public List<Point> detectPoints = null;
    public boolean speedAction = false;
    public boolean lowDeviceStopped = false;
    public boolean lowDeviceLogged = false;
    public int qualityCode = 0;
    public int lastQualityError = 10;
    public long modeOneFrames = 0L;
    /**
     * deviceInfoPending is true from onDetectStarted until the worker reports an empty result,
     * releaseResources clears it, or getDeviceInfoZipForDelta consumes the zip. Waiters on
     * deviceInfoLock use it to decide whether to keep waiting.
     */
    public volatile boolean deviceInfoPending = false;
    public final Object deviceInfoLock = new Object();
    /**
     * detectBusy is set and cleared around each frame by DetectThread through setBusy.
     */
    public volatile boolean detectBusy = false;
    /**
     * bestActionIndex is the last native best-action index seen; bestImageBytes holds the image
     * fetched for it. checkDetectFinish passes both to the handler on success.
     */
    public int bestActionIndex = -1;
    public byte[] bestImageBytes = null;
    public int flashFrameCount = 0;
    /**
     * Monitor for all completion flags and for checkDetectFinish. Muxer release callbacks,
     * onPicture and the step handlers take it, so the gate is never evaluated by two threads at
     * once.
     */
    public Object recordLock = new Object();
    public Object stateLock = new Object();
    public boolean recordCallbacks = true;
    public String flashVideoPath = "";
    public String wbVideoPath = "";
    public String spareVideoPath = "";
    public String jdVideoPath = "";
    public String actionVideoPath = "";
    public String moveVideoPath = "";
    public String screenVideoPath = "";
    public String mode1VideoPath = "";
    public String mode2VideoPath = "";
    public AtomicBoolean flashRecordOk = new AtomicBoolean(false);
    public AtomicBoolean actionRecordOk = new AtomicBoolean(false);
    public AtomicBoolean allFramesRecordOk = new AtomicBoolean(false);
    public AtomicBoolean mode1RecordOk = new AtomicBoolean(false);
    public AtomicBoolean mode2RecordOk = new AtomicBoolean(false);
    /**
     * mode1Lock and mode2Lock serialise the swap of the mode-1 and mode-2 recorders with the
     * per-frame writes in recordMode1Frame and recordMode2Frame.
     */
    public Lock mode1Lock = new ReentrantLock();
    public Lock mode2Lock = new ReentrantLock();

    /**
     * Release callback for the flash video. A release outside step 16 or 17 is ignored, so a flash
     * video stopped for a retry does not count toward the gate.
     */
    public final FrameMuxer.Listener flashCallback = new FrameMuxer.Listener() {
        @Override
        public void onReleased(FrameMuxer muxer) {
            if (muxer instanceof VideoMuxer) {
                FaceLivenessDetectorImpl detector = FaceLivenessDetectorImpl.this;
                // DetectStepFinish / DetectStepWhiteBalance
                if (detector.currentStep != 16 && detector.currentStep != 17) {
                    return;
                }
                // Without white balance or exposure the session ends at step 16, with either of
                // them at step 17, so video_generate is logged only for the terminal step and only
                // on success.
                if (!detector.whiteBalance && !detector.exposureMode) {
                    if (detector.currentStep == 16 && detector.detectResult == 0) {
                        Analytics.traceId = detector.traceId;
                        LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("video_generate", detector.bizToken, detector.livenessType));
                    }
                } else if (detector.currentStep == 17 && detector.detectResult == 0) {
                    Analytics.traceId = detector.traceId;
                    LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("video_generate", detector.bizToken, detector.livenessType));
                }
                // The flag is set and the gate checked under recordLock, the same monitor
                // checkDetectFinish takes itself, so the flag and the check cannot interleave with
                // another callback.
                synchronized (detector.recordLock) {
                    detector.flashRecordOk.set(true);
                    detector.checkDetectFinish();
                }
            }
        }

        @Override
        public void onStarted(FrameMuxer muxer) {}

        @Override
        public void onFrameWritten(FrameMuxer muxer) {}
    };

    /**
     * Release callback for the white-balance or exposure video. In non-private flowState.mode 0
     * the white-balance delta is built and uploaded; in private mode and in modes 3 and 5 the
     * video instead counts toward the finish gate.
     */
    public final FrameMuxer.Listener wbCallback = new FrameMuxer.Listener() {
        @Override
        public void onReleased(FrameMuxer muxer) {
            if (muxer instanceof VideoMuxer) {
                String log = "onReleased: whitebalance start = " + System.currentTimeMillis();
                FaceLivenessDetectorImpl detector = FaceLivenessDetectorImpl.this;
                Analytics.traceId = detector.traceId;
                Analytics analytics = Analytics.Holder.INSTANCE;
                LogUtil.append(analytics.buildEvent("whitebalance_exposure_video_generate", detector.bizToken, detector.livenessType));
                // The delta here carries only the header, events and the white-balance video, with
                // empty byte arrays for the compressed data, HD image and device info; success
                // means detectResult was 0 when the callback ran.
                if (!detector.isPrivate && detector.flowState.mode == 0) {
                    int result = detector.detectResult;
                    byte[] delta;
                    try {
                        // The header starts from LogUtil.getHeader() and gets the same tags as the main delta,
                        // including nv_tag.
                        String header = detector.buildDeltaHeaderWithTags(LogUtil.getHeader(),
                                SettingsProvider.getBestImageType(detector.appContext) == 2 || SettingsProvider.getBestImageType(detector.appContext) == 3);
                        Analytics.traceId = detector.traceId;
                        LogUtil.append(analytics.buildEvent("pass_detect", detector.bizToken, detector.livenessType));
                        String events = LogUtil.getEvents();
                        String deltaLog = "getDelta mIsPrivate=" + detector.isPrivate + " deltaPath=packageWhiteBalanceDelta";
                        DetectHandler handler = detector.detectHandler;
                        boolean privateMode = detector.isPrivate;
                        boolean success = result == 0;
                        // checkWhiteBalanceVideo waits up to 2 s for the file and returns "" if it
                        // never appears, so the delta is then built without the video.
                        String wbVideo = detector.checkWhiteBalanceVideo();
                        byte[] empty1 = "".getBytes();
                        byte[] empty2 = "".getBytes();
                        byte[] empty3 = "".getBytes();
                        CameraController camera = detector.cameraController;
                        delta = handler.a(privateMode, header, success, false, events, "", "", wbVideo, "", "", empty1,
                                empty2, empty3, camera.pictureWidth, camera.pictureHeight);
                    } catch (Exception e) {
                        e.printStackTrace();
                        delta = "".getBytes();
                    }
                    detector.autoUploadWhiteBalance(detector.flowState.address, 1, delta, detector.detectResult);
                }
                boolean privateMode = detector.isPrivate;
                // Only private mode and modes 3 and 5 set wbRecordOk here. In mode 0 the upload
                // above finishes through onWhiteBalanceUploaded, and outside private mode
                // checkDetectFinish reads wbRecordOk only for mode 3.
                if (privateMode || !privateMode && detector.flowState.mode == 3 || !privateMode && detector.flowState.mode == 5) {
                    synchronized (detector.recordLock) {
                        detector.wbRecordOk.set(true);
                        detector.checkDetectFinish();
                    }
                }
            }
        }

        @Override
        public void onStarted(FrameMuxer muxer) {}

        @Override
        public void onFrameWritten(FrameMuxer muxer) {}
    };

    /**
     * Release callback for the jd video. As with the flash video, only a release at step 16 or 17
     * sets jdRecordOk.
     */
    public final FrameMuxer.Listener jdCallback = new FrameMuxer.Listener() {
        @Override
        public void onReleased(FrameMuxer muxer) {
            if (muxer instanceof VideoMuxer) {
                // DetectStepFinish / DetectStepWhiteBalance
                if (currentStep != 16 && currentStep != 17) {
                    return;
                }
                synchronized (recordLock) {
                    jdRecordOk.set(true);
                    checkDetectFinish();
                }
            }
        }

        @Override
        public void onStarted(FrameMuxer muxer) {}

        @Override
        public void onFrameWritten(FrameMuxer muxer) {}
    };

    /**
     * Release callback for the action video. A release while the step is 4, where handleStepChange
     * stops the action video before a retry, leaves actionRecordOk unchanged; any other step marks
     * it done.
     */
    public final FrameMuxer.Listener actionCallback = new FrameMuxer.Listener() {
        @Override
        public void onReleased(FrameMuxer muxer) {
            String log = "onReleased: currentStep = " + currentStep;
            if (muxer instanceof VideoMuxer) {
                // DetectStepLookMirror
                if (currentStep != 4) {
                    synchronized (recordLock) {
                        actionRecordOk.set(true);
                        checkDetectFinish();
                    }
                }
            }
        }

        @Override
        public void onStarted(FrameMuxer muxer) {}

        @Override
        public void onFrameWritten(FrameMuxer muxer) {}
    };

    /**
     * Release callback for the move video. A release while the step is 1, where handleStepChange
     * stops the move video on a type-7 retry, leaves moveRecordOk unchanged.
     */
    public final FrameMuxer.Listener moveCallback = new FrameMuxer.Listener() {
        @Override
        public void onReleased(FrameMuxer muxer) {
            if (muxer instanceof VideoMuxer) {
                // DetectStepFarLookMirror
                if (currentStep != 1) {
                    synchronized (recordLock) {
                        moveRecordOk.set(true);
                        checkDetectFinish();
                    }
                }
            }
        }

        @Override
        public void onStarted(FrameMuxer muxer) {}

        @Override
        public void onFrameWritten(FrameMuxer muxer) {}
    };

    /**
     * Release callback for the all-frames video. Only releases at steps 14, 16 and 17 count;
     * releases at mirror steps come from retries.
     */
    public final FrameMuxer.Listener allFramesCallback = new FrameMuxer.Listener() {
        @Override
        public void onReleased(FrameMuxer muxer) {
            if (muxer instanceof VideoMuxer) {
                // DetectStepFinish / DetectStepWhiteBalance / DetectStepFlashing
                if (currentStep != 16 && currentStep != 17 && currentStep != 14) {
                    return;
                }
                synchronized (recordLock) {
                    allFramesRecordOk.set(true);
                    checkDetectFinish();
                }
            }
        }

        @Override
        public void onStarted(FrameMuxer muxer) {}

        @Override
        public void onFrameWritten(FrameMuxer muxer) {}
    };

    /**
     * Latched by checkDetectFinish. Once true, later calls return at once, so the success work
     * there and reportDetectResult run at most once per session.
     */
    public volatile boolean detectFinished = false;
    public boolean timeoutNotified = false;
    public int startCount = 0;

    public FaceLivenessDetectorImpl() {
        Executors.newSingleThreadExecutor();
    }

    /**
     * Returns true except in step 4 when O2 is off. There, vertical mode 1 always asks DeviceChecker, and
     * mode 2 asks DeviceChecker only within 2000 ms of actionStartTime. For example, mode 2 at 1500 ms asks
     * DeviceChecker, and at 2500 ms it returns true.
     */
    public static boolean isLookMirrorReady(FaceLivenessDetectorImpl detector) {
        boolean ready = true;
        // DetectStepLookMirror
        if (!detector.settings.O2 && detector.currentStep == 4) {
            int mode = detector.verticalMode;
            // DETECT_VERITICAL_KEEP
            if (mode != 1) {
                // DETECT_VERITICAL_FRONT
                if (mode != 2 || System.currentTimeMillis() - detector.actionStartTime > 2000L) {
                    return ready;
                }
            }
            ready = DeviceChecker.getInstance().isUpright(detector.appContext);
        }
        return ready;
    }

    /**
     * Marks the white-balance upload done and lets finishLiveness decide. It is synchronized on
     * the detector, as is onLivenessUploaded, so the two upload results cannot race on the done
     * flags.
     */
    public static void onWhiteBalanceUploaded(FaceLivenessDetectorImpl detector, int code, boolean success) {
        synchronized (detector) {
            detector.whiteBalanceUploadDone = true;
            detector.finishLiveness(success);
        }
    }

    /**
     * Called when the liveness upload ends either way. The watchdog timer is cancelled first.
     * finishLiveness only runs when the detection code was 0; for a failed detection
     * reportDetectResult has already called reportResult before the upload result arrives.
     */
    public static void onLivenessUploaded(FaceLivenessDetectorImpl detector, int code, boolean success) {
        Timer timer = detector.timeoutTimer;
        if (timer != null) {
            timer.cancel();
            detector.timeoutTimer = null;
        }
        if (code == 0 && detector.getDetectListener() != null) {
            synchronized (detector) {
                detector.livenessUploadDone = true;
                detector.finishLiveness(success);
            }
        }
    }

    /**
     * These static setters return the value they set. The analysis task in onPreviewFrame calls
     * them with the detector taken from the outer instance.
     */
    public static boolean setRenderFlag(FaceLivenessDetectorImpl detector, boolean flag) {
        detector.renderFlag = flag;
        return flag;
    }

    public static boolean setBusy(FaceLivenessDetectorImpl detector, boolean busy) {
        detector.detectBusy = busy;
        return busy;
    }

    public static boolean setPeakMatched(FaceLivenessDetectorImpl detector, boolean matched) {
        detector.peakMatched = matched;
        return matched;
    }

    public static boolean setWarmupDone(FaceLivenessDetectorImpl detector, boolean done) {
        detector.warmupDone = done;
        return done;
    }

    public static boolean setRenderReady(FaceLivenessDetectorImpl detector, boolean ready) {
        detector.renderReady = ready;
        return ready;
    }

    /**
     * Tears the session down in order: upload timer, the l method of DeviceChecker's safeClass by
     * reflection, handler release on the handler thread, native clear, preview executor, face
     * track session, four recordings, camera, frame buffers and the device-info worker. Any
     * throwable skips the remaining steps and is only printed. It may run more than once per
     * session; for flowState.mode 5, reportDetectResult calls it twice.
     */
    public void releaseResources() {
        try {
            Timer timer = timeoutTimer;
            if (timer != null) {
                timer.cancel();
            }
            Class<?> safeClass = DeviceChecker.getInstance().safeClass;
            if (safeClass != null) {
                try {
                    safeClass.getMethod("l").invoke(null);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            // The release is posted to the handler's own thread, so it runs after any message
            // already queued there.
            synchronized (handlerLock) {
                DetectHandler handler = detectHandler;
                if (handler != null) {
                    handler.handler.post(new ReleaseRunnable(handler));
                }
            }
            // The native clear runs under detectHandler.g, the same monitor the preview analysis and D44
            // collection use, so it cannot overlap an in-flight D41 call.
            synchronized (detectHandler.g) {
                Summer.a().D43();
            }
            // The preview executor gets only 10 ms to drain before shutdownNow; if the wait
            // throws, the executor is forced down and this thread's interrupt flag is set again.
            ExecutorService service = previewExecutor;
            if (service != null && !service.isShutdown()) {
                previewExecutor.shutdown();
                try {
                    if (!previewExecutor.awaitTermination(10L, TimeUnit.MILLISECONDS)) {
                        previewExecutor.shutdownNow();
                    }
                } catch (Throwable e) {
                    previewExecutor.shutdownNow();
                    Thread.currentThread().interrupt();
                }
            }
            FaceTrackRecorder helper = faceRectHelper;
            if (helper != null) {
                helper.endSession();
            }
            if (NativeSafeDataUtil.isEnabled()) {
                FileUtil.j(appContext);
            }
            // Only the jd, flash, screen and white-balance recordings are stopped here; the other
            // recorders are stopped by the step handlers and stopFrameProcessing.
            stopJdRecording();
            stopFlashRecording();
            stopScreenRecording();
            stopWbRecording();
            try {
                cameraController.camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            releaseFrames(detectResult);
            // The device-info worker gets up to 2 s to finish a collection already running before
            // it is forced down. The field is then cleared so onDetectStarted builds a new
            // executor next time.
            if (deviceInfoExecutor != null && !deviceInfoExecutor.isShutdown()) {
                try {
                    deviceInfoExecutor.shutdown();
                    if (!deviceInfoExecutor.awaitTermination(2L, TimeUnit.SECONDS)) {
                        deviceInfoExecutor.shutdownNow();
                    }
                } catch (Exception e) {
                    deviceInfoExecutor.shutdownNow();
                }
                deviceInfoExecutor = null;
            }
            // Clearing the pending flag and notifying wakes a thread blocked in
            // getDeviceInfoZipForDelta, which then returns empty bytes instead of waiting out its
            // 10 s.
            synchronized (deviceInfoLock) {
                deviceInfoPending = false;
                this.deviceInfoZip = null;
                deviceInfoLock.notifyAll();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares a new attempt. The action list is passed through FileUtil.a with the disorder flag (type
     * 2 only) and written back to settings and the handler. Per-attempt images are forgotten and
     * tempDir is emptied.
     */
    public void resetDetect() {
        int type = this.livenessType;
        boolean disorder;
        int[] actions;
        if (type == 2) {
            SdkSettings config = settings;
            disorder = config.l2;
            actions = config.e;
        } else {
            if (type == 5) {
                actions = settings.z2;
            } else {
                actions = null;
            }
            disorder = false;
        }
        FileUtil.a(actions, disorder);
        hdImagePath = null;
        uploadFiles.clear();
        moveFiles.clear();
        bestActionIndex = -1;
        currentStep = -1;
        lastStep = -1;
        lastActionType = -1;
        lastActionIndex = -1;
        // When the type has an action list, the list that FileUtil.a was called on is stored as
        // settings.z2 and passed to the handler, including for type 2, whose list came from
        // settings.e.
        if (actions != null) {
            settings.z2 = actions;
            detectHandler.a(actions);
        }
        resetFlashState();
        // Every file directly under tempDir except the mode-2 video is deleted; the directory
        // itself is removed only when that leaves it empty, or when tempDir is a plain file.
        File tempFile = new File(tempDir);
        if (tempFile.exists()) {
            ArrayList<String> keepList = new ArrayList<>();
            keepList.add(mode2VideoPath);
            if (tempFile.exists()) {
                if (!tempFile.isFile()) {
                    for (File file : tempFile.listFiles()) {
                        for (int i = 0; i < keepList.size(); i++) {
                            if (!keepList.get(i).equals(file.getAbsolutePath())) {
                                FileUtil.a(file);
                            }
                        }
                    }
                    if (tempFile.listFiles().length == 0) {
                        tempFile.delete();
                    }
                } else {
                    tempFile.delete();
                }
            }
        }
        // The directory is recreated at the end; if it survived the cleanup, mkdir just returns
        // false.
        tempFile.mkdir();
    }

    /**
     * Only types 2 and 5 have an action config. The settings are read outside the
     * DetectHandler.class monitor, and the native call is skipped when the handle is already 0.
     * The second-last flag is passed as a fixed false.
     */
    public final void setActionConfig() {
        int type = this.livenessType;
        if (type == 2 || type == 5) {
            DetectHandler handler = detectHandler;
            SdkSettings config = settings;
            int actionCount = config.P1;
            boolean flag1 = config.Q1;
            boolean flag2 = config.R1;
            boolean flag3 = config.S1;
            boolean flag4 = config.T1;
            boolean flag5 = config.U1;
            boolean flag6 = config.V1;
            boolean flag7 = config.W1;
            boolean flag8 = config.X1;
            boolean flag9 = config.Y1;
            boolean flag10 = config.Z1;
            boolean flag11 = config.a2;
            boolean flag12 = config.b2;
            boolean flag13 = config.c2;
            boolean flag14 = config.d2;
            boolean flag15 = settings.e2;
            String log = "try setActionConfig: handle = " + handler.a + " tid:" + Thread.currentThread().getId();
            // DetectHandler.class is the monitor most native calls in this class take, together
            // with a non-zero check of handler.a, so a call cannot run while another thread holds
            // the handler's state.
            synchronized (DetectHandler.class) {
                if (handler.a != 0L) {
                    String log1 = "setActionConfig: handle = " + handler.a + " tid:" + Thread.currentThread().getId();
                    Summer.a().D11(handler.a, actionCount, flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9,
                            flag10, flag11, flag12, flag13, flag14, false, flag15);
                }
            }
        }
    }

    /**
     * The five threshold setters share one shape: a fixed 0.5, three settings, a second fixed
     * value, eleven settings, 0.99, two settings, then D0 or its per-step counterpart and the
     * face-size values u, w and v. They differ in the settings group they read. This one passes
     * 0.37 as the second fixed value, and like setThresholdDistanceFlash it omits renderFlag and
     * the four trailing values. Each ends with updateFrameInterval.
     */
    public final void setThresholdBuffer() {
        DetectHandler handler = detectHandler;
        SdkSettings config = settings;
        handler.a(0.5F, config.n0, config.o0, config.p0, 0.37F, config.q0, config.s0, config.r0, config.t0, config.u0,
                config.v0, config.w0, config.x0, config.y0, config.z0, config.A0, 0.99F, config.B0, config.C0,
                config.D0, config.u, config.w, config.v);
        updateFrameInterval();
    }

    /**
     * Used when entering steps 5 and 7 and, for types other than 7, step 14. It also passes
     * renderFlag and the four i0, j0, l0 and k0 settings.
     */
    public final void setThresholdAction() {
        DetectHandler handler = detectHandler;
        SdkSettings config = settings;
        handler.a(0.5F, config.S, config.T, config.U, 0.5F, config.V, config.X, config.W, config.Y, config.Z, config.a0,
                config.b0, config.c0, config.d0, config.e0, config.f0, 0.99F, config.g0, config.h0, config.D0,
                config.u, config.w, config.v, this.renderFlag, config.i0, config.j0, config.l0, config.k0);
        updateFrameInterval();
    }

    /**
     * Used only for type 7 when entering the flashing step 14.
     */
    public final void setThresholdDistanceFlash() {
        DetectHandler handler = detectHandler;
        SdkSettings config = settings;
        handler.a(0.5F, config.y1, config.z1, config.A1, 0.5F, config.B1, config.D1, config.C1, config.E1, config.F1,
                config.G1, config.H1, config.I1, config.J1, config.K1, config.L1, 0.99F, config.M1, config.N1,
                config.D0, config.u, config.w, config.v);
        updateFrameInterval();
    }

    /**
     * Used for type 7 at init and when entering step 1. The four trailing values are the far
     * eye-offset settings that buildInitResult also reports.
     */
    public final void setThresholdFarMirror() {
        DetectHandler handler = detectHandler;
        SdkSettings config = settings;
        handler.a(0.5F, config.M0, config.S0, config.T0, 0.5F, config.P0, config.Q0, config.R0, config.H0, config.G0,
                config.J0, config.I0, config.O0, config.N0, config.V0, config.U0, 0.99F, config.K0, config.L0,
                config.W0, config.u, config.w, config.v, this.renderFlag, config.X0, config.Y0, config.a1, config.Z0);
        updateFrameInterval();
    }

    /**
     * Used at init and when entering step 4 for all types except 7; type 7 passes its own n1 to x1
     * group inline in handleStepChange. The trailing N, O, Q and P are the eye-offset settings
     * buildInitResult reports.
     */
    public final void setThresholdMirror() {
        String log = "setThresholdMirror: getFaceMinSize = " + settings.u;
        String log1 = "setThresholdMirror: isCheckMultyFace = " + settings.w;
        String log2 = "setThresholdMirror: getFaceMultyMinSize = " + settings.v;
        DetectHandler handler = detectHandler;
        SdkSettings config = settings;
        handler.a(0.5F, config.x, config.y, config.z, 0.5F, config.A, config.C, config.B, config.D, config.E, config.F,
                config.G, config.H, config.I, config.J, config.K, 0.99F, config.L, config.M, config.D0, config.u,
                config.w, config.v, this.renderFlag, config.N, config.O, config.Q, config.P);
        updateFrameInterval();
    }

    /**
     * When true, reportDetectResult blanks every video path in the delta and
     * buildDeltaHeaderWithTags writes nv_tag 1. It needs non-private mode, a best-image type of 2
     * or 3, and either a low device or LivenessEngine's r flag.
     */
    public final boolean isRecordingEnabled() {
        boolean bestImageType = SettingsProvider.getBestImageType(appContext) == 2 || SettingsProvider.getBestImageType(appContext) == 3;
        return !isPrivate && bestImageType && (isLowDevice() || LivenessEngine.Holder.INSTANCE.r);
    }

    /**
     * Records the analysed frames of types 5 and 7 into bizToken + "all"; handleDetectResult feeds
     * them through recordAllFrame. When video cannot be saved or a storage video is used instead,
     * the flag is set at once so the gate does not wait for a video that will never be released.
     */
    public final void startAllFramesRecording() {
        synchronized (recordLock) {
            if (isSaveVideo() && localVideoSupported && !needStorageVideo) {
                try {
                    FrameRecorder recorder = new FrameRecorder(appContext, bizToken + "all");
                    allFramesRecorder = recorder;
                    recorder.mode = RecordMode.AllFrames;
                    // In storage mode 0 for types 5 and 7 this recording's path later becomes
                    // screenVideoPath, which is the video checkDetectFinish attaches for those
                    // types; stopWaitsForFile is set on it in that case.
                    if (storageVideoMode == 0) {
                        int type = this.livenessType;
                        if (type == 5 || type == 7) {
                            recorder.stopWaitsForFile = true;
                        }
                    }
                    int[] previewSize = getPreviewSize();
                    if (recordCallbacks) {
                        // The VideoMuxer object links the recorder to its release callback. Without
                        // recordCallbacks, allFramesRecordOk has to come from somewhere else.
                        new VideoMuxer(allFramesRecorder, allFramesCallback, previewSize[0], previewSize[1]);
                    }
                    allFramesRecorder.prepare();
                    allFramesRecorder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Reached only when the recording is not wanted; the flag is set under recordLock like
            // every other completion flag.
            allFramesRecordOk.set(true);
        }
    }

    /**
     * Starts background device-info collection when settings.n2 is on, so reportDetectResult can
     * pick up the zip later. The pending flag is raised before the task is queued, so
     * getDeviceInfoZipForDelta waits for it even when called before the task has started.
     */
    public final void onDetectStarted() {
        SdkSettings config = settings;
        if (config != null && config.n2) {
            synchronized (deviceInfoLock) {
                deviceInfoZip = null;
                deviceInfoPending = true;
            }
            final Context context = appContext;
            final SdkSettings collectConfig = settings;
            // deviceInfoSource is preferred; flowState is the fallback source object passed to the
            // collector.
            Object source = deviceInfoSource;
            if (source == null) {
                source = flowState;
            }
            // Double-checked under this monitor so two concurrent calls create only one executor;
            // the field is volatile so the second check sees the other thread's write.
            if (deviceInfoExecutor == null || deviceInfoExecutor.isShutdown()) {
                synchronized (this) {
                    if (deviceInfoExecutor == null || deviceInfoExecutor.isShutdown()) {
                        deviceInfoExecutor = Executors.newSingleThreadExecutor();
                    }
                }
            }
            final Object collectSource = source;
            deviceInfoExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    try {
                        byte[] zip;
                        if (context != null && collectConfig != null && collectConfig.n2) {
                            try {
                                zip = DeviceInfoCollector.INSTANCE.collect(context, collectConfig, collectSource);
                                if (zip == null) {
                                    zip = "".getBytes();
                                }
                            } catch (Exception e) {
                                String log = "runDeviceInfoCollectionOnWorker failed: " + e.getMessage();
                                zip = "".getBytes();
                            }
                        } else {
                            zip = "".getBytes();
                        }
                        long costMs = System.currentTimeMillis() - start;
                        // A non-empty zip is published and waiters are woken while pending stays
                        // true, so getDeviceInfoZipForDelta takes it. An empty or null result
                        // clears pending so waiters stop at once with empty bytes. A collector
                        // exception is turned into an empty zip by the inner catch.
                        synchronized (FaceLivenessDetectorImpl.this.deviceInfoLock) {
                            StringBuilder builder;
                            if (zip != null && zip.length > 0) {
                                FaceLivenessDetectorImpl.this.deviceInfoZip = zip;
                                FaceLivenessDetectorImpl.this.deviceInfoLock.notifyAll();
                                builder = new StringBuilder().append("deviceInfo collect success costMs=").append(costMs)
                                        .append(" zipLen=").append(zip.length);
                            } else {
                                FaceLivenessDetectorImpl.this.deviceInfoZip = null;
                                FaceLivenessDetectorImpl.this.deviceInfoPending = false;
                                FaceLivenessDetectorImpl.this.deviceInfoLock.notifyAll();
                                builder = new StringBuilder().append("deviceInfo collect result empty costMs=")
                                        .append(costMs).append(" (zip=null or length=0)");
                            }
                            builder.toString();
                        }
                    } catch (Exception e) {
                        long costMs = System.currentTimeMillis() - start;
                        synchronized (FaceLivenessDetectorImpl.this.deviceInfoLock) {
                            FaceLivenessDetectorImpl.this.deviceInfoZip = null;
                            FaceLivenessDetectorImpl.this.deviceInfoPending = false;
                            FaceLivenessDetectorImpl.this.deviceInfoLock.notifyAll();
                        }
                        String log = "deviceInfo collect failed costMs=" + costMs + ": " + e.getMessage();
                    }
                }
            });
        }
    }

    /**
     * Runs only when jdMode is not 1 and video can be saved; otherwise jdRecordOk is set straight
     * away. Frames reach this recorder through recordJdFrame, and only while the last FrameResult
     * reported screenRecord.
     */
    public final void startJdRecording() {
        if (jdMode != 1 && isSaveVideo() && localVideoSupported) {
            EngineLog.i(FLASH_DETECT, "startJDRecording...");
            try {
                FrameRecorder recorder = new FrameRecorder(appContext, bizToken + "all");
                jdRecorder = recorder;
                recorder.mode = RecordMode.AllFrames;
                // maxFrames is set from settings.J2 before prepare.
                recorder.maxFrames = settings.J2;
                int[] previewSize = getPreviewSize();
                if (recordCallbacks) {
                    new VideoMuxer(jdRecorder, jdCallback, previewSize[0], previewSize[1]);
                }
                jdRecorder.prepare();
                jdRecorder.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        synchronized (jdRecordOk) {
            jdRecordOk.set(true);
        }
    }

    /**
     * Replaces any running mode-2 recording with a new bizToken + "md2" one. mode2Lock is held
     * throughout, so recordMode2Frame never writes while the recorder is being swapped.
     */
    public final void setupDetectMode() {
        try {
            mode2Lock.lock();
            if (mode2Recorder != null) {
                stopMode2Recording();
            }
            FrameRecorder recorder = new FrameRecorder(appContext, bizToken + "md2");
            mode2Recorder = recorder;
            recorder.mode = RecordMode.AllFrames;
            recorder.stopWaitsForFile = true;
            int[] previewSize = getPreviewSize();
            if (recordCallbacks) {
                new VideoMuxer(mode2Recorder, new VideoMode2RecordingListener(), previewSize[0], previewSize[1]);
            }
            mode2Recorder.prepare();
            mode2Recorder.start();
            mode2Lock.unlock();
        } catch (IOException e) {
            mode2Lock.unlock();
        }
    }

    /**
     * When action upload is off (speed action, or settings.d3 off outside private mode) the flag
     * is set at once. Otherwise a Batch-mode recorder named bizToken + "ac" starts; frames reach
     * it through recordActionFrame, and markActionEnd gets a Fall.B6() count at each action end.
     */
    public final void startActionRecording() {
        synchronized (recordLock) {
            if (!actionUploadEnabled) {
                actionRecordOk.set(true);
                return;
            }
            try {
                (actionRecorder = new FrameRecorder(appContext, bizToken + "ac")).mode = RecordMode.Batch;
                int[] previewSize = getPreviewSize();
                if (recordCallbacks) {
                    new VideoMuxer(actionRecorder, actionCallback, previewSize[0], previewSize[1]);
                }
                actionRecorder.prepare();
                actionRecorder.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the mode-1 and mode-2 recordings, then the detection thread. running is cleared so the
     * loop stops after the current frame, a StopDetectRunnable is posted, and interrupt is sent in
     * case the thread is blocked in frameQueue.take(); the exception that follows ends the loop
     * through its catch.
     */
    public void stopFrameProcessing() {
        stopMode1Recording();
        stopMode2Recording();
        try {
            DetectThread thread = detectThread;
            if (thread != null) {
                thread.running = false;
                DetectHandler handler = detectHandler;
                handler.handler.post(new StopDetectRunnable(handler));
                detectThread.interrupt();
                detectThread = null;
            }
            // For the A camera with rendering on, a second StopDetectRunnable is posted and the
            // render flag is cleared so this happens only once.
            if (cameraController.camera.getCameraType() == LivenessCamera.CameraType.A_CAMERA && cameraRenderEnabled) {
                cameraRenderEnabled = false;
                DetectHandler handler = detectHandler;
                handler.handler.post(new StopDetectRunnable(handler));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the stored low-device frame threshold (default 10) into 1000 / threshold with integer
     * division: 10 gives 100, 15 gives 66, and 0 or less gives 0. Unlike most native calls here it
     * does not take the DetectHandler.class monitor.
     */
    public final void updateFrameInterval() {
        int threshold = (Integer) FileUtil.a(appContext, "face_liveness_android_low_device_frame_threshold", 10);
        int interval = threshold <= 0 ? 0 : 1000 / threshold;
        DetectHandler handler = detectHandler;
        if (handler.a != 0L) {
            Summer.a().D46(handler.a, interval);
        }
    }

    /**
     * Type 5 only. The native best-action index is read under the usual monitor; a zero handle
     * gives -1.
     */
    public void updateBestImageActionIndex() {
        DetectHandler handler = detectHandler;
        if (handler != null && livenessType == 5) {
            String log = "try getBestImageActionIndex: handle = " + handler.a + " tid:" + Thread.currentThread().getId();
            int index;
            synchronized (DetectHandler.class) {
                if (handler.a == 0L) {
                    index = -1;
                } else {
                    String log1 = "getBestImageActionIndex: handle = " + handler.a + " tid:" + Thread.currentThread().getId();
                    index = Summer.a().D27(handler.a);
                }
            }
            // The bytes are refreshed only when the index changes. Fall.B5 gets index % 10 and 4:
            // index 23 uses 3, and a negative index keeps the previous bytes while still storing
            // the new index.
            if (bestActionIndex != index) {
                bestActionIndex = index;
                int actionIndex = index % 10;
                if (actionIndex >= 0) {
                    bestImageBytes = Fall.B5(actionIndex, 4);
                }
            }
        }
    }

    /**
     * Starts MediaProjectionService's MediaRecorder when screen recording is enabled and video can
     * be saved; otherwise screenRecordOk is set at once. When the service is gone, its recorder is
     * off or it is already recording, nothing starts and the flag is not set here.
     */
    public final void startScreenRecording() {
        if (isScreenRecordEnabled() && localVideoSupported && isSaveVideo()) {
            ScreenRecordBinder projectionManager = ScreenRecordBinder.Holder.INSTANCE;
            StopCallback listener = new DetectStopCallback(this);
            WeakReference<MediaProjectionService> serviceRef = projectionManager.serviceRef;
            if (serviceRef != null && serviceRef.get() != null) {
                MediaProjectionService service = projectionManager.serviceRef.get();
                String log = "service startRecording: isMediaRecorderEnable = " + service.mediaRecorderEnabled;
                String log1 = "service startRecording: isMediaRecording = " + service.recording;
                // The stop callback is handed to the service before the checks, so a recording
                // already running will also report to this detector.
                service.stopCallback = listener;
                if (service.mediaRecorderEnabled && !service.recording) {
                    DisplayMetrics metrics = service.displayMetrics;
                    int widthPixels = metrics.widthPixels;
                    int densityDpi = metrics.densityDpi;
                    int height = SettingsProvider.get(service.getApplicationContext()).L2;
                    int width;
                    // An L2 height up to ScreenRecordSize.maxHeight keeps the maxWidth:maxHeight aspect. For example, with a
                    // 720x1280 maximum, a height of 640 gives a width of 360. A larger or zero L2
                    // uses the maximum size.
                    if (height != 0) {
                        int maxHeight = ScreenRecordSize.maxHeight;
                        if (height <= maxHeight) {
                            width = (int) (height / (maxHeight * 1.0F / ScreenRecordSize.maxWidth));
                        } else {
                            width = ScreenRecordSize.maxWidth;
                            height = ScreenRecordSize.maxHeight;
                        }
                    } else {
                        width = ScreenRecordSize.maxWidth;
                        height = ScreenRecordSize.maxHeight;
                    }
                    // Encoders need even sizes, so the width is rounded up: 361 becomes 362.
                    int videoWidth = width % 2 != 0 ? width + 1 : width;
                    File filesDir = service.getFilesDir();
                    File dir = new File(filesDir, ".tempfiles");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String token = SettingsProvider.getBizToken(service);
                    String name = TextUtils.isEmpty(token) ? "" + System.currentTimeMillis() : token;
                    File output = new File(dir, name + "sc");
                    if (output.exists()) {
                        output.delete();
                    }
                    service.outputFile = !dir.canWrite() ? null : output;
                    // Audio source and encoder are added only when FileUtil.a(service) returns
                    // true. Video source 2 is MediaRecorder.VideoSource.SURFACE, output format 2
                    // is MPEG_4 and video encoder 2 is H264; audio source 1 is MIC and audio
                    // encoder 1 is AMR_NB.
                    boolean recordAudio = FileUtil.a(service);
                    (service.mediaRecorder = new MediaRecorder()).setVideoSource(2);
                    if (recordAudio) {
                        service.mediaRecorder.setAudioSource(1);
                    }
                    service.mediaRecorder.setOutputFormat(2);
                    if (recordAudio) {
                        service.mediaRecorder.setAudioEncoder(1);
                    }
                    service.mediaRecorder.setOutputFile(service.outputFile.getAbsolutePath());
                    service.mediaRecorder.setVideoEncoder(2);
                    service.mediaRecorder.setVideoSize(videoWidth, height);
                    service.mediaRecorder.setVideoFrameRate(30);
                    // The bit rate is width × 5 × height: 360 × 640 gives 1,152,000, at a fixed 30
                    // frames per second.
                    service.mediaRecorder.setVideoEncodingBitRate(videoWidth * 5 * height);
                    service.mediaRecorder.setOnErrorListener(new ScreenRecorderErrorListener(service));
                    try {
                        service.mediaRecorder.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A recorder that can't be prepared can't record: it is released and the
                        // screen video fails (5).
                        service.mediaRecorder.release();
                        service.mediaRecorder = null;
                        reportDetectResult(5);
                        return;
                    }
                    // An existing virtual display is reused by pointing it at the new recorder
                    // surface; otherwise one is created at the recording size and the display
                    // density. Flag 16 is DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR.
                    VirtualDisplay display = service.virtualDisplay;
                    if (display == null) {
                        service.virtualDisplayCallback = new VirtualDisplayCallback(service);
                        service.virtualDisplay = service.mediaProjection.createVirtualDisplay("MediaRecorder", videoWidth, height, densityDpi, 16,
                                service.mediaRecorder.getSurface(), service.virtualDisplayCallback, service.handler);
                    } else {
                        display.setSurface(service.mediaRecorder.getSurface());
                    }
                    service.mediaRecorder.start();
                    service.recording = true;
                }
            }
            return;
        }
        // Reached when screen recording is not wanted; the flag is set under recordLock so the
        // gate does not wait for a screen video.
        synchronized (recordLock) {
            screenRecordOk.set(true);
        }
    }

    /**
     * Uses the same three conditions as startScreenRecording, so a session that never started
     * screen recording makes no stop call to the service.
     */
    public void stopScreenRecording() {
        if (isScreenRecordEnabled() && localVideoSupported && isSaveVideo()) {
            ScreenRecordBinder projectionManager = ScreenRecordBinder.Holder.INSTANCE;
            WeakReference<MediaProjectionService> serviceRef = projectionManager.serviceRef;
            if (serviceRef != null && serviceRef.get() != null) {
                projectionManager.serviceRef.get().stopRecording();
            }
        }
    }

    /**
     * Type 2 uses settings.e, type 5 settings.z2, and other types have no action list.
     */
    public final int[] getActionTypes() {
        int type = this.livenessType;
        return type == 2 ? settings.e : type == 5 ? settings.z2 : null;
    }

    /**
     * Non-zero only in interface mode 2 with at most one action. A positive flowState.audioMs in
     * milliseconds replaces G2; for example, 4500 ms gives 4.
     */
    public final int getAudioPlayTime() {
        int audioDuration = flowState.audioMs;
        SdkSettings config = settings;
        int playTime = config.G2;
        int mode = config.w2;
        String log = "getAudioPlayTime: mode = " + mode;
        int result = 0;
        if (mode != 0 && mode != 1 && mode == 2) {
            if (audioDuration > 0) {
                playTime = audioDuration / 1000;
            }
            if (getActionLiveActionCount() <= 1) {
                result = playTime;
            }
        }
        return result;
    }

    /**
     * With more than one sequence, each call takes the next one and wraps, so three sequences are
     * used in the order 0, 1, 2, 0. init and every resetFlashState call this, so each retry moves
     * to the next sequence.
     */
    public final void getFlashNumber() {
        String[][] sequences = this.flashSequences;
        if (sequences != null && sequences.length > 1) {
            if (this.flashSequenceIndex >= sequences.length) {
                this.flashSequenceIndex = 0;
            }
            int index = this.flashSequenceIndex;
            this.flashColors = sequences[index];
            this.flashSequenceIndex = index + 1;
        }
        String[] colors = this.flashColors;
        // flashNumber is the length of the chosen colour list, or settings.i2 when there are no
        // colours.
        flashNumber = colors != null && colors.length != 0 ? colors.length : settings.i2;
        String log = "getFlashNumber: falshSequenceLength = " + flashNumber;
        // flashFrameTotal = flashRepeatCount × flashNumber + settings.k: 3 repeats, 4 colours and
        // k = 2 give 14. recordFlashFrame uses it to choose its three stills.
        flashFrameTotal = flashRepeatCount * flashNumber + settings.k;
    }

    /**
     * Type 2 reads settings.b; type 5 counts settings.z2 and falls back to 1 when that is null;
     * other types have 0.
     */
    public final int getActionLiveActionCount() {
        SdkSettings config = settings;
        int[] actions = config.z2;
        int type = this.livenessType;
        return type == 2 ? config.b : type == 5 ? actions == null ? 1 : actions.length : 0;
    }

    /**
     * The key from the JSON in SettingsProvider.getExtra takes priority. Parse errors are ignored and flowState.videoKey is
     * used. An empty result turns off both isSaveImage and isSaveVideo.
     */
    public final String getEncryptLivenessVideoKey() {
        String key = "";
        Context context = this.appContext;
        if (context != null) {
            try {
                String extra = SettingsProvider.getExtra(context);
                if (!extra.isEmpty()) {
                    key = new JSONObject(extra).optString("encrypt_liveness_video_key", "");
                }
            } catch (Throwable e) {}
            if (key != null && !key.isEmpty()) {
                return key;
            }
        }
        FlowState state = flowState;
        return state != null ? state.videoKey : null;
    }

    /**
     * Camera preview entry point. The frame is rotated upright for 90 and 270 degree buffers,
     * optionally analysed on previewExecutor, shown to the app listener once rendering is decided,
     * and only then queued for DetectThread. Frames that arrive before renderReady are not queued,
     * so detection never sees them.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        try {
            long start = System.currentTimeMillis();
            int width = getPreviewWidth();
            int height = getPreviewHeight();
            byte[] frameData;
            if (imageBufferAngle != 90 && imageBufferAngle != 270) {
                frameData = data;
            } else {
                // The rotation is (360 - angle) % 360, so a 90 degree buffer is turned 270 degrees
                // and a 270 one 90; the dimensions swap to match.
                frameData = FileUtil.a(data, getPreviewWidth(), getPreviewHeight(), (360 - imageBufferAngle) % 360);
                width = getPreviewHeight();
                height = getPreviewWidth();
            }
            String log = "time const:" + (System.currentTimeMillis() - start);
            if (this.analysisEnabled) {
                try {
                    ExecutorService service = previewExecutor;
                    // The analysis executor is recreated when it is null or shut down, as it is
                    // after step 16 or releaseResources.
                    if (service == null || service.isShutdown()) {
                        previewExecutor = Executors.newSingleThreadExecutor();
                    }
                    final byte[] analyzeData = frameData;
                    final int analyzeWidth = width;
                    final int analyzeHeight = height;
                    previewExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            FaceLivenessDetectorImpl detector = FaceLivenessDetectorImpl.this;
                            DetectHandler handler = detector.detectHandler;
                            BriefResult result;
                            // A zero handle gives a null result, which leaves the render state
                            // unchanged for this frame.
                            if (handler.a == 0L) {
                                result = null;
                            } else {
                                // D41 runs under detectHandler.g, the same monitor used by the native clear
                                // and D44 collection.
                                synchronized (handler.g) {
                                    result = Summer.a().D41(handler.a, analyzeData, analyzeWidth, analyzeHeight);
                                }
                            }
                            detector.briefResult = result;
                            BriefResult current = detector.briefResult;
                            if (current != null) {
                                int peakCount = current.getPeak_count();
                                float zeroPeak = detector.briefResult.getZero_peak();
                                int type = detector.livenessType;
                                int zeroPeakThreshold;
                                int peakCountThreshold;
                                int warmupFrames;
                                // Only types 3 and 7 have thresholds. For other types all three
                                // are 0, so a match needs zeroPeak below 0 and peakCount above 0,
                                // and warm-up ends with the first frame.
                                if (type == 3) {
                                    SdkSettings config = detector.settings;
                                    zeroPeakThreshold = config.x3;
                                    peakCountThreshold = config.y3;
                                    warmupFrames = config.z3;
                                } else if (type == 7) {
                                    SdkSettings config = detector.settings;
                                    zeroPeakThreshold = config.A3;
                                    peakCountThreshold = config.B3;
                                    warmupFrames = config.C3;
                                } else {
                                    warmupFrames = 0;
                                    zeroPeakThreshold = 0;
                                    peakCountThreshold = 0;
                                }
                                // Example for type 3 with x3 = 5 and y3 = 2: zeroPeak 3.2 with
                                // peakCount 4 matches; zeroPeak 6 or peakCount 2 does not.
                                boolean matched = zeroPeak < zeroPeakThreshold && peakCount > peakCountThreshold;
                                int frames = detector.previewFrameCount;
                                boolean warmedUp;
                                // With warmupFrames 5, the first five analysed frames count
                                // previewFrameCount up to 5 and report not warmed up; the sixth
                                // and later report warmed up.
                                if (frames < warmupFrames) {
                                    detector.previewFrameCount = frames + 1;
                                    String log = "run: mPreviewFrames = " + detector.previewFrameCount;
                                    warmedUp = false;
                                } else {
                                    warmedUp = true;
                                }
                                setPeakMatched(detector, matched);
                                setWarmupDone(detector, warmedUp);
                                // The render decision is made once. A peak match during warm-up
                                // renders with mirrorMode; otherwise the end of warm-up renders
                                // with renderFlag false. After renderReady is true this block no
                                // longer runs.
                                if (!detector.renderReady) {
                                    if (detector.peakMatched && !detector.warmupDone) {
                                        setRenderReady(detector, true);
                                        setRenderFlag(detector, detector.mirrorMode);
                                    } else if (detector.warmupDone) {
                                        setRenderReady(detector, true);
                                        setRenderFlag(detector, false);
                                    }
                                }
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            WeakReference<FaceLivenessDetectListener> reference = detectListenerRef;
            if (reference != null) {
                FaceLivenessDetectListener listener = reference.get();
                if (listener != null) {
                    boolean flag = false;
                    // With analysis off, the flag comes straight from settings: R for type 3, b1
                    // for type 7, false otherwise. renderReady was already set in init, so the
                    // listener is called from the first frame.
                    if (!this.analysisEnabled) {
                        int type = this.livenessType;
                        if (type == 3) {
                            flag = settings.R;
                        } else if (type == 7) {
                            flag = settings.b1;
                        }
                    } else if (renderReady) {
                        flag = renderFlag;
                    } else {
                        // Until the analysis task decides, renderFlag is set to the settings value
                        // on a peak match during warm-up and to false otherwise; nothing reaches
                        // the listener yet because renderReady is still false.
                        if (peakMatched && !warmupDone) {
                            int type = this.livenessType;
                            if (type == 3) {
                                flag = settings.R;
                            } else if (type == 7) {
                                flag = settings.b1;
                            }
                        }
                        renderFlag = flag;
                    }
                    if (renderReady) {
                        WeakReference<FaceLivenessRenderCallback> callbackRef = renderCallbackRef;
                        FaceLivenessRenderCallback callback;
                        if (callbackRef != null) {
                            callback = callbackRef.get();
                        } else {
                            callback = null;
                        }
                        // The render callback fires once: its reference is cleared after the first
                        // call, so later frames skip it.
                        if (callback != null) {
                            callback.onRenderReady(flag);
                            renderCallbackRef.clear();
                        }
                        // For the A camera with rendering on, D39 is called with true on every
                        // rendered frame under the usual monitor.
                        if (this.cameraController.camera.getCameraType() == LivenessCamera.CameraType.A_CAMERA && cameraRenderEnabled) {
                            DetectHandler handler = detectHandler;
                            synchronized (DetectHandler.class) {
                                if (handler.a != 0L) {
                                    Summer.a().D39(handler.a, true);
                                }
                            }
                        }
                        CameraController cameraHelper = this.cameraController;
                        // The app listener gets the raw, unrotated data with the camera's own
                        // preview size, not the rotated copy used for detection.
                        listener.onPreviewFrame(data, cameraHelper.previewWidth, cameraHelper.previewHeight);
                    }
                }
            }
            // Detection only sees frames once rendering is decided, and it gets the rotated copy;
            // DetectThread swaps the dimensions to match.
            if (renderReady) {
                this.frameQueue.offer(new PreviewFrame(frameData));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns wbVideoPath unchanged when it is empty, or when the file appears within the 2 s of
     * waitForFile; returns "" when it does not. Called from the white-balance release callback and
     * from reportDetectResult.
     */
    public final String checkWhiteBalanceVideo() {
        if (!TextUtils.isEmpty(wbVideoPath)) {
            Analytics.traceId = traceId;
            Analytics analytics = Analytics.Holder.INSTANCE;
            LogUtil.append(analytics.buildEvent("whitebalance_exposure_video_detect", bizToken, livenessType));
            if (!waitForFile(wbVideoPath)) {
                Analytics.traceId = traceId;
                LogUtil.append(analytics.buildEvent("whitebalance_exposure_video_detect_fail", bizToken, livenessType));
                return "";
            }
            Analytics.traceId = traceId;
            LogUtil.append(analytics.buildEvent("whitebalance_exposure_video_detect_pass", bizToken, livenessType));
        }
        return wbVideoPath;
    }

    public final void checkDetectFinish() {
        synchronized (recordLock) {
            // A second call after the gate has opened returns here, so release callbacks that
            // arrive late cannot report twice.
            if (detectFinished) {
                return;
            }
            String log = "detectFinish: isScreenVideoOK = " + screenRecordOk.get();
            String log1 = "detectFinish: isCaptureOK = " + captureOk.get();
            String log2 = "detectFinish: isRecordOk = " + flashRecordOk.get();
            String log3 = "detectFinish: isAllFramesRecordOk = " + allFramesRecordOk.get();
            String log4 = "detectFinish: isVideoJDOK = " + jdRecordOk.get();
            String log5 = "detectFinish: isMoveRecordOk = " + moveRecordOk.get();
            String log6 = "detectFinish: isActionRecordOk = " + actionRecordOk.get();
            String log7 = "detectFinish: isVideoWBOK = " + wbRecordOk.get();
            String log8 = "detectFinish: isVideoForMode1Ok = " + mode1RecordOk.get();
            String log9 = "detectFinish: isVideoForMode2Ok = " + mode2RecordOk.get();
            // imageCount is the least number of files the upload list must hold; a shorter,
            // non-empty list is padded further down.
            int imageCount = 3;
            // In private mode the white-balance video always counts, and storage modes 1 and 2
            // replace the all-frames video with the mode-1 or mode-2 one. Outside private mode the
            // all-frames video always counts. A storageVideoMode other than 0, 1 or 2 leaves the
            // gate closed.
            if (isPrivate) {
                int mode = storageVideoMode;
                if (mode == 0) {
                    detectFinished = screenRecordOk.get() && captureOk.get() && flashRecordOk.get()
                            && allFramesRecordOk.get() && jdRecordOk.get() && moveRecordOk.get()
                            && actionRecordOk.get() && wbRecordOk.get();
                } else if (mode == 1) {
                    detectFinished = screenRecordOk.get() && captureOk.get() && flashRecordOk.get()
                            && jdRecordOk.get() && moveRecordOk.get() && actionRecordOk.get() && wbRecordOk.get()
                            && mode1RecordOk.get();
                } else if (mode == 2) {
                    detectFinished = screenRecordOk.get() && captureOk.get() && flashRecordOk.get()
                            && jdRecordOk.get() && moveRecordOk.get() && actionRecordOk.get() && wbRecordOk.get()
                            && mode2RecordOk.get();
                }
            } else {
                int mode = storageVideoMode;
                if (mode == 0) {
                    detectFinished = screenRecordOk.get() && captureOk.get() && flashRecordOk.get()
                            && allFramesRecordOk.get() && jdRecordOk.get() && moveRecordOk.get()
                            && actionRecordOk.get();
                } else if (mode == 1) {
                    detectFinished = screenRecordOk.get() && captureOk.get() && flashRecordOk.get()
                            && allFramesRecordOk.get() && jdRecordOk.get() && moveRecordOk.get()
                            && actionRecordOk.get() && mode1RecordOk.get();
                } else if (mode == 2) {
                    detectFinished = screenRecordOk.get() && captureOk.get() && flashRecordOk.get()
                            && allFramesRecordOk.get() && jdRecordOk.get() && moveRecordOk.get()
                            && actionRecordOk.get() && mode2RecordOk.get();
                }
                // Outside private mode the white-balance video counts only for flowState.mode 3;
                // in mode 0 it goes through the separate white-balance upload instead.
                if (flowState.mode == 3) {
                    detectFinished = detectFinished && wbRecordOk.get();
                }
            }
            String log10 = "detectFinish: localOk = " + detectFinished;
            // The finish work runs only on success with a listener and a handler. A failed result
            // still latches detectFinished but reports nothing here; handleStepChange reports
            // failures at step 16 itself.
            if (detectFinished && getDetectListener() != null && detectHandler != null && detectResult == 0) {
                byte[] bestImage = bestImageBytes;
                if (bestImage != null && bestImage.length > 0) {
                    int[] previewSize = getPreviewSize();
                    String log11 = "setActionBestImage mIsPrivate=" + isPrivate + " bestImageLen=" + bestImageBytes.length
                            + " lastBestImageIndex=" + bestActionIndex;
                    detectHandler.a(bestImageBytes, 0, previewSize[0], previewSize[1], bestActionIndex);
                }
                // Files are gathered only when an encryption key exists, since saveLivenessFiles
                // passes that key to FileUtil.packFiles.
                if (!TextUtils.isEmpty(getEncryptLivenessVideoKey())) {
                    int imageMode = settings.m2;
                    // The HD image written by onPicture is attached for image modes 2 and 3 when
                    // its file exists.
                    if ((imageMode == 2 || imageMode == 3) && hdImagePath != null && new File(hdImagePath).exists()) {
                        this.uploadFiles.add(new FaceLivenessFile(hdImagePath, "image", "hd"));
                    }
                    if (isSaveImage()) {
                        DetectHandler handler = detectHandler;
                        byte[] farImage = null;
                        byte[] nearImage;
                        if (handler == null) {
                            nearImage = null;
                        } else {
                            nearImage = handler.d();
                        }
                        DetectHandler handler2 = detectHandler;
                        if (handler2 != null) {
                            farImage = handler2.c();
                        }
                        int type = this.livenessType;
                        // Type 2 expects one image per action (the length of settings.e), or
                        // settings.h - 1 in speed mode; type 5 expects 3 plus its action count;
                        // type 3 and the others keep 3.
                        if (type == 2) {
                            if (speedAction) {
                                // In top-speed mode, the per-action stills from detectHandler.a() are written
                                // here, one file per index, as bizToken + "ac_" + i.
                                imageCount = settings.h - 1;
                                byte[][] actionImages = detectHandler.a();
                                for (int i = 0; i < actionImages.length; i++) {
                                    saveFile(actionImages[i], bizToken + "ac_" + i);
                                }
                            } else {
                                imageCount = settings.e.length;
                            }
                        } else if (type != 3 && type == 5) {
                            imageCount = 3 + getActionLiveActionCount();
                        }
                        // Padding repeats the first file: with imageCount 5 and 2 files, three
                        // copies of the first are appended, giving 5. An empty list is not padded.
                        int size = this.uploadFiles.size();
                        if (size < imageCount && size > 0) {
                            int missing = imageCount - size;
                            for (int i = 0; i < missing; i++) {
                                List<FaceLivenessFile> files = this.uploadFiles;
                                files.add(files.get(0));
                            }
                        }
                        // Type 7 adds the far and near mirror images from the handler, each
                        // written to tempDir under bizToken + "far" and "near".
                        if (this.livenessType == 7) {
                            String farPath = tempDir + "/" + bizToken + "far";
                            FileUtil.a(farImage, farPath);
                            FaceLivenessFile farFile = new FaceLivenessFile(farPath, "image", "");
                            this.uploadFiles.add(farFile);
                            String nearPath = tempDir + "/" + bizToken + "near";
                            FileUtil.a(nearImage, nearPath);
                            FaceLivenessFile nearFile = new FaceLivenessFile(nearPath, "image", "");
                            this.uploadFiles.add(nearFile);
                        }
                        String bestPath = tempDir + "/" + bizToken + "be";
                        FileUtil.a(nearImage, bestPath);
                        FaceLivenessFile bestFile = new FaceLivenessFile(bestPath, "image", "");
                        this.uploadFiles.add(bestFile);
                    }
                    if (isSaveVideo() && localVideoSupported) {
                        // Storage mode 0 picks the video by type: type 2 uses the action video
                        // when jdMode is 1 and the jd video otherwise; types 5 and 7 use the
                        // all-frames video stored as screenVideoPath; others keep the flash video.
                        String videoPath = this.flashVideoPath;
                        int mode = storageVideoMode;
                        if (mode == 0) {
                            int type = this.livenessType;
                            if (type == 2) {
                                if (jdMode == 1) {
                                    videoPath = actionVideoPath;
                                } else {
                                    videoPath = this.jdVideoPath;
                                }
                            } else if (type == 5 || type == 7) {
                                videoPath = screenVideoPath;
                            }
                        }
                        // Storage modes 1 and 2 use their own recording, but only when its path is
                        // set; otherwise the flash video path stays.
                        if (mode == 1 && !TextUtils.isEmpty(mode1VideoPath)) {
                            videoPath = mode1VideoPath;
                        }
                        if (storageVideoMode == 2 && !TextUtils.isEmpty(mode2VideoPath)) {
                            videoPath = mode2VideoPath;
                        }
                        try {
                            // With settings.g3 on, a video file that FileUtil.a does not accept
                            // fails the session with code 6 before the archive is built; the gate
                            // stays latched, so this happens once.
                            if (checkLocalVideo && !FileUtil.a(videoPath)) {
                                Analytics.traceId = traceId;
                                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("local_video_detect_fail", bizToken, this.livenessType));
                                reportDetectResult(6);
                                return;
                            }
                            this.uploadFiles.add(new FaceLivenessFile(videoPath, "video", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The archive is split into separate video and image files only outside
                    // private mode and when flowState.splitFiles is set.
                    saveLivenessFiles(!PrivateMode.enabled && flowState.splitFiles);
                }
                String log11 = "handlelocalinfo: mDetectResult = " + detectResult;
                reportDetectResult(detectResult);
            }
        }
    }

    /**
     * The stored override wins: 1 forces false and 2 forces true. Any other value defers to the
     * native detectHandler.h().
     */
    public final boolean isLowDevice() {
        int lowDevice = (Integer) FileUtil.a(appContext, "face_liveness_is_low_device", 0);
        if (lowDevice == 1) {
            return false;
        }
        if (lowDevice == 2) {
            return true;
        }
        return detectHandler.h();
    }

    /**
     * K2 0 disables screen recording and 1 enables it. 2 enables it only when there is no listener
     * or the projection object ScreenRecordBinder.projection exists.
     */
    public final boolean isScreenRecordEnabled() {
        int screenMode = settings.K2;
        return screenMode != 0 && (screenMode != 2 || getDetectListener() == null || ScreenRecordBinder.Holder.INSTANCE.projection != null);
    }

    /**
     * True for flowState.mode 3 outside private mode. In that phase saveImage and reportResult put
     * images into uploadParts as bytes.
     */
    public final boolean isWhiteBalancePhase() {
        return flowState.mode == 3 && !PrivateMode.enabled;
    }

    /**
     * Opens the camera through the controller with its open listener; any exception is printed and
     * reported as false.
     */
    public boolean startCamera() {
        try {
            CameraController cameraHelper = cameraController;
            cameraHelper.camera.open(!cameraHelper.isFrontCamera(), cameraHelper.contextRef.get().getApplicationContext(), cameraHelper.openListener);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Storage mode 1 only. Each entry to a mirror step starts a new bizToken + "md1" recording;
     * modeOneFrames starts again at 0.
     */
    public final void startModeOneRecording() {
        String log = "ModeRecording-- startLookMirrorTimes:" + lookMirrorTimes.get();
        if (needStorageVideo && storageVideoMode == 1) {
            // From the second entry on, the previous recording is stopped first, so mode1VideoPath
            // holds the last stopped recording.
            if (lookMirrorTimes.incrementAndGet() > 1) {
                stopMode1Recording();
            }
            try {
                mode1Lock.lock();
                FrameRecorder recorder = new FrameRecorder(appContext, bizToken + "md1");
                mode1Recorder = recorder;
                modeOneFrames = 0L;
                recorder.mode = RecordMode.AllFrames;
                recorder.stopWaitsForFile = true;
                int[] previewSize = getPreviewSize();
                if (recordCallbacks) {
                    new VideoMuxer(mode1Recorder, new VideoMode1RecordingListener(), previewSize[0], previewSize[1]);
                }
                mode1Recorder.prepare();
                mode1Recorder.start();
                mode1Lock.unlock();
            } catch (IOException e) {
                mode1Lock.unlock();
            }
        }
    }

    /**
     * Uploads the white-balance delta to url with the upload timeout from flowState.
     */
    public void autoUploadWhiteBalance(final String url, final int uploadType, final byte[] delta, final int resultCode) {
        String log = "mfxtest autoUploadWhiteBalance: delta len =" + delta.length;
        // keepAliveFlag is -1 for a failed result; otherwise 1 when credit_is_check is stored
        // true, else 0.
        int keepAlive = (Boolean) FileUtil.a(appContext, "credit_is_check", false) ? 1 : 0;
        int keepAliveFlag = resultCode != 0 ? -1 : keepAlive;
        String log1 = "autoUploadWhiteBalance:  start = " + System.currentTimeMillis();
        DeltaUploader.getInstance().upload(this.appContext, url, bizToken, uploadType, delta, keepAliveFlag, flowState.uploadTimeoutS, new UploadCallback() {
            @Override
            public void onFailure(int code, byte[] responseBody) {
                "mfxtest autoUploadWhiteBalance onFailure: response=".concat(new String(responseBody));
                // A failure with a code of 0 or more other than 500 reports at once. A negative
                // code or 500 retries while wbRetries, post-incremented, is below maxRetry: with
                // maxRetry 3 that gives three retries, and the fourth failure reports. The counter
                // is never reset within a session.
                if (code >= 0 && code != 500) {
                    onWhiteBalanceUploaded(FaceLivenessDetectorImpl.this, resultCode, false);
                } else {
                    FaceLivenessDetectorImpl detector = FaceLivenessDetectorImpl.this;
                    if (detector.wbRetries++ < detector.maxRetry) {
                        detector.autoUploadWhiteBalance(url, uploadType, delta, resultCode);
                    } else {
                        onWhiteBalanceUploaded(detector, resultCode, false);
                    }
                }
            }

            @Override
            public void onSuccess(String responseBody) {
                String log2 = "autoUploadWhiteBalance:  success = " + System.currentTimeMillis();
                String log3 = "mfxtest autoUploadWhiteBalance onSuccess: response=" + responseBody;
                onWhiteBalanceUploaded(FaceLivenessDetectorImpl.this, resultCode, true);
            }
        });
    }

    /**
     * Mode-2 frames are rotated upright with the preview size and keep the capture timestamp in
     * frame.timestampUs.
     */
    public final void recordMode2Frame(PreviewFrame frame) {
        mode2Lock.lock();
        FrameRecorder recorder = this.mode2Recorder;
        if (recorder != null) {
            byte[] rotated = FileUtil.a(frame.data, getPreviewWidth(), getPreviewHeight(), (360 - imageBufferAngle) % 360);
            long timestamp = frame.timestampUs;
            FrameMuxer muxer = recorder.muxer;
            if (muxer != null) {
                // A frame is accepted only while muxer.started is set and muxer.stopped is clear. Frames
                // before start or after stop are dropped. The counter and notifyAll wake the
                // thread that consumes muxer.lock.
                synchronized (muxer.lock) {
                    System.currentTimeMillis();
                    if (muxer.started && !muxer.stopped) {
                        Fall.B1(muxer.slot.ordinal(), 0, timestamp, rotated);
                        muxer.frameCount++;
                        muxer.lock.notifyAll();
                    }
                }
            }
        }
        mode2Lock.unlock();
    }

    /**
     * Uploads the liveness delta. keepAliveFlag is built as in autoUploadWhiteBalance, and retries
     * use their own counter, autoUploadRetries.
     */
    public void autoUpload(final String url, final int uploadType, final byte[] delta, final int resultCode) {
        String log = "mfxtest autoUpload: delta len =" + delta.length;
        int keepAlive = (Boolean) FileUtil.a(appContext, "credit_is_check", false) ? 1 : 0;
        int keepAliveFlag = resultCode != 0 ? -1 : keepAlive;
        DeltaUploader.getInstance().upload(this.appContext, url, bizToken, uploadType, delta, keepAliveFlag, flowState.uploadTimeoutS, new UploadCallback() {
            @Override
            public void onFailure(int code, byte[] responseBody) {
                "mfxtest autoUpload onFailure: response=".concat(new String(responseBody));
                // Retries follow the same rule as the white-balance upload, but only for
                // uploadType 1; a failed detection's delta (type 2) reports its first failure at
                // once.
                if (code >= 0 && code != 500) {
                    onLivenessUploaded(FaceLivenessDetectorImpl.this, resultCode, false);
                } else {
                    FaceLivenessDetectorImpl detector = FaceLivenessDetectorImpl.this;
                    if (detector.autoUploadRetries++ < detector.maxRetry) {
                        if (uploadType == 1) {
                            detector.autoUpload(url, uploadType, delta, resultCode);
                            return;
                        }
                    }
                    onLivenessUploaded(detector, resultCode, false);
                }
            }

            @Override
            public void onSuccess(String responseBody) {
                String log2 = "autoUpload: live success = " + System.currentTimeMillis();
                String log3 = "mfxtest autoUpload onSuccess: response=" + responseBody;
                onLivenessUploaded(FaceLivenessDetectorImpl.this, resultCode, true);
            }
        });
    }

    /**
     * Builds the final delta and routes it. The failure code picks the event logged: 1 timeout, 4
     * user cancel, 5 and 8 screen video, 6 local video, any other value action fail. Then it waits
     * for the liveness video, gathers face points and native collect data, encodes the header,
     * chooses the events, attaches the HD picture, tags the header, waits for device info, builds
     * the delta through detectHandler and sends it according to flowState.mode.
     */
    public void reportDetectResult(int code) {
        // resultKind is 1 for success and 2 for failure; it becomes the upload type, and only type
        // 1 uploads are retried.
        int resultKind;
        if (code != 0) {
            resultKind = 2;
        } else {
            resultKind = 1;
        }
        if (code != 0) {
            if (code == 1) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_detect:time_out", bizToken, this.livenessType));
            } else if (code == 5) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_detect:scrn_video_generate_fail", bizToken, this.livenessType));
            } else if (code == 6) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_detect:local_video_detect_fail", bizToken, this.livenessType));
            } else if (code == 8) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_detect:scrn_video_save_fail", bizToken, this.livenessType));
            } else if (code == 4) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_detect:user_cancel", bizToken, this.livenessType));
            } else {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_detect:action_fail", bizToken, this.livenessType));
            }
        }
        byte[] delta;
        try {
            boolean videoOk;
            if (code == 0) {
                Analytics.traceId = traceId;
                Analytics analytics = Analytics.Holder.INSTANCE;
                LogUtil.append(analytics.buildEvent("video_detect", bizToken, this.livenessType));
                // Type 2 checks the action video and others the flash video, waiting up to 2 s;
                // speed action skips the wait and reports the video as absent.
                String videoPath = this.livenessType == 2 ? actionVideoPath : flashVideoPath;
                if (!speedAction) {
                    videoOk = waitForFile(videoPath);
                } else {
                    videoOk = false;
                }
                Analytics.traceId = traceId;
                LogUtil.append(analytics.buildEvent(videoOk ? "video_detect_pass" : "video_detect_fail", bizToken, this.livenessType));
            } else {
                videoOk = false;
            }
            // Without a usable video the action end indexes are left out of the header.
            if (!videoOk) {
                actionMoveIndexes.clear();
            }
            // Success maps to 0, timeout (code 1) to 3002 and any other failure to 3003.
            int hibernationCode = code == 0 ? 0 : code == 1 ? 3002 : 3003;
            // A reflective check on an external class runs; when it returns true, a
            // CHECK_USB_CONNECT exec entry with detail "1" is appended to SafeConfigHolder.config.
            // Any reflection failure counts as false.
            if (NativeSafeDataUtil.isEnabled()) {
                FileUtil.j(this.appContext);
                Context context = this.appContext;
                boolean usbConnected = false;
                try {
                    Class<?> safeClass = Class.forName("com.neutralbase.safex.Um6");
                    usbConnected = (Boolean) safeClass.getMethod("u3", Context.class).invoke(null, context);
                } catch (Throwable e) {}
                if (usbConnected) {
                    SafeConfigBean config = SafeConfigHolder.config;
                    if (config != null) {
                        List<SafeConfigBean.ExecBean> exec = config.getExec();
                        SafeConfigBean.ExecBean bean = new SafeConfigBean.ExecBean();
                        bean.setName("CHECK_USB_CONNECT");
                        ArrayList<String> detail = new ArrayList<>();
                        detail.add("1");
                        bean.setDetail(detail);
                        exec.add(bean);
                    }
                }
            }
            ArrayList<Object> facePoints = new ArrayList<>();
            // Face points come from the face track recorder's points method by reflection; a null
            // method or any error gives an empty list. The session is ended after the read.
            FaceTrackRecorder helper = faceRectHelper;
            if (helper != null) {
                List<?> points;
                try {
                    Method method = helper.pointsMethod;
                    points = method == null ? new ArrayList<>() : (List<?>) method.invoke(helper.target, helper.session);
                } catch (Throwable e) {
                    points = new ArrayList<>();
                }
                facePoints.addAll(points);
                faceRectHelper.endSession();
            }
            byte[] compressedData = "".getBytes();
            float zeroPeak = 0.0F;
            float averagePeakCount = 0.0F;
            float averageZeroPeak = 0.0F;
            int peakCount = 0;
            int totalFrames = 0;
            // Collect data is read only when analysis ran, under detectHandler.g like the analysis
            // calls. Otherwise the header gets zeros and the delta an empty compressed block.
            if (this.analysisEnabled) {
                FinalCollect collect;
                synchronized (detectHandler.g) {
                    collect = Summer.a().D44();
                }
                if (collect != null) {
                    compressedData = collect.getCompressed_data();
                    zeroPeak = collect.getZero_peak();
                    peakCount = collect.getPeak_count();
                    totalFrames = collect.getTotal_frames();
                    averagePeakCount = collect.getAverage_peak_count();
                    averageZeroPeak = collect.getAverage_zero_peak();
                }
            }
            String header = ParamEncoder.encode(code, hibernationCode, getActionTypes(), actionMoveIndexes, this.qualityCode,
                    this.evLight, this.flashColors, this.flashSequenceIndex, facePoints, this.analysisEnabled,
                    this.renderFlag ? 1 : 0, detectPoints, zeroPeak, peakCount, totalFrames, averagePeakCount,
                    averageZeroPeak, true);
            // The white-balance video is included in private mode and in modes 3 and 5, with the 2
            // s file wait of checkWhiteBalanceVideo.
            String wbVideo = "";
            if (isPrivate || flowState.mode == 3 || flowState.mode == 5) {
                wbVideo = checkWhiteBalanceVideo();
            }
            String events;
            // On success outside private mode with white balance or exposure on, the pass event
            // was already queued by the white-balance path. The stored LogUtil.finalEvents is reused instead of
            // collecting again.
            if (code == 0) {
                if (!whiteBalance && !exposureMode) {
                    Analytics.traceId = traceId;
                    LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("pass_detect", bizToken, this.livenessType));
                    events = LogUtil.getEvents();
                } else if (!isPrivate) {
                    events = LogUtil.finalEvents;
                } else {
                    events = LogUtil.getEvents();
                }
            } else {
                events = LogUtil.getEvents();
            }
            SdkSettings config = settings;
            int imageMode = config.m2;
            byte[] hdImage = null;
            // The queue size is checked first, so take() does not block when no HD picture was
            // offered by onPicture(byte[]).
            if ((imageMode == 1 || imageMode == 3) && config.l2 && pictureQueue.size() > 0) {
                byte[] picture = pictureQueue.take();
                hdImage = FileUtil.a(this.appContext, picture, settings.k2);
            }
            byte[] hdImageData = hdImage == null ? "".getBytes() : hdImage;
            // With recording enabled all video paths are blanked. For type 2 the action video is
            // already the liveness video, so it is never passed again as the separate action
            // video.
            boolean recordingEnabled = isRecordingEnabled();
            String livenessVideo = recordingEnabled ? "" : (this.livenessType == 2 ? actionVideoPath : flashVideoPath);
            String actionVideo = recordingEnabled || this.livenessType == 2 ? "" : actionVideoPath;
            String wbVideoFinal = recordingEnabled ? "" : wbVideo;
            String moveVideo = recordingEnabled ? "" : moveVideoPath;
            // Outside private mode the header gets the extra tags and any performance JSON
            // collected by DetectThread.
            if (!isPrivate) {
                header = buildDeltaHeaderWithTags(header, recordingEnabled);
            }
            if (!isPrivate) {
                header = mergePerformanceIntoUserInfo(header);
            }
            // Blocks up to 10 s for the background device info and consumes it; empty bytes are
            // used when nothing was collected.
            byte[] deviceInfo = getDeviceInfoZipForDelta();
            boolean liveSuccess = code == 0;
            String log = "getDelta mIsPrivate=" + isPrivate + " isLiveSuccess=" + liveSuccess + " deltaPath=packageDelta";
            CameraController cameraHelper = cameraController;
            delta = detectHandler.a(isPrivate, header, liveSuccess, videoOk, events, "", livenessVideo, wbVideoFinal, actionVideo,
                    moveVideo, compressedData, hdImageData, deviceInfo, cameraHelper.pictureWidth, cameraHelper.pictureHeight);
            // Private mode only: copies of the delta and header are written to the app's own
            // cache with a shared millisecond suffix so the pair can be matched; the previous pair
            // is removed first. Any error here is ignored and does not affect the report.
            if (isPrivate && delta != null && delta.length > 0) {
                try {
                    File debugDir = new File(this.appContext.getCacheDir(), "delta_debug");
                    if (debugDir.isDirectory() || debugDir.mkdirs()) {
                        File[] previous = debugDir.listFiles();
                        for (int i = 0; previous != null && i < previous.length; i++) {
                            previous[i].delete();
                        }
                        String time = String.valueOf(System.currentTimeMillis());
                        File deltaFile = new File(debugDir, "delta_" + time + ".bin");
                        File headerFile = new File(debugDir, "header_" + time + ".json");
                        try (FileOutputStream stream = new FileOutputStream(deltaFile)) {
                            stream.write(delta);
                        }
                        try (FileOutputStream stream = new FileOutputStream(headerFile)) {
                            stream.write(header.getBytes("UTF-8"));
                        }
                        String log1 = "saved delta_debug: delta=" + deltaFile.getAbsolutePath() + " len=" + delta.length
                                + " header=" + headerFile.getAbsolutePath() + " headerLen=" + header.length();
                    }
                } catch (Throwable e) {}
            }
        } catch (Exception e) {
            String log = "e :" + e.getMessage();
            e.printStackTrace();
            delta = "".getBytes();
        }
        // Outside private mode, mode 0 uploads every result: success as type 1 and failure as type
        // 2. A failure is also sent through data sync in mode 5 as Base64, then reported with
        // empty data. A success in mode 0 waits for the upload under a watchdog; mode 5 hands the
        // delta to the sync callback and finishes; other modes report the delta directly.
        if (!isPrivate) {
            FlowState state = flowState;
            if (state.mode == 0) {
                autoUpload(state.address, resultKind, delta, code);
            }
            if (code != 0) {
                // Flag 0 is Base64.DEFAULT, which inserts line breaks into the encoded text.
                String base64 = Base64.encodeToString(delta, 0);
                if (flowState.mode == 5) {
                    FaceLivenessDataSyncCallback callback = dataSyncCallback;
                    if (callback != null) {
                        callback.performDataSync(bizToken, 2, base64, new FaceLivenessDataSyncResponse() {
                            @Override
                            public void onResponse(int errCode, String data) {}
                        });
                    }
                }
                reportResult(code, "".getBytes());
            } else {
                FlowState currentState = flowState;
                int mode = currentState.mode;
                if (mode == 0) {
                    // Upload watchdog. With r2 = 3 retries and flowState.uploadTimeoutS = 15 it is ((3 + 1) *
                    // 15 + 10) * 1000 = 70,000 ms. onLivenessUploaded cancels it.
                    long timeout = ((long) (settings.r2 + 1) * currentState.uploadTimeoutS + 10L) * 1000L;
                    timeoutTimer = new Timer();
                    UploadTimeoutTask timeoutTask = new UploadTimeoutTask(this);
                    timeoutTimer.schedule(timeoutTask, timeout);
                } else if (mode == 5) {
                    dataSyncCallback.onGetFaceliveData(delta);
                    releaseResources();
                    LivenessEngine.Holder.INSTANCE.notifyDetectFinish(DetectResultCode.SUCCESS, getFaceInfo(), "".getBytes(), null, null);
                    releaseResources();
                } else {
                    reportResult(code, delta);
                }
            }
        } else {
            // Private mode hands the delta back only on success; a failure is reported with empty
            // data.
            reportResult(code, code != 0 ? "".getBytes() : delta);
        }
    }

    /**
     * Adds ld_tag from detectHandler.h(), network_mode, frame_rate, wn_tag and nv_tag to the JSON
     * header. With wn_tag 1, liveness_config is removed and a non-empty encryption key is added as
     * e_l_v_k. A header that does not parse as a JSON object comes back unchanged.
     */
    public final String buildDeltaHeaderWithTags(String header, boolean recordingEnabled) {
        try {
            JSONObject object = new JSONObject(header);
            object.put("ld_tag", detectHandler.h() ? 1 : 0);
            FlowState state = flowState;
            int networkMode = -1;
            int mode;
            if (state != null) {
                mode = state.mode;
            } else {
                mode = -1;
            }
            int frameRate = 0;
            // network_mode maps flowState.mode 0, 3 and 5 to 0, 1 and 2; any other mode, or no
            // flowState, gives -1.
            if (mode != 0) {
                if (mode != 3) {
                    if (mode == 5) {
                        networkMode = 2;
                    }
                } else {
                    networkMode = 1;
                }
            } else {
                networkMode = 0;
            }
            object.put("network_mode", networkMode);
            float[] info = detectHandler.e();
            if (info.length >= 1) {
                float avgDuration = info[0];
                if (avgDuration > 0.0F) {
                    // detectHandler.e()[0] is an average frame duration in milliseconds. For example, 33.3 ms
                    // rounds to a frame rate of 30. A zero or missing value leaves 0.
                    frameRate = (int) Math.round(1000.0 / avgDuration);
                }
            }
            object.put("frame_rate", frameRate);
            int wnTag = LivenessEngine.Holder.INSTANCE.r ? 1 : 0;
            if (wnTag == 1) {
                object.remove("liveness_config");
            }
            object.put("wn_tag", wnTag);
            object.put("nv_tag", recordingEnabled ? 1 : 0);
            if (wnTag == 1) {
                String key = getEncryptLivenessVideoKey();
                if (key != null && !key.isEmpty()) {
                    object.put("e_l_v_k", key);
                }
            }
            return object.toString();
        } catch (Exception e) {
            String log = "buildDeltaHeaderWithTags failed: " + e.getMessage();
            return header;
        }
    }

    /**
     * Writes one flash frame with a microsecond timestamp from System.nanoTime() / 1000, with the
     * same started and stopped check as recordMode2Frame.
     */
    public final void recordFlashFrame(byte[] data) {
        if (data == null) {
            return;
        }
        FrameRecorder recorder = this.flashRecorder;
        if (recorder != null) {
            long timestamp = System.nanoTime() / 1000L;
            FrameMuxer muxer = recorder.muxer;
            if (muxer != null) {
                synchronized (muxer.lock) {
                    System.currentTimeMillis();
                    if (muxer.started && !muxer.stopped) {
                        Fall.B1(muxer.slot.ordinal(), 0, timestamp, data);
                        muxer.frameCount++;
                        muxer.lock.notifyAll();
                    }
                }
            }
        }
        // The count grows even without a recorder, and three stills are saved by position: frame
        // 1, frame total / 2 and frame total. With flashFrameTotal 14 they are frames 1, 7 and 14;
        // saveImage itself decides whether they are kept.
        int frame = flashFrameCount + 1;
        flashFrameCount = frame;
        if (frame == 1) {
            String log = "recordVideo: recordFrame = " + flashFrameCount;
            saveImage(data, getPreviewWidth(), getPreviewHeight(), bizToken + "1", -1, "image_flash1");
        } else {
            int total = this.flashFrameTotal;
            if (frame == total / 2) {
                String log = "recordVideo: recordFrame = " + flashFrameCount;
                saveImage(data, getPreviewWidth(), getPreviewHeight(), bizToken + "2", -1, "image_flash2");
            } else if (frame == total) {
                String log = "recordVideo: recordFrame = " + flashFrameCount;
                saveImage(data, getPreviewWidth(), getPreviewHeight(), bizToken + "3", -1, "image_flash3");
            }
        }
    }

    /**
     * Writes move frames only while move recording is enabled and a move recorder exists. Fall.B1
     * gets 4 as its first argument and moveFrameCount as its index, not a muxer slot ordinal, so
     * no started check applies.
     */
    public final void recordMoveFrame(byte[] data) {
        if (!isMoveRecordEnabled()) {
            return;
        }
        String log = "recordMoveVideo: moveVideoFrame = " + moveFrameCount;
        if (moveRecorder != null) {
            long timestamp = System.nanoTime() / 1000L;
            Fall.B1(4, moveFrameCount, timestamp, data);
        }
    }

    /**
     * settings.s is a JSON array of ints such as "[1,3]", which gives {1, 3}; optInt turns a
     * non-numeric entry into 0. Bad JSON, an empty string or an empty array sends nothing to the
     * native side.
     */
    public final void setBadImageTypeArray(int step) {
        SdkSettings config = settings;
        int[] types;
        if (!TextUtils.isEmpty(config.s)) {
            try {
                JSONArray array = new JSONArray(config.s);
                types = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    types[i] = array.optInt(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                types = null;
            }
        } else {
            types = null;
        }
        if (types != null && types.length > 0) {
            DetectHandler handler = detectHandler;
            String log = "try setBadImageTypeArray: handle = " + handler.a + " tid:" + Thread.currentThread().getId();
            synchronized (DetectHandler.class) {
                if (handler.a != 0L) {
                    String log1 = "setBadImageTypeArray: handle = " + handler.a + " tid:" + Thread.currentThread().getId();
                    Summer.a().D23(handler.a, step, types);
                }
            }
        }
    }

    /**
     * Writes rotated frames only while the last FrameResult reported screenRecord. Errors are
     * printed and swallowed, so onFrame still goes on to the mode-1 and mode-2 writes.
     */
    public final void recordJdFrame(PreviewFrame frame) {
        try {
            FrameRecorder recorder = this.jdRecorder;
            if (recorder != null && screenRecording) {
                byte[] rotated = FileUtil.a(frame.data, getPreviewWidth(), getPreviewHeight(), (360 - imageBufferAngle) % 360);
                long timestamp = frame.timestampUs;
                FrameMuxer muxer = recorder.muxer;
                if (muxer != null) {
                    synchronized (muxer.lock) {
                        System.currentTimeMillis();
                        if (muxer.started && !muxer.stopped) {
                            Fall.B1(muxer.slot.ordinal(), 0, timestamp, rotated);
                            muxer.frameCount++;
                            muxer.lock.notifyAll();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * On success it finishes only once both the liveness and the white-balance uploads are done; a
     * failure finishes at once. finishRequested makes sure there is one release and one notify per
     * session. Both callers hold the detector's monitor.
     */
    public final void finishLiveness(boolean success) {
        if (success) {
            if (livenessUploadDone && whiteBalanceUploadDone && !finishRequested) {
                finishRequested = true;
                releaseResources();
                LivenessEngine.Holder.INSTANCE.notifyDetectFinish(DetectResultCode.SUCCESS, getFaceInfo(), "".getBytes(), null, null);
            }
        } else if (!finishRequested) {
            finishRequested = true;
            releaseResources();
            LivenessEngine.Holder.INSTANCE.notifyDetectFinish(DetectResultCode.UPLOAD_FAILED, getFaceInfo(), "".getBytes(), null, null);
        }
    }

    /**
     * Per-frame handler called by DetectThread. It passes the face rect on, runs handleStepChange
     * for transitions, then does the per-step work: error events for the mirror and buffer steps,
     * move and action frame recording, action change tracking, white-balance stepping, light
     * readings and flash colour changes. Each step branch returns, so only one of them runs per
     * frame.
     */
    public void handleDetectResult(FrameResult result, PreviewFrame frame) {
        if (result != null && getDetectListener() != null) {
            DetectHandler handler = detectHandler;
            synchronized (DetectHandler.class) {
                if (handler.a != 0L) {
                    Summer.a().D12(handler.a);
                }
            }
            // lastStepReal is set to the current step after handleStepChange, so checks on it
            // there compare against the previous frame's step.
            currentStep = result.step;
            screenRecording = result.screenRecord;
            detectEventId = result.eventId;
            // With a zero handle the last known rect is reused. The rect is passed by reflection
            // to the face track recorder, and any error there is ignored.
            if (faceRectHelper != null) {
                DetectHandler rectHandler = detectHandler;
                String log = " try getFaceRect: handle = " + rectHandler.a + " tid:" + Thread.currentThread().getId();
                int[] rect;
                synchronized (DetectHandler.class) {
                    if (rectHandler.a == 0L) {
                        rect = rectHandler.lastFaceRect;
                    } else {
                        String log1 = "getFaceRect: handle = " + rectHandler.a + " tid:" + Thread.currentThread().getId();
                        rect = Summer.a().D33(rectHandler.a);
                    }
                }
                FaceTrackRecorder helper = faceRectHelper;
                try {
                    Method method = helper.rectMethod;
                    if (method != null) {
                        method.invoke(helper.target, helper.session, rect[0], rect[1], rect[2], rect[3]);
                    }
                } catch (Throwable e) {}
            }
            String log = "handleDetectResult:" + result.toString();
            handleStepChange(result, frame);
            lastStepReal = currentStep;
            lastStep = currentStep;
            // DetectStepLookMirror / DetectStepWhiteBalance / DetectStepFinish
            if (currentStep != 4 && currentStep != 17 && currentStep != 16) {
                int type = this.livenessType;
                if (type == 7 || type == 5) {
                    recordAllFrame(frame.data);
                }
            }
            int messageCode = result.message;
            if (currentStep == 4 || currentStep == 1) {
                // DetectStepLookMirror / DetectStepFarLookMirror
                if (messageCode == 6 || messageCode == 7) {
                    adjustExposure(messageCode, settings.r == 1);
                }
                getDetectListener().onMirrorError(messageCode);
                // Mirror errors 1 to 18, except 14, are logged only when they differ from the
                // previous one, so a repeated error logs once while onMirrorError still fires
                // every frame. A new error also clears the action timer flag.
                if (messageCode > 0 && messageCode <= 18 && messageCode != 14 && lastErrorType != messageCode) {
                    lastErrorType = messageCode;
                    if (actionTimerStarted) {
                        System.currentTimeMillis();
                        actionTimerStarted = false;
                    }
                    String event;
                    if (this.livenessType == 7) {
                        event = currentStep == 1 ? "fail_far_mirror" : "fail_near_mirror";
                    } else {
                        event = "fail_mirror";
                    }
                    Analytics.traceId = traceId;
                    LogUtil.append(Analytics.Holder.INSTANCE.buildEvent(event, bizToken, this.livenessType, messageCode,
                            UUID.randomUUID().toString(), detectEventId, renderFlag));
                }
                return;
            }
            if (currentStep == 2 || currentStep == 3) {
                // DetectStepDistanceMove / DetectStepFaceAlign
                recordMoveFrame(frame.data);
                // The move steps log face_find only when settings.c1 is off, with the same range
                // and no-repeat rule as the mirror steps.
                if (settings.c1 || messageCode <= 0 || messageCode > 18 || messageCode == 14 || lastErrorType == messageCode) {
                    return;
                }
                lastErrorType = messageCode;
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("face_move:face_find", bizToken, this.livenessType));
                return;
            }
            if (currentStep == 5 || currentStep == 7) {
                // DetectStepOnlyAction / DetectStepAction
                recordActionFrame(frame);
                int actionIndex = result.actionIndex;
                int action = result.action;
                String log1 = "coolor handleDetectResult: currentActionIndex = " + actionIndex
                        + "      , currentAction = " + action + "   lastIndex:" + lastActionIndex + "  lastAction:"
                        + lastActionType;
                int qualityError = result.qualityError;
                // lastQualityError starts at 10, so an error of 10 on the first action frames is
                // not logged; 0 never is.
                if (this.lastQualityError != qualityError && qualityError != 0) {
                    this.lastQualityError = qualityError;
                    Analytics.traceId = traceId;
                    String token = bizToken;
                    int type = this.livenessType;
                    JSONObject object;
                    try {
                        object = new JSONObject();
                        object.put("type", "track");
                        object.put("project", Analytics.traceId);
                        object.put("event_id", UUID.randomUUID().toString());
                        object.put("time", System.currentTimeMillis());
                        String errorName = "" + qualityError;
                        // A code inside the names table is logged by name, any larger one by
                        // number: with a 12-entry table, code 15 logs action_error:15.
                        if (qualityError > 0) {
                            String[] errorNames = Analytics.qualityErrorNames;
                            if (qualityError < errorNames.length) {
                                errorName = errorNames[qualityError];
                            }
                        }
                        object.put("event", "action_error:" + errorName);
                        JSONObject properties = new JSONObject();
                        properties.put("biz_token", token);
                        properties.put("liveness", type);
                        properties.put("try_times", 0);
                        properties.put("index", ++Analytics.eventIndex);
                        object.put("properties", properties);
                        Analytics.lastEvent = "action_error";
                    } catch (JSONException e) {
                        e.printStackTrace();
                        object = null;
                    }
                    LogUtil.append(object);
                }
                // Non-empty action attributes are logged on every frame, parsed as a JSON array; a
                // parse failure appends null.
                if (!TextUtils.isEmpty(result.actionAttributes)) {
                    Analytics.traceId = traceId;
                    String token = bizToken;
                    int type = this.livenessType;
                    String actionAttr = result.actionAttributes;
                    JSONObject object;
                    try {
                        object = new JSONObject();
                        object.put("type", "track");
                        object.put("project", Analytics.traceId);
                        object.put("event_id", UUID.randomUUID().toString());
                        object.put("time", System.currentTimeMillis());
                        object.put("event", "action_attr");
                        JSONObject properties = new JSONObject();
                        properties.put("biz_token", token);
                        properties.put("liveness", type);
                        properties.put("try_times", 0);
                        properties.put("index", ++Analytics.eventIndex);
                        if (!TextUtils.isEmpty(actionAttr)) {
                            properties.put("action_attr", new JSONArray(actionAttr));
                        }
                        object.put("properties", properties);
                        Analytics.lastEvent = "action_attr";
                    } catch (Throwable e) {
                        e.printStackTrace();
                        object = null;
                    }
                    LogUtil.append(object);
                }
                // On a new action index, the previous action, if there was one, is closed: the
                // best image index is refreshed, the current Fall.B6() count marks its end in the
                // recorder and in actionMoveIndexes, the frame is saved as its still and a pass
                // event is logged. Then the listener and an enter event report the new action.
                if (actionIndex != lastActionIndex) {
                    String log2 = "update --currentActionIndex:" + actionIndex;
                    if (lastActionType != -1) {
                        String log3 = "update --lastAction:" + lastActionType;
                        updateBestImageActionIndex();
                        int bufferCount = Fall.B6();
                        FrameRecorder recorder = this.actionRecorder;
                        if (recorder != null) {
                            recorder.markActionEnd(bufferCount);
                        }
                        actionMoveIndexes.add(bufferCount);
                        saveImage(frame.data, getPreviewWidth(), getPreviewHeight(), bizToken + lastActionIndex, lastActionType, "");
                        Analytics.traceId = traceId;
                        int passedAction = lastActionType;
                        String token = bizToken;
                        JSONObject object;
                        try {
                            object = new JSONObject();
                            object.put("event_id", UUID.randomUUID().toString());
                            object.put("type", "track");
                            object.put("project", Analytics.traceId);
                            object.put("time", System.currentTimeMillis());
                            object.put("event", Analytics.actionEvent("pass", passedAction));
                            JSONObject properties = new JSONObject();
                            properties.put("biz_token", token);
                            properties.put("liveness", 2);
                            properties.put("try_times", 0);
                            properties.put("index", ++Analytics.eventIndex);
                            object.put("properties", properties);
                            Analytics.lastEvent = "pass";
                        } catch (JSONException e) {
                            e.printStackTrace();
                            object = null;
                        }
                        LogUtil.append(object);
                    }
                    getDetectListener().onActionChange(actionIndex, action);
                    Analytics.traceId = traceId;
                    String token = bizToken;
                    JSONObject object;
                    try {
                        object = new JSONObject();
                        object.put("event_id", UUID.randomUUID().toString());
                        object.put("type", "track");
                        object.put("project", Analytics.traceId);
                        object.put("time", System.currentTimeMillis());
                        object.put("event", Analytics.actionEvent("enter", action));
                        JSONObject properties = new JSONObject();
                        properties.put("biz_token", token);
                        properties.put("liveness", 2);
                        properties.put("try_times", 0);
                        properties.put("index", ++Analytics.eventIndex);
                        object.put("properties", properties);
                        Analytics.lastEvent = "enter";
                    } catch (JSONException e) {
                        e.printStackTrace();
                        object = null;
                    }
                    LogUtil.append(object);
                    lastActionType = action;
                    lastActionIndex = actionIndex;
                }
                return;
            }
            if (currentStep == 10) {
                // DetectStepActionWaiting
                String log1 = "handleDetectResult: qualityErrorType = " + messageCode;
                // For messages 6 and 7 the listener is told only when adjustExposure returns
                // false; other messages always reach it.
                if (messageCode != 6 && messageCode != 7 || !adjustExposure(messageCode, settings.r == 1)) {
                    getDetectListener().onMirrorError(messageCode);
                }
                // At the buffer step the logged range is 1 to 16, again skipping 14 and repeats.
                if (messageCode > 0 && messageCode <= 16 && messageCode != 14 && lastErrorType != messageCode) {
                    lastErrorType = messageCode;
                    Analytics.traceId = traceId;
                    LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_buffer", bizToken, this.livenessType, messageCode,
                            UUID.randomUUID().toString(), detectEventId));
                }
                return;
            }
            if (currentStep == 17) {
                // DetectStepWhiteBalance
                if (!captureOk.get()) {
                    return;
                }
                FrameRecorder recorder = this.wbRecorder;
                if (recorder != null) {
                    byte[] data = frame.data;
                    long timestamp = System.nanoTime() / 1000L;
                    FrameMuxer muxer = recorder.muxer;
                    if (muxer != null) {
                        synchronized (muxer.lock) {
                            System.currentTimeMillis();
                            if (muxer.started && !muxer.stopped) {
                                Fall.B1(muxer.slot.ordinal(), 0, timestamp, data);
                                muxer.frameCount++;
                                muxer.lock.notifyAll();
                            }
                        }
                    }
                }
                // whiteBalanceFrames counts step-17 frames: each one steps the camera, and from
                // wbThreshold on the native check runs.
                if (whiteBalance) {
                    cameraController.camera.setWhiteBalanceStep(whiteBalanceFrames++);
                    if (whiteBalanceFrames >= wbThreshold) {
                        whiteBalancePassed = Spring.C7(frame.data, getPreviewWidth(), getPreviewHeight(), regionX, regionY);
                    }
                } else if (exposureMode) {
                    cameraController.camera.setExposureStep(whiteBalanceFrames++);
                    if (whiteBalanceFrames >= wbThreshold) {
                        whiteBalancePassed = Spring.C8(frame.data, getPreviewWidth(), getPreviewHeight(), regionX, regionY);
                    }
                }
                // Reaching wbFrameTarget passes regardless of the check: with wbThreshold 10 and
                // wbFrameTarget 30, frames 10 to 29 need the check to pass and frame 30 passes
                // anyway.
                if (whiteBalanceFrames == wbFrameTarget) {
                    whiteBalancePassed = true;
                }
                if (whiteBalancePassed) {
                    if (whiteBalance) {
                        Analytics.traceId = traceId;
                        Analytics analytics = Analytics.Holder.INSTANCE;
                        LogUtil.append(analytics.buildEvent("pass_whitebalance", bizToken, this.livenessType));
                        Analytics.traceId = traceId;
                        LogUtil.append(analytics.buildEvent("pass_whitebalance_frame:" + whiteBalanceFrames, bizToken, this.livenessType));
                    } else if (exposureMode) {
                        Analytics.traceId = traceId;
                        Analytics analytics = Analytics.Holder.INSTANCE;
                        LogUtil.append(analytics.buildEvent("pass_exposure", bizToken, this.livenessType));
                        Analytics.traceId = traceId;
                        LogUtil.append(analytics.buildEvent("pass_exposure_frame:" + whiteBalanceFrames, bizToken, this.livenessType));
                    }
                    // On a pass, detectHandler.a(false) undoes the a(true) made in init and the
                    // white-balance video stops; its release callback drives the rest. White
                    // balance goes back to auto.
                    detectHandler.a(false);
                    stopWbRecording();
                    if (whiteBalance) {
                        cameraController.camera.setWhiteBalance("auto");
                    }
                }
                return;
            }
            if (currentStep == 12) {
                // DetectStepLightEV
                SdkSettings config = settings;
                if (!config.g2) {
                    return;
                }
                // Light readings are requested only when g2 and y2 are both set. Results arrive in
                // onLight(double).
                if (config.y2) {
                    cameraController.camera.readExposure(this);
                }
                return;
            }
            if (currentStep == 14) {
                // DetectStepFlashing
                if (flashRecordPending) {
                    flashRecordPending = false;
                    recordFlashFrame(frame.data);
                }
                FaceLivenessDetectListener listener = getDetectListener();
                float progress = result.progress;
                int total = this.flashFrameTotal;
                // Progress is scaled by total / (total - 2): with flashFrameTotal 14 the factor is
                // about 1.167, so a native progress of 0.6 shows as 0.7.
                listener.onProgress(progress * (total * 1.0F / (total - 2)));
                String color;
                if (firstFlashPending) {
                    firstFlashPending = false;
                    color = nextFlashColor();
                } else {
                    color = null;
                }
                if ((flashCounter += 1L) > 0) {
                    flashRecordPending = true;
                } else {
                    flashRecordPending = false;
                }
                String log1 = "doFlashLight: flashIndex = " + flashCounter;
                // The colour advances every flashRepeatCount frames. With 3 repeats, colours
                // change on frames 1, 4, 7 and so on; the frame that changes it counts as its first.
                if (flashCounter == flashRepeatCount + 1L) {
                    flashCounter = 1L;
                    color = nextFlashColor();
                }
                currentFlashColorValue = color;
                if (settings.g2 && color != null && !color.equals(lastFlashColor)) {
                    getDetectListener().onColorChange(currentFlashColorValue);
                    lastFlashColor = currentFlashColorValue;
                }
                return;
            }
            // In speed action the native progress is passed through unscaled.
            if (currentStep == 19) {
                // DetectStepActionTopspeed
                getDetectListener().onProgress(result.progress);
            }
        }
    }

    /**
     * Runs on every analysed frame. Low-device handling and logging come first; the rest runs only
     * when the step changed, setting detectResult, notifying the listener and the face track
     * recorder, then doing the entry work for the new step, with lastStep still holding the
     * previous one.
     */
    public void handleStepChange(FrameResult result, PreviewFrame frame) {
        // A low device without video saving stops every recording once; lowDeviceStopped keeps
        // this to one time per session.
        if (isLowDevice() && (!isSaveVideo() || !localVideoSupported) && !lowDeviceStopped) {
            lowDeviceStopped = true;
            float[] info = detectHandler.e();
            String log = "low device detected, stop video recording. isLowDevice=true, avgDurationMs="
                    + (info.length >= 1 ? info[0] : 0.0F) + ", durationThresholdMs=" + (info.length >= 2 ? info[1] : 0.0F)
                    + ", fpsThreshold=" + (info.length >= 3 ? info[2] : 0.0F);
            stopFlashRecording();
            stopActionRecording();
            stopJdRecording();
            stopWbRecording();
            stopAllFramesRecording();
            stopMoveRecording();
        }
        // The low-device info is logged once per session when the native side reports a low
        // device.
        if (detectHandler.h() && !lowDeviceLogged) {
            lowDeviceLogged = true;
            float[] info = detectHandler.e();
            if (info.length >= 3) {
                String log = "low device info: isLowDevice=true, avgDurationMs=" + info[0] + ", durationThresholdMs="
                        + info[1] + ", fpsThreshold=" + info[2];
            }
        }
        // Without a step change there is no entry work.
        if (currentStep == lastStep) {
            return;
        }
        String log = "handleStepChange: currentStep = " + currentStep + "   , lastStep = " + lastStep;
        // detectResult follows FrameResult.outcome at every change; steps 16 and 17 overwrite it
        // with getResult() further down.
        detectResult = result.outcome;
        getDetectListener().onStepChange(currentStep);
        int messageCode = result.message;
        FaceTrackRecorder helper = faceRectHelper;
        if (helper != null) {
            int step = currentStep;
            try {
                Method method = helper.stepMethod;
                if (method != null) {
                    method.invoke(helper.target, helper.session, step);
                }
            } catch (Throwable e) {}
        }
        // DetectStepWhiteBalance, or DetectStepFinish without white balance / with a failed result
        if (currentStep == 17 || currentStep == 16 && (!whiteBalance && !exposureMode || detectResult != 0)) {
            // Reached on the terminal step: 17 always, 16 when no white balance or exposure runs
            // or the result failed. Success logs the type-specific pass events and pass_liveness
            // with the image quality parameters; a type-2 failure logs the failed action.
            if (detectResult == 0) {
                int type = this.livenessType;
                if (type == 2) {
                    if (speedAction) {
                        Analytics.traceId = traceId;
                        LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("pass_speedaction", bizToken, type));
                    } else {
                        Analytics.traceId = traceId;
                        int passedAction = lastActionType;
                        String token = bizToken;
                        JSONObject object;
                        try {
                            object = new JSONObject();
                            object.put("event_id", UUID.randomUUID().toString());
                            object.put("type", "track");
                            object.put("project", Analytics.traceId);
                            object.put("time", System.currentTimeMillis());
                            object.put("event", Analytics.actionEvent("pass", passedAction));
                            JSONObject properties = new JSONObject();
                            properties.put("biz_token", token);
                            properties.put("liveness", 2);
                            properties.put("try_times", 0);
                            properties.put("index", ++Analytics.eventIndex);
                            object.put("properties", properties);
                            Analytics.lastEvent = "pass";
                        } catch (JSONException e) {
                            e.printStackTrace();
                            object = null;
                        }
                        LogUtil.append(object);
                    }
                } else if (type == 3) {
                    Analytics.traceId = traceId;
                    LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("pass_flash_liveness", bizToken, type));
                }
                Analytics.traceId = traceId;
                String token = bizToken;
                int livenessTypeValue = this.livenessType;
                String qualityParam = detectHandler.f();
                JSONObject object;
                if (!Analytics.qualityEventsOff) {
                    try {
                        object = new JSONObject();
                        object.put("type", "track");
                        object.put("project", Analytics.traceId);
                        object.put("event_id", UUID.randomUUID().toString());
                        object.put("time", System.currentTimeMillis());
                        object.put("event", "pass_liveness");
                        JSONObject properties = new JSONObject();
                        properties.put("liveness", livenessTypeValue);
                        properties.put("biz_token", token);
                        properties.put("try_times", 0);
                        properties.put("index", ++Analytics.eventIndex);
                        properties.put("image_quality_param", new JSONObject(qualityParam));
                        object.put("properties", properties);
                        Analytics.lastEvent = "pass_liveness";
                    } catch (JSONException e) {
                        e.printStackTrace();
                        object = null;
                    }
                } else {
                    object = null;
                }
                LogUtil.append(object);
            } else if (this.livenessType == 2) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail", lastActionType, bizToken, result.qualityError, detectResult));
            }
            // snapshotEvents runs once on the terminal step, after that step's events were
            // appended.
            LogUtil.snapshotEvents();
        }
        // Entering the far mirror step, which type 7 uses at the start and on each retry.
        if (currentStep == 1) {
            // DetectStepFarLookMirror
            setThresholdFarMirror();
            // On a retry the previous attempt's all-frames, screen, move and flash recordings are
            // stopped, and the flash state and face track session start over.
            if (lastStep != -1) {
                stopAllFramesRecording();
                stopScreenRecording();
                stopMoveRecording();
                stopFlashRecording();
                resetFlashState();
                FaceTrackRecorder rectHelper = faceRectHelper;
                if (rectHelper != null) {
                    rectHelper.clearSession();
                }
            }
            // A mode-1 recording starts at each entry to this step.
            startModeOneRecording();
            if (lastStep == 4) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_near_mirror", bizToken, this.livenessType, messageCode,
                        UUID.randomUUID().toString(), detectEventId, renderFlag));
            } else if (lastStep == 2) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_face_move:face_loss", bizToken, this.livenessType));
            } else if (lastStep == 3) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_face_move:face_loss", bizToken, this.livenessType));
            } else if (lastStep == 14) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_liveness", bizToken, this.livenessType, messageCode,
                        UUID.randomUUID().toString(), detectEventId, renderFlag));
            }
            // enter_far_mirror is logged unless it was the last event or the step did not really
            // change.
            if (!Analytics.lastEvent.equals("enter_far_mirror") && lastStepReal != currentStep) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("enter_far_mirror", bizToken, this.livenessType));
            }
            flashFrameCount = 0;
            uploadFiles.clear();
            moveFiles.clear();
        } else if (currentStep == 4) {
            // DetectStepLookMirror
            actionTimerStarted = true;
            // Entering the near mirror step resets action tracking. Type 7 sets its own threshold
            // group inline; other types use setThresholdMirror and start a mode-1 recording.
            lastActionType = -1;
            lastActionIndex = -1;
            bestActionIndex = -1;
            if (this.livenessType == 7) {
                DetectHandler handler = detectHandler;
                SdkSettings config = settings;
                handler.a(0.5F, config.n1, config.t1, config.u1, 0.5F, config.q1, config.r1, config.s1, config.i1,
                        config.h1, config.k1, config.j1, config.p1, config.o1, config.w1, config.v1, 0.99F, config.l1,
                        config.m1, config.x1, config.u, config.w, config.v);
                updateFrameInterval();
            } else {
                setThresholdMirror();
                startModeOneRecording();
            }
            // On a type-5 retry, an action list with more than one entry is passed through FileUtil.a
            // again and pushed to settings and the handler.
            if (lastStep != -1 && this.livenessType == 5) {
                int[] actions = settings.z2;
                if (actions != null && actions.length > 1) {
                    FileUtil.a(actions, false);
                    settings.b(actions);
                    detectHandler.a(actions);
                }
            }
            // Arriving from the move step closes the move video with the current Fall.B6() count
            // and logs the move pass. Arriving from any other step is a retry and stops the
            // attempt's recordings; type 7 keeps its screen recording running.
            if (lastStep == 3) {
                recordMoveFrame(frame.data);
                if (this.moveRecorder != null) {
                    int moveSize = Fall.B6();
                    String log1 = "handleStepChange: move size = " + moveSize;
                    this.moveRecorder.markActionEnd(moveSize);
                }
                stopMoveRecording();
                Analytics.traceId = traceId;
                Analytics analytics = Analytics.Holder.INSTANCE;
                LogUtil.append(analytics.buildEvent("pass_face_move", bizToken, this.livenessType));
                Analytics.traceId = traceId;
                LogUtil.append(analytics.buildEvent("enter_near_mirror", bizToken, this.livenessType));
            } else if (lastStep != -1) {
                stopFlashRecording();
                if (this.livenessType != 7) {
                    stopScreenRecording();
                }
                stopActionRecording();
                if (this.livenessType == 5) {
                    stopAllFramesRecording();
                }
                stopJdRecording();
                FaceTrackRecorder rectHelper = faceRectHelper;
                if (rectHelper != null) {
                    rectHelper.clearSession();
                }
            }
            if (lastStep == 12) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_ev", bizToken, this.livenessType, messageCode,
                        UUID.randomUUID().toString(), detectEventId, renderFlag));
            }
            if (lastStep == 14) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_liveness", bizToken, this.livenessType, messageCode,
                        UUID.randomUUID().toString(), detectEventId, renderFlag));
            } else if (lastStep == 19) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_liveness", bizToken, this.livenessType, messageCode,
                        UUID.randomUUID().toString(), detectEventId, renderFlag));
            } else if (lastStep == 7) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail", lastActionType, bizToken, result.getQualityError(), detectResult));
            }
            // enter_mirror is logged unless it was the last event or the step did not really
            // change.
            if (!Analytics.lastEvent.equals("enter_mirror") && lastStepReal != currentStep) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("enter_mirror", bizToken, this.livenessType));
            }
            // Flash state, the flash frame count and the file lists start over for the new
            // attempt.
            resetFlashState();
            flashFrameCount = 0;
            uploadFiles.clear();
            moveFiles.clear();
        } else if (currentStep == 2) {
            // DetectStepDistanceMove
            Analytics.traceId = traceId;
            // Entering the move step starts the all-frames and screen recordings and, when
            // enabled, a Batch-mode move recording; when it is not enabled moveRecordOk is set so
            // the gate does not wait for it.
            Analytics analytics = Analytics.Holder.INSTANCE;
            LogUtil.append(analytics.buildEvent("pass_far_mirror", bizToken, this.livenessType));
            Analytics.traceId = traceId;
            LogUtil.append(analytics.buildEvent("enter_face_move", bizToken, this.livenessType));
            startAllFramesRecording();
            startScreenRecording();
            if (!isMoveRecordEnabled()) {
                moveRecordOk.set(true);
            } else {
                EngineLog.i(FACE_DETECTOR_IMPL, "==startMoveRecording...");
                try {
                    (this.moveRecorder = new FrameRecorder(appContext, bizToken + "mo")).mode = RecordMode.Batch;
                    int[] previewSize = getPreviewSize();
                    if (recordCallbacks) {
                        new VideoMuxer(this.moveRecorder, moveCallback, previewSize[0], previewSize[1]);
                    }
                    this.moveRecorder.prepare();
                    this.moveRecorder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (currentStep == 6) {
            // DetectStepLookAudioPlayer
            if (audioPlayTime > 0.0) {
                // audioPlayTime decides where the whole-session recordings start: here at the
                // audio hint step when positive, otherwise at action step 7.
                startScreenRecording();
                startAllFramesRecording();
            }
            Analytics.traceId = traceId;
            Analytics analytics = Analytics.Holder.INSTANCE;
            LogUtil.append(analytics.buildEvent("pass_mirror", bizToken, this.livenessType, detectHandler.g()));
            Analytics.traceId = traceId;
            LogUtil.append(analytics.buildEvent("enter_hint", bizToken, this.livenessType));
        } else if (currentStep == 7) {
            // DetectStepAction
            if (lastStep == 4) {
                Analytics.traceId = traceId;
                reportQualityEvent("pass_mirror");
            } else if (lastStep == 6) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("pass_hint", bizToken, this.livenessType));
            }
            Analytics.traceId = traceId;
            LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("enter_liveness", bizToken, this.livenessType));
            // Thresholds switch to the action group and the action video starts.
            setThresholdAction();
            startActionRecording();
            if (audioPlayTime == 0.0) {
                startScreenRecording();
                startAllFramesRecording();
            }
        } else if (currentStep == 9) {
            // DetectStepActionFinish
        } else if (currentStep == 10) {
            // DetectStepActionWaiting
            setThresholdBuffer();
            // Arriving from an action step closes that action as an action change does in
            // handleDetectResult and stops the action video; arriving from the light step logs
            // fail_ev instead.
            if (lastStep != 7 && lastStep != 9) {
                if (lastStep == 12) {
                    Analytics.traceId = traceId;
                    LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_ev", bizToken, this.livenessType, messageCode,
                            UUID.randomUUID().toString(), detectEventId));
                }
            } else {
                Analytics.traceId = traceId;
                int passedAction = lastActionType;
                String token = bizToken;
                JSONObject object;
                try {
                    object = new JSONObject();
                    object.put("event_id", UUID.randomUUID().toString());
                    object.put("type", "track");
                    object.put("project", Analytics.traceId);
                    object.put("time", System.currentTimeMillis());
                    object.put("event", Analytics.actionEvent("pass", passedAction));
                    JSONObject properties = new JSONObject();
                    properties.put("biz_token", token);
                    properties.put("liveness", 2);
                    properties.put("try_times", 0);
                    properties.put("index", ++Analytics.eventIndex);
                    object.put("properties", properties);
                    Analytics.lastEvent = "pass";
                } catch (JSONException e) {
                    e.printStackTrace();
                    object = null;
                }
                LogUtil.append(object);
                recordActionFrame(frame);
                saveImage(frame.getData(), getPreviewWidth(), getPreviewHeight(), bizToken + "ac" + lastActionIndex, lastActionType, "");
                updateBestImageActionIndex();
                int bufferCount = Fall.B6();
                FrameRecorder recorder = this.actionRecorder;
                if (recorder != null) {
                    recorder.markActionEnd(bufferCount);
                }
                actionMoveIndexes.add(bufferCount);
                stopActionRecording();
            }
            Analytics.traceId = traceId;
            LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("enter_buffer", bizToken, this.livenessType));
        } else if (currentStep == 17) {
            // DetectStepWhiteBalance
            detectResult = result.getResult();
            // Success finalises all videos, then either captures the HD image (onPicture(byte[]) later
            // starts the white-balance recording) or starts the white-balance recording directly.
            // Failure marks the white-balance and capture flags done, so the finish gate can open.
            if (detectResult == 0) {
                // Type 2 closes its last action; other types write the final frame to the flash
                // and all-frames videos before everything is stopped.
                if (this.livenessType == 2) {
                    recordActionFrame(frame);
                    saveImage(frame.getData(), getPreviewWidth(), getPreviewHeight(), bizToken + lastActionIndex, lastActionType, "");
                    if (this.actionRecorder != null) {
                        int bufferCount = Fall.B6();
                        this.actionRecorder.markActionEnd(bufferCount);
                        actionMoveIndexes.add(bufferCount);
                    }
                } else {
                    recordFlashFrame(frame.getData());
                    recordAllFrame(frame.getData());
                }
                // stopAllRecordings also checks the gate directly when no video is saved, since no
                // release callback will come then.
                stopAllRecordings();
                String log1 = "handleStepChange: mLivenessConfig.isCollecPicture() = " + settings.d();
                if (settings.d()) {
                    Analytics.traceId = traceId;
                    LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("enter_hd_image", bizToken, this.livenessType));
                    cameraController.takePicture(this);
                } else {
                    if (whiteBalance) {
                        Analytics.traceId = traceId;
                        LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("enter_whitebalance", bizToken, this.livenessType));
                    } else if (exposureMode) {
                        Analytics.traceId = traceId;
                        LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("enter_exposure", bizToken, this.livenessType));
                    }
                    startWbRecording();
                }
            } else {
                detectHandler.a(false);
                whiteBalanceUploadDone = true;
                synchronized (this.recordLock) {
                    wbRecordOk.set(true);
                    captureOk.set(true);
                }
            }
        } else if (currentStep == 5) {
            // DetectStepOnlyAction
            Analytics.traceId = traceId;
            Analytics analytics = Analytics.Holder.INSTANCE;
            LogUtil.append(analytics.buildEvent("pass_mirror", bizToken, this.livenessType, detectHandler.g()));
            Analytics.traceId = traceId;
            LogUtil.append(analytics.buildEvent("enter_liveness", bizToken, this.livenessType));
            // Entering the only-action step clears actionMoveIndexes so the header lists this
            // attempt's action ends only, then starts the jd, action and screen recordings.
            Fall.B4(4);
            actionMoveIndexes.clear();
            setThresholdAction();
            startJdRecording();
            startActionRecording();
            startScreenRecording();
        } else if (currentStep == 19) {
            // DetectStepActionTopspeed
            Analytics.traceId = traceId;
            // Entering speed action logs the mirror pass with its quality data plus two enter
            // events and starts screen recording.
            Analytics analytics = Analytics.Holder.INSTANCE;
            LogUtil.append(analytics.buildEvent("pass_mirror", bizToken, this.livenessType, detectHandler.g()));
            Analytics.traceId = traceId;
            LogUtil.append(analytics.buildEvent("enter_liveness", bizToken, this.livenessType));
            Analytics.traceId = traceId;
            LogUtil.append(analytics.buildEvent("enter_speedaction", bizToken, this.livenessType));
            startScreenRecording();
        } else if (currentStep == 8) {
            // DetectStepActionFailure
            if (this.livenessType == 2) {
                Analytics.traceId = traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail", lastActionType, bizToken, result.getQualityError(), detectResult));
            }
            // The listener gets the quality error and the action that failed; nothing is reported
            // as a result here.
            getDetectListener().onActionFailed(result.getQualityError(), result.getAction());
        } else if (currentStep == 12) {
            // DetectStepLightEV
            int type = this.livenessType;
            // The pass event depends on the type: near mirror for type 3, buffer for type 5, near
            // mirror again for type 7 under its own name.
            if (type == 3) {
                Analytics.traceId = traceId;
                reportQualityEvent("pass_mirror");
            } else if (type == 5) {
                Analytics.traceId = traceId;
                reportQualityEvent("pass_buffer");
            } else if (type == 7) {
                Analytics.traceId = traceId;
                reportQualityEvent("pass_near_mirror");
            }
            Analytics.traceId = traceId;
            LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("enter_ev", bizToken, this.livenessType));
            getDetectListener().onProgress(0.0F);
        } else if (currentStep == 14) {
            // DetectStepFlashing
            if (lastStep == 12) {
                // From the light step the pass and enter events are logged. Each entry starts a
                // new flash recording with type-specific thresholds, and type 3 also starts screen
                // recording.
                Analytics.traceId = traceId;
                Analytics analytics = Analytics.Holder.INSTANCE;
                LogUtil.append(analytics.buildEvent("pass_ev", bizToken, this.livenessType));
                if (this.livenessType == 3) {
                    Analytics.traceId = traceId;
                    LogUtil.append(analytics.buildEvent("enter_liveness", bizToken, this.livenessType));
                }
                Analytics.traceId = traceId;
                LogUtil.append(analytics.buildEvent("enter_flash_liveness", bizToken, this.livenessType));
            }
            if (this.livenessType == 7) {
                setThresholdDistanceFlash();
            } else {
                setThresholdAction();
            }
            startFlashRecording();
            if (this.livenessType == 3) {
                startScreenRecording();
            }
        } else if (currentStep == 13) {
            // DetectStepTooBright
            getDetectListener().onProgress(0.0F);
            // A too-bright scene resets the shown progress and logs ev_too_high.
            Analytics.traceId = traceId;
            LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("ev_too_high", bizToken, this.livenessType));
        } else if (currentStep == 16) {
            // DetectStepFinish
            detectResult = result.getResult();
            String log1 = "packageDelta: detectResult=" + result;
            // Detection points are read before frame processing stops, since the header needs
            // them.
            detectPoints = detectHandler.b();
            stopFrameProcessing();
            try {
                // This loop polls every 10 ms until the preview executor has terminated, with no
                // upper bound, so no analysis task is still running when reportDetectResult reads
                // the collect data.
                previewExecutor.shutdown();
                while (!previewExecutor.awaitTermination(10L, TimeUnit.MILLISECONDS)) {}
            } catch (Throwable e) {
                e.printStackTrace();
            }
            float[] info = detectHandler.e();
            if (info.length >= 3) {
                String log2 = "detect finish, low device info: isLowDevice=" + detectHandler.h() + ", avgDurationMs=" + info[0]
                        + ", durationThresholdMs=" + info[1] + ", fpsThreshold=" + info[2];
            }
            // On success without white balance or exposure the session ends here: HD capture is
            // requested if configured, the white-balance flags are set, the last frame is recorded
            // and all recordings stop, and their release callbacks open the gate. With white
            // balance or exposure, step 17 does this work instead.
            if (detectResult == 0) {
                if (settings.d() && !whiteBalance && !exposureMode) {
                    Analytics.traceId = traceId;
                    LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("enter_hd_image", bizToken, this.livenessType));
                    cameraController.takePicture(this);
                }
                if (!whiteBalance && !exposureMode) {
                    whiteBalanceUploadDone = true;
                    synchronized (this.recordLock) {
                        wbRecordOk.set(true);
                    }
                    if (detectResult != 0) {
                        synchronized (this.recordLock) {
                            captureOk.set(true);
                        }
                    }
                    if (this.livenessType == 2) {
                        recordActionFrame(frame);
                        if (!speedAction) {
                            saveImage(frame.getData(), getPreviewWidth(), getPreviewHeight(), bizToken + lastActionIndex, lastActionType, "");
                        }
                        if (this.actionRecorder != null) {
                            int bufferCount = Fall.B6();
                            this.actionRecorder.markActionEnd(bufferCount);
                            actionMoveIndexes.add(bufferCount);
                        }
                    } else {
                        recordFlashFrame(frame.getData());
                        recordAllFrame(frame.getData());
                    }
                    stopAllRecordings();
                }
            }
            String log2 = "handleStepChange: mDetectResult = " + detectResult;
            // A failure marks the capture as done and reports at once instead of waiting for the
            // gate.
            if (detectResult != 0) {
                synchronized (this.recordLock) {
                    captureOk.set(true);
                }
                String log3 = "handleStepChange: mDetectResult = " + detectResult;
                reportDetectResult(detectResult);
            }
        }
    }

    /**
     * Logs a quality event with detectHandler.g() parsed as JSON under image_quality_param, unless
     * quality events are off; a parse error appends null.
     */
    private void reportQualityEvent(String event) {
        String token = bizToken;
        int type = this.livenessType;
        String qualityParam = detectHandler.g();
        JSONObject object;
        if (!Analytics.qualityEventsOff) {
            try {
                object = new JSONObject();
                object.put("type", "track");
                object.put("project", Analytics.traceId);
                object.put("event_id", UUID.randomUUID().toString());
                object.put("time", System.currentTimeMillis());
                object.put("event", event);
                JSONObject properties = new JSONObject();
                properties.put("liveness", type);
                properties.put("biz_token", token);
                properties.put("try_times", 0);
                properties.put("index", ++Analytics.eventIndex);
                properties.put("image_quality_param", new JSONObject(qualityParam));
                object.put("properties", properties);
                Analytics.lastEvent = event;
            } catch (JSONException e) {
                e.printStackTrace();
                object = null;
            }
        } else {
            object = null;
        }
        LogUtil.append(object);
    }

    /**
     * Copies the settings the UI needs into the init result.
     */
    public final FaceLivenessInitResult buildInitResult(SdkSettings config) {
        FaceLivenessInitResult result = new FaceLivenessInitResult();
        result.setLiveType(FaceLivenessTypeE.valueOf(livenessType));
        float nearRatio = config.N0;
        float farRatio = config.p1;
        // The far face ratio is the mean of o1 and p1: 0.2 and 0.3 give 0.25.
        result.setDistanceFarFaceSizeRatio((config.o1 + farRatio) / 2.0F);
        result.setDistanceNearFaceSizeRatio(nearRatio);
        result.setHDPicture(config.l2);
        result.setHdImageResolution(config.p2);
        result.setHdImageCompression(config.k2);
        result.setScreenRecord(config.K2);
        result.setEyeOffest(config.R);
        result.setEyeOffsetX(config.N);
        result.setEyeOffsetY(config.O);
        result.setEyeOffsetTolerateRatio(config.Q);
        result.setEyeOffsetRatio(config.P);
        result.setDisFarEyeOffest(config.b1);
        result.setDisFarEyeOffsetX(config.X0);
        result.setDisFarEyeOffsetY(config.Y0);
        result.setDisFarEyeOffsetTolerateRatio(config.a1);
        result.setDisFarEyeOffsetRatio(config.Z0);
        result.setAdjustMaxBrightness(config.E0 == 1);
        result.setMaximunBrightnessValue(config.O1);
        result.setDetectTimeout(config.d);
        result.setFlashDoLight(config.g2);
        result.setActionLiveActionCount(getActionLiveActionCount());
        // With a live action count of 1, the first entry of settings.e picks the confirm message
        // for actions 1 to 4; other values give "".
        if (getActionLiveActionCount() == 1) {
            int[] actions = config.e;
            String message = "";
            if (actions != null) {
                int action = actions[0];
                if (action == 1) {
                    message = settings.C2;
                } else if (action == 2) {
                    message = settings.D2;
                } else if (action == 3) {
                    message = settings.B2;
                } else if (action == 4) {
                    message = settings.A2;
                }
            }
            result.setActionConfirmMessage(message);
        }
        result.setShowInterface(config.w2);
        result.setShowInterfaceText(config.x2);
        result.setShowActioningText(config.E2);
        result.setShowFlashingText(config.F2);
        result.setAudioInterfaceTime(audioPlayTime);
        result.setShowCloseButton(config.s2);
        result.setShowProtocolPage(config.v2);
        result.setProtocolUrl(config.t2);
        result.setShowCreditPage(config.u2 != null);
        result.setCreditUrl(config.u2);
        result.setMute(config.Q2);
        result.setAdjustPhoneVolume(config.R2);
        result.setAdjustPhoneVolume(config.S2);
        // verticalMode is used as an ordinal of FaceLivenessVerticalDetectMode, so it must lie
        // within values(); type 7 forces 3 in init.
        result.setPhoneVerticalMode(FaceLivenessVerticalDetectMode.values()[verticalMode]);
        result.setShowLogo(config.U2);
        return result;
    }

    /**
     * Writes a frame into the all-frames video with a System.nanoTime() / 1000 timestamp, under
     * the same started and stopped check as recordMode2Frame.
     */
    public final void recordAllFrame(byte[] data) {
        if (data == null) {
            return;
        }
        FrameRecorder recorder = this.allFramesRecorder;
        if (recorder != null) {
            long timestamp = System.nanoTime() / 1000L;
            FrameMuxer muxer = recorder.muxer;
            if (muxer != null) {
                synchronized (muxer.lock) {
                    System.currentTimeMillis();
                    if (muxer.started && !muxer.stopped) {
                        Fall.B1(muxer.slot.ordinal(), 0, timestamp, data);
                        muxer.frameCount++;
                        muxer.lock.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * Like recordMode2Frame, but for the mode-1 recorder under mode1Lock.
     */
    public final void recordMode1Frame(PreviewFrame frame) {
        mode1Lock.lock();
        FrameRecorder recorder = this.mode1Recorder;
        if (recorder != null) {
            byte[] rotated = FileUtil.a(frame.data, getPreviewWidth(), getPreviewHeight(), (360 - imageBufferAngle) % 360);
            long timestamp = frame.timestampUs;
            FrameMuxer muxer = recorder.muxer;
            if (muxer != null) {
                synchronized (muxer.lock) {
                    System.currentTimeMillis();
                    if (muxer.started && !muxer.stopped) {
                        Fall.B1(muxer.slot.ordinal(), 0, timestamp, rotated);
                        muxer.frameCount++;
                        muxer.lock.notifyAll();
                    }
                }
            }
            // modeOneFrames counts frames offered while a recorder exists, accepted or not; it is
            // only logged when the recording stops.
            modeOneFrames += 1L;
        }
        mode1Lock.unlock();
    }

    /**
     * Codes 0, 1, 4, 5, 6 and 8 map directly to statuses. Codes 2 and 10 have their own status
     * only for type 5. Everything else uses DetectResultCode.ACTION_FAILED.
     */
    public final void reportResult(int code, byte[] data) {
        DetectResultCode status = DetectResultCode.ACTION_FAILED;
        if (code == 1) {
            status = DetectResultCode.TIMEOUT;
        } else if (code == 0) {
            status = DetectResultCode.SUCCESS;
        } else if (code == 4) {
            status = DetectResultCode.USER_CANCEL;
        } else if (code == 5) {
            status = DetectResultCode.SCREEN_VIDEO_GENERATE_FAIL;
        } else if (code == 6) {
            status = DetectResultCode.LOCAL_VIDEO_DETECT_FAIL;
        } else if (code == 8) {
            status = DetectResultCode.SCREEN_VIDEO_SAVE_FAIL;
        } else if (this.livenessType == 5) {
            if (code == 2) {
                status = DetectResultCode.TYPE5_FAIL_2;
            } else if (code == 10) {
                status = DetectResultCode.TYPE5_FAIL_10;
            }
        }
        // After the status is chosen, extra images go into uploadParts: in the white-balance phase
        // the best image, for type 2 the mirror best image, for type 7 the near and far images.
        if (isWhiteBalancePhase()) {
            DetectHandler handler = detectHandler;
            if (handler != null) {
                byte[] bestImage = handler.d();
                if (bestImage != null) {
                    uploadParts.put("image_best", bestImage);
                }
            }
        }
        boolean wbPhase = isWhiteBalancePhase();
        byte[] whiteBest = null;
        if (wbPhase && this.livenessType == 2) {
            DetectHandler handler = detectHandler;
            byte[] mirrorBest;
            if (handler == null) {
                mirrorBest = null;
            } else {
                String log = "try getActionMirrorBest: handle = " + handler.a + " tid:" + Thread.currentThread().getId();
                synchronized (DetectHandler.class) {
                    if (handler.a == 0L) {
                        mirrorBest = null;
                    } else {
                        String log1 = "getActionMirrorBest: handle = " + handler.a + " tid:" + Thread.currentThread().getId();
                        mirrorBest = Summer.a().D35(handler.a);
                    }
                }
            }
            if (mirrorBest != null) {
                uploadParts.put("image_mirror", mirrorBest);
            }
        }
        if (isWhiteBalancePhase() && this.livenessType == 7) {
            DetectHandler handler = detectHandler;
            byte[] nearImage;
            if (handler == null) {
                nearImage = null;
            } else {
                nearImage = handler.d();
            }
            DetectHandler handler2 = detectHandler;
            byte[] farImage;
            if (handler2 == null) {
                farImage = null;
            } else {
                farImage = handler2.c();
            }
            if (nearImage != null) {
                uploadParts.put("image_near_mirror", nearImage);
            }
            if (farImage != null) {
                uploadParts.put("image_far_mirror", farImage);
            }
        }
        // With recording enabled, type 5 adds flash_best, and types 3, 5 and 7 with flash light
        // and a best-image type of 2 or 3 add white_best.
        int bestImageType = SettingsProvider.getBestImageType(appContext);
        if (isRecordingEnabled() && detectHandler != null) {
            int type = this.livenessType;
            if (isRecordingEnabled() && type == 5) {
                byte[] flashBest = detectHandler.d();
                if (flashBest != null) {
                    uploadParts.put("flash_best", flashBest);
                }
            }
            int currentType = this.livenessType;
            boolean doLight = settings.g2;
            if ((bestImageType == 2 || bestImageType == 3) && doLight && (currentType == 5 || currentType == 7 || currentType == 3)) {
                DetectHandler handler = detectHandler;
                if (handler != null) {
                    synchronized (DetectHandler.class) {
                        if (handler.a != 0L) {
                            whiteBest = Summer.a().D49(handler.a);
                        }
                    }
                }
                if (whiteBest != null && whiteBest.length > 0) {
                    uploadParts.put("white_best", whiteBest);
                }
            }
        }
        // Resources are released before LivenessEngine is told, so the camera and recorders are
        // stopped when the app gets the result.
        releaseResources();
        LivenessEngine.Holder.INSTANCE.notifyDetectFinish(status, getFaceInfo(), data, uploadParts, null);
    }

    /**
     * Session init. Order matters: the temp dir is wiped and all completion flags cleared first.
     * Settings, mode flags and native init follow. Flags for recordings this flow never makes are
     * set to true. The camera starts last. Any throw releases everything and reports DetectResultCode.INIT_FAILED.
     */
    @Override
    public void init(Context context) {
        try {
            super.init(context);
            this.appContext = context;
            frameStackChecked.set(false);
            uploadParts = new HashMap<>();
            File filesDir = context.getFilesDir();
            File tempFile = new File(filesDir, ".tempfiles");
            // The temp dir is wiped and recreated before any recorder can write into it.
            if (tempFile.exists()) {
                FileUtil.a(tempFile);
            }
            tempFile.mkdirs();
            // Completion flags are cleared before any of them is preset below.
            resetRecordState();
            isPrivate = PrivateMode.enabled;
            LivenessEngine sdkManager = LivenessEngine.Holder.INSTANCE;
            flowState = sdkManager.o;
            tempDir = tempFile.getAbsolutePath();
            cameraController.openListener = this;
            bizToken = SettingsProvider.getBizToken(context);
            // settings.a decides the liveness type, which most later choices depend on.
            this.livenessType = (settings = SettingsProvider.get(context)).a;
            audioPlayTime = getAudioPlayTime();
            SdkSettings config = settings;
            verticalMode = config.T2;
            // Type 7 always uses vertical mode 3.
            if (this.livenessType == 7) {
                verticalMode = 3;
            }
            initResult = buildInitResult(config);
            String log = "init: thread id = " + Thread.currentThread().getId();
            storageVideoMode = config.I3;
            boolean topSpeed = speedAction = config.f;
            // Action upload is always on in private mode; otherwise it needs settings.d3 and no
            // speed action. The same private-mode override applies to the flash video.
            actionUploadEnabled = isPrivate || config.d3 && !topSpeed;
            flashVideoEnabled = isPrivate || config.c3;
            moveRecordMode = config.f1;
            moveFrameCount = config.g1;
            // With move recording off and moveRecordMode 0 the move video is marked done.
            if (!isMoveRecordEnabled() && moveRecordMode == 0) {
                synchronized (recordLock) {
                    moveRecordOk.set(true);
                }
            }
            int type = this.livenessType;
            if (type == 3) {
                // mirrorMode is the initial renderFlag; type 3 also turns it on through
                // settings.m0.
                mirrorMode = config.R || config.m0;
            } else if (type == 7) {
                mirrorMode = config.b1;
            }
            renderFlag = mirrorMode;
            maxRetry = config.r2;
            actionBufferSize = config.c;
            int videoMode = config.f2;
            this.saveVideoMode = videoMode;
            // In speed action with storage mode 0, save modes 1 and 2 become 3, so only images are
            // kept; the action video is marked done because speed action records none.
            if (speedAction) {
                this.saveFrameNumber = config.g;
                if (storageVideoMode == 0 && (videoMode == 1 || videoMode == 2)) {
                    this.saveVideoMode = 3;
                }
                actionRecordOk.set(true);
            } else {
                this.saveFrameNumber = config.p;
            }
            // The flash sequences and repeat count must be set before getFlashNumber computes
            // flashNumber and flashFrameTotal.
            flashSequences = config.i;
            this.flashRepeatCount = config.j;
            traceId = "liveness-sdk";
            getFlashNumber();
            whiteBalance = SettingsProvider.isWhiteBalance(context);
            exposureMode = SettingsProvider.isExposure(context);
            // Threshold, target and region come from the white-balance settings when whiteBalance
            // is on and from the exposure settings otherwise, even when neither mode is on.
            this.wbThreshold = whiteBalance ? SettingsProvider.getWbThreshold(context) : SettingsProvider.getExposureThreshold(context);
            wbFrameTarget = whiteBalance ? SettingsProvider.getWbTarget(context) : SettingsProvider.getExposureTarget(context);
            regionX = whiteBalance ? SettingsProvider.getWbRegionX(context) : SettingsProvider.getExposureRegionX(context);
            regionY = whiteBalance ? SettingsProvider.getWbRegionY(context) : SettingsProvider.getExposureRegionY(context);
            // FileUtil.g decides local video support, which every recording start checks.
            localVideoSupported = FileUtil.g(context);
            String log1 = "init: isSupportLocalVideosAndScreenRecord = " + localVideoSupported;
            checkLocalVideo = settings.g3;
            int[] actionTypes = getActionTypes();
            // Native init gets 1 as the action count for type 5 and settings.I2 for other types.
            int actionCount = this.livenessType == 5 ? 1 : settings.I2;
            FrameCostStats.INSTANCE.reset();
            detectHandler = new DetectHandler();
            File cacheDir = new File(context.getFilesDir(), ".system_cache");
            DetectHandler handler = detectHandler;
            // Speed action uses its own live type; otherwise the liveness type is used as an
            // ordinal of FaceliveLivenessLiveType.
            FaceliveLivenessLiveType liveType = speedAction ? FaceliveLivenessLiveType.FaceliveLivenessLiveTypeTopSpeed : FaceliveLivenessLiveType.values()[this.livenessType];
            double playTime = audioPlayTime;
            double bufferSize = actionBufferSize;
            int timeout = settings.d;
            int liveActionCount = getActionLiveActionCount();
            boolean hdPicture = settings.l2;
            byte[] rectModel = FileUtil.a(context, ModelPart.RECT);
            byte[] lmkModel = FileUtil.a(context, ModelPart.LMK);
            byte[] actionModel = FileUtil.a(context, ModelPart.ACTION);
            String token = bizToken;
            String deviceInfo = FileUtil.h(context);
            int frameNumber = this.saveFrameNumber;
            long flashLength = flashNumber;
            SdkSettings initConfig = settings;
            long repeatCount = this.flashRepeatCount;
            long flashExtraFrames = initConfig.k;
            long flashInterval = initConfig.j2;
            // Native init gets the three model parts, the settings and the flash timing computed
            // above; a false return is reported as INIT_FAILED.
            boolean initOk = handler.a(liveType, playTime, bufferSize, actionCount, timeout, liveActionCount, actionTypes,
                    hdPicture, rectModel, lmkModel, actionModel, token, deviceInfo, frameNumber, flashLength, repeatCount,
                    flashExtraFrames, flashInterval, initConfig.m, initConfig.l, initConfig.n, initConfig.o, "",
                    initConfig.q, !initConfig.g2, initConfig.M2, initConfig.N2, initConfig.c1, initConfig.d1,
                    initConfig.p1, initConfig.e1, initConfig.F0, isPrivate, initConfig.h, initConfig.h3, initConfig.i3,
                    initConfig.j3, cacheDir.getAbsolutePath(), initConfig.G3, initConfig.h2);
            // A failed native init reports DetectResultCode.INIT_FAILED before any threshold or recorder is set up.
            if (!initOk) {
                releaseResources();
                sdkManager.notifyDetectFinish(DetectResultCode.INIT_FAILED, getFaceInfo(), "".getBytes(), null, "model init failed");
                return;
            }
            SdkSettings analysisConfig = settings;
            // With analysis on the handler is configured for it; the collect settings turn on for
            // analysis mode 2 or 3, and full collection for 3. With analysis off, renderReady is
            // set so frames are queued at once.
            if (analysisEnabled = analysisConfig.n3) {
                int analysisMode = analysisConfig.s3;
                boolean collectEnabled = analysisMode == 2 || analysisMode == 3;
                boolean fullCollect = analysisMode == 3;
                detectHandler.a(analysisConfig.o3, collectEnabled, analysisConfig.t3, analysisConfig.u3, analysisConfig.v3,
                        analysisConfig.w3, fullCollect, analysisConfig.p3, analysisConfig.q3, analysisConfig.r3);
            } else {
                renderReady = true;
            }
            int currentType = this.livenessType;
            // Eye checks apply to types 3 and 7 only, and only when settings.V2 is on.
            boolean eyeCheck = (currentType == 3 || currentType == 7) && settings.V2;
            detectHandler.b(eyeCheck);
            FaceLivenessDetectMethod detectMethod = settings.e3;
            detectHandler.a(detectMethod);
            int methodParam = settings.f3;
            detectHandler.a(methodParam);
            String log2 = "init: ret = " + initOk;
            // Without white balance or exposure there is no white-balance video or upload, so both
            // are marked done now; otherwise the handler gets a(true), undone at step 17.
            if (!whiteBalance && !exposureMode) {
                whiteBalanceUploadDone = true;
                synchronized (recordLock) {
                    wbRecordOk.set(true);
                }
            } else {
                detectHandler.a(true);
            }
            // Without HD capture, onPicture(byte[]) will not run, so captureOk is set here.
            if (!settings.l2) {
                synchronized (recordLock) {
                    captureOk.set(true);
                }
            }
            // For type 2, jdMode 2 turns storage video off; other storage modes turn it on for
            // every type. Without local video support it stays off whatever was asked.
            int mode = jdMode = settings.H2;
            if (this.livenessType == 2) {
                if (mode == 2) {
                    storageVideoMode = 0;
                    needStorageVideo = false;
                } else if (storageVideoMode != 0) {
                    needStorageVideo = true;
                }
            } else if (storageVideoMode != 0) {
                needStorageVideo = true;
            }
            if (!localVideoSupported) {
                needStorageVideo = false;
                storageVideoMode = 0;
            }
            String log3 = "needRecordStorageVideo:" + needStorageVideo;
            String log4 = "storageVideoMode:" + storageVideoMode;
            // The jd video exists only for type 2 with jdMode other than 1; otherwise its flag is
            // set now.
            if (jdMode == 1 || this.livenessType != 2) {
                synchronized (recordLock) {
                    jdRecordOk.set(true);
                }
            }
            setActionConfig();
            if (this.livenessType == 7) {
                setThresholdFarMirror();
            } else {
                setThresholdMirror();
            }
            setBadImageTypeArray(settings.t);
            int flowType = this.livenessType;
            // Flags for videos the flow never records are set now: type 2 has no all-frames, move
            // or flash video, type 5 no move video, type 3 no all-frames, move or action video,
            // type 7 no action video.
            if (flowType == 2) {
                synchronized (recordLock) {
                    allFramesRecordOk.set(true);
                    moveRecordOk.set(true);
                    flashRecordOk.set(true);
                }
            } else if (flowType == 5) {
                synchronized (recordLock) {
                    moveRecordOk.set(true);
                }
            } else if (flowType == 3) {
                synchronized (recordLock) {
                    allFramesRecordOk.set(true);
                    moveRecordOk.set(true);
                    actionRecordOk.set(true);
                }
            } else if (flowType == 7) {
                synchronized (recordLock) {
                    actionRecordOk.set(true);
                }
            }
            SdkSettings rectConfig = settings;
            boolean rectFlag1 = rectConfig.Z2;
            boolean rectFlag2 = rectConfig.Y2;
            // The face track recorder is created only when settings.k3 is on and at least one of
            // its two features is on; its session starts at once.
            if (rectConfig.k3 && (rectFlag1 || rectFlag2)) {
                int rectParam = rectConfig.a3;
                (faceRectHelper = new FaceTrackRecorder(this.appContext)).bind(rectFlag2, rectFlag1, rectParam);
                faceRectHelper.startSession();
            }
            if (NativeSafeDataUtil.isEnabled()) {
                FileUtil.i(this.appContext);
            }
            // The camera starts last, so every callback it triggers sees a fully set up detector.
            startCamera();
        } catch (Throwable e) {
            releaseResources();
            LivenessEngine.Holder.INSTANCE.notifyDetectFinish(DetectResultCode.INIT_FAILED, getFaceInfo(), "".getBytes(), null, "init data failed");
        }
    }

    /**
     * Called per camera frame; it feeds the jd, mode-1 and mode-2 recordings, which work from the
     * frame's own timestamp.
     */
    public void onFrame(PreviewFrame frame, Camera camera) {
        // The frame-stack property check runs on the first frame only; when it returns a non-empty
        // result, the property is appended to SafeConfigHolder.config.
        if (!frameStackChecked.get()) {
            SafeConfigBean.PropertyBean property = SafeConfigHolder.frameStackProperty;
            if (property != null) {
                List<String> stack = DeviceChecker.getInstance().checkProperty(appContext, "FRAME_STACK", property.getDetail());
                if (stack != null && !stack.isEmpty()) {
                    SafeConfigBean config = SafeConfigHolder.config;
                    ArrayList<SafeConfigBean.PropertyBean> properties = new ArrayList<>();
                    properties.add(property);
                    config.appendProperty(properties);
                }
            }
            frameStackChecked.set(true);
        }
        try {
            recordJdFrame(frame);
            if (storageVideoMode == 1) {
                recordMode1Frame(frame);
            }
            if (storageVideoMode == 2) {
                recordMode2Frame(frame);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * HD picture callback. Starts the white-balance or exposure recording. Writes the HD file when
     * the mode is 2 or 3 and flowState.videoKey is set. Queues the picture for the delta when the mode is
     * 1 or 3. captureOk is set last, so the finish gate also considers it.
     */
    public void onPicture(byte[] picture) {
        Analytics.traceId = traceId;
        Analytics analytics = Analytics.Holder.INSTANCE;
        LogUtil.append(analytics.buildEvent("pass_hd_image", bizToken, livenessType));
        if (whiteBalance) {
            Analytics.traceId = traceId;
            LogUtil.append(analytics.buildEvent("enter_whitebalance", bizToken, livenessType));
            startWbRecording();
        } else if (exposureMode) {
            Analytics.traceId = traceId;
            LogUtil.append(analytics.buildEvent("enter_exposure", bizToken, livenessType));
            startWbRecording();
        }
        int imageMode = settings.m2;
        boolean noKey = TextUtils.isEmpty(flowState.videoKey);
        // The HD file is written only for image modes 2 and 3 with a video key; the raw picture is
        // used when compression returns null.
        if ((imageMode == 2 || imageMode == 3) && !noKey && picture != null && tempDir != null && bizToken != null) {
            hdImagePath = tempDir + "/" + bizToken + "hd";
            byte[] compressed = FileUtil.a(appContext, picture, settings.k2);
            FileUtil.a(compressed == null ? picture : compressed, hdImagePath);
        }
        // Modes 1 and 3 also queue the picture, which reportDetectResult takes for the delta.
        if (imageMode == 1 || imageMode == 3) {
            pictureQueue.offer(picture);
        }
        synchronized (recordLock) {
            captureOk.set(true);
            checkDetectFinish();
        }
    }

    /**
     * Stores the light reading as evLight and passes it to the native side; infinity becomes 0,
     * and a negative reading also logs a fail_ev event. DetectThread sends evLight with every
     * frame.
     */
    public void onLight(double light) {
        if ((this.evLight = (float) light) == Float.POSITIVE_INFINITY) {
            this.evLight = 0.0F;
        }
        if (this.evLight < 0.0F) {
            Analytics.traceId = traceId;
            LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("fail_ev:" + Analytics.lightNames[1], bizToken, livenessType));
        }
        DetectHandler handler = detectHandler;
        float ev = this.evLight;
        synchronized (DetectHandler.class) {
            if (handler.a != 0L) {
                Summer.a().D38(handler.a, ev);
            }
        }
        EngineLog.d("onEVCallback", "evLight:" + this.evLight);
    }

    /**
     * Writes with 4 as the first argument and actionBufferSize as the index, using a
     * System.nanoTime() / 1000 timestamp. Type 5 writes even without an action recorder or action
     * upload.
     */
    public final void recordActionFrame(PreviewFrame frame) {
        String log = "recordActionVideo... isActionVideoUpload = " + actionUploadEnabled;
        if (actionUploadEnabled && actionRecorder != null || livenessType == 5) {
            byte[] data = frame.data;
            long timestamp = System.nanoTime() / 1000L;
            Fall.B1(4, actionBufferSize, timestamp, data);
        }
    }

    /**
     * Resets the flash colour state for a new attempt; getFlashNumber then moves on to the next
     * colour sequence.
     */
    public final void resetFlashState() {
        flashCounter = 0L;
        firstFlashPending = true;
        flashRecordPending = false;
        flashStepIndex = 0;
        getFlashNumber();
    }

    /**
     * Returns the colour at flashStepIndex with "0x" replaced by "#": "0xFF00FF" becomes
     * "#FF00FF". The index stops at the last colour, so with flashNumber 4 it reads 0, 1, 2, 3, 3
     * and so on. No colours give null.
     */
    public final String nextFlashColor() {
        String[] colors = this.flashColors;
        if (colors != null && colors.length > 0) {
            String color = (currentFlashColor = colors[this.flashStepIndex]).replace("0x", "#");
            int index = this.flashStepIndex;
            if (index < flashNumber - 1) {
                index++;
                this.flashStepIndex = index;
            }
            return color;
        }
        return null;
    }

    /**
     * When the flash video is off the flag is set at once; otherwise a recorder named bizToken
     * starts, and its release callback sets the flag later.
     */
    public final void startFlashRecording() {
        if (!flashVideoEnabled) {
            flashRecordOk.set(true);
            return;
        }
        try {
            EngineLog.i(FLASH_DETECT, "startRecording...");
            flashRecorder = new FrameRecorder(appContext, bizToken);
            int[] previewSize = getPreviewSize();
            if (recordCallbacks) {
                new VideoMuxer(flashRecorder, flashCallback, previewSize[0], previewSize[1]);
            }
            flashRecorder.prepare();
            flashRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the white-balance or exposure recording, bizToken + "wb"; handleDetectResult feeds it
     * at step 17 and stopWbRecording ends it on a pass.
     */
    public final void startWbRecording() {
        EngineLog.i(FLASH_DETECT, "wb startWbtRecording...");
        try {
            wbRecorder = new FrameRecorder(appContext, bizToken + "wb");
            int[] previewSize = getPreviewSize();
            if (recordCallbacks) {
                new VideoMuxer(wbRecorder, wbCallback, previewSize[0], previewSize[1]);
            }
            wbRecorder.prepare();
            wbRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the all-frames path as screenVideoPath, which checkDetectFinish uses for types 5 and
     * 7 and saveLivenessFiles deletes after packing.
     */
    public final void stopAllFramesRecording() {
        synchronized (recordLock) {
            if (isSaveVideo() && localVideoSupported && !needStorageVideo) {
                try {
                    if (allFramesRecorder != null) {
                        EngineLog.i(FACE_DETECTOR_IMPL, "all frames stopRecording...");
                        allFramesRecorder.stop();
                        screenVideoPath = allFramesRecorder.path;
                        allFramesRecorder = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops every recording except move and white balance. When video is not saved no release
     * callback will come, so the gate is checked here directly.
     */
    public final void stopAllRecordings() {
        stopJdRecording();
        stopFlashRecording();
        stopActionRecording();
        stopAllFramesRecording();
        stopMode1Recording();
        stopMode2Recording();
        stopScreenRecording();
        if (!isSaveVideo() || !localVideoSupported) {
            checkDetectFinish();
        }
    }

    /**
     * Returns true when the jd video does not apply, false when there is no recorder, and also
     * false after stopping one.
     */
    public final boolean stopJdRecording() {
        try {
            if (jdMode == 1 || !isSaveVideo() || !localVideoSupported) {
                return true;
            }
            if (jdRecorder == null) {
                return false;
            }
            EngineLog.i(FLASH_DETECT, "stopJDRecording...");
            jdRecorder.stop();
            jdVideoPath = jdRecorder.path;
            jdRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stops the mode-1 recording under mode1Lock and keeps its path; the lock is released whether
     * or not the stop throws.
     */
    public final void stopMode1Recording() {
        try {
            mode1Lock.lock();
            FrameRecorder recorder = this.mode1Recorder;
            if (recorder != null) {
                recorder.stop();
                mode1VideoPath = this.mode1Recorder.path;
                this.mode1Recorder = null;
                String log = "ModeRecording --mode1Muxer stop --frames:" + modeOneFrames;
            }
            mode1Lock.unlock();
        } catch (Exception e) {
            mode1Lock.unlock();
        }
    }

    /**
     * Same as stopMode1Recording, for the mode-2 recording under mode2Lock.
     */
    public final void stopMode2Recording() {
        try {
            mode2Lock.lock();
            FrameRecorder recorder = this.mode2Recorder;
            if (recorder != null) {
                recorder.stop();
                mode2VideoPath = this.mode2Recorder.path;
                this.mode2Recorder = null;
            }
            mode2Lock.unlock();
        } catch (Exception e) {
            mode2Lock.unlock();
        }
    }

    /**
     * Does nothing when move recording is off, since no move recorder was started then.
     */
    public final void stopMoveRecording() {
        if (!isMoveRecordEnabled()) {
            return;
        }
        try {
            if (moveRecorder != null) {
                EngineLog.i(FACE_DETECTOR_IMPL, "==stopMoveRecording...");
                moveRecorder.stop();
                moveVideoPath = moveRecorder.path;
                moveRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from the stop are dropped without printing, and the recorder is then left set.
     */
    public final void stopFlashRecording() {
        if (!flashVideoEnabled) {
            return;
        }
        try {
            if (flashRecorder != null) {
                EngineLog.i(FLASH_DETECT, "liveness stopRecording...");
                flashRecorder.stop();
                flashVideoPath = flashRecorder.path;
                flashRecorder = null;
            }
        } catch (Exception e) {}
    }

    /**
     * Saves one NV21 frame as JPEG under tempDir/name and routes it by mode. A known action code
     * (1 to 4) replaces keyName with that action's key. Nothing is saved unless images are kept or
     * the white-balance phase is on.
     */
    public final void saveImage(byte[] data, int width, int height, String name, int lastAction, String keyName) {
        String log = "update -- saveImage start --:" + name;
        if (!isSaveImage() && !isWhiteBalancePhase()) {
            return;
        }
        String path = tempDir + "/" + name;
        EngineLog.i(SDK_RECORD_FINISH, "saveImage :" + path);
        String actionName;
        if (lastAction == 1) {
            actionName = "blink";
            keyName = "image_blink";
        } else if (lastAction == 2) {
            actionName = "open_mouth";
            keyName = "image_mouth";
        } else if (lastAction == 3) {
            actionName = "shake";
            keyName = "image_shake";
        } else if (lastAction == 4) {
            actionName = "nod";
            keyName = "image_nod";
        } else {
            actionName = "";
        }
        // For 90 and 270 degree rotations the frames are already upright, so the stored width and
        // height swap.
        int imageRotation = (360 - imageBufferAngle) % 360;
        if (imageRotation == 90 || imageRotation == 270) {
            CameraController cameraHelper = cameraController;
            width = cameraHelper.previewHeight;
            height = cameraHelper.previewWidth;
        }
        // Format 17 is ImageFormat.NV21; the JPEG is written at quality 100 over the whole frame.
        YuvImage image = new YuvImage(data, 17, width, height, null);
        try {
            try (FileOutputStream stream = new FileOutputStream(path)) {
                image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
            }
            FaceLivenessFile file = new FaceLivenessFile(path, "image", actionName);
            String filePath = file.getPath();
            // With both image saving and the white-balance phase, the file is listed and its bytes
            // stored; with saving only, just listed; in the white-balance phase only, the bytes
            // are stored and the file deleted.
            if (isSaveImage() && isWhiteBalancePhase()) {
                uploadFiles.add(file);
                byte[] imageData = FileUtil.b(new File(filePath));
                uploadParts.put(keyName, imageData);
            } else if (isSaveImage()) {
                uploadFiles.add(file);
            } else if (isWhiteBalancePhase()) {
                File imageFile = new File(filePath);
                byte[] imageData = FileUtil.b(imageFile);
                uploadParts.put(keyName, imageData);
                FileUtil.a(imageFile);
            }
        } catch (IOException e) {}
    }

    /**
     * Writes the bytes to tempDir/keyName and lists them as an image; null data is skipped.
     */
    public final void saveFile(byte[] data, String keyName) {
        if (data == null) {
            return;
        }
        String path = tempDir + "/" + keyName;
        FileUtil.a(data, path);
        FaceLivenessFile file = new FaceLivenessFile(path, "image", "");
        uploadFiles.add(file);
    }

    /**
     * Polls 40 times at 50 ms, about 2 s in total, for FileUtil.a(path) to accept the file.
     */
    public final boolean waitForFile(String path) {
        for (int times = 40; times > 0; times--) {
            try {
                if (FileUtil.a(path)) {
                    return true;
                }
                Thread.sleep(50L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Keeps the action video path; the action recording is never started when action upload is
     * off, so there is nothing to stop then.
     */
    public final void stopActionRecording() {
        synchronized (recordLock) {
            if (!actionUploadEnabled) {
                return;
            }
            try {
                if (actionRecorder != null) {
                    EngineLog.i(FLASH_DETECT, "action liveness stopRecording...");
                    actionRecorder.stop();
                    actionVideoPath = actionRecorder.path;
                    actionRecorder = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the performance JSON collected by DetectThread to the header's user_info object,
     * creating it if absent. It is used once: the field is cleared after a merge. An empty header,
     * no performance data or a parse error returns the header unchanged.
     */
    public final String mergePerformanceIntoUserInfo(String header) {
        if (header != null && !header.isEmpty()) {
            String performance = this.performanceJson;
            if (performance != null && !performance.isEmpty()) {
                try {
                    JSONObject object = new JSONObject(header);
                    JSONObject userInfo = object.optJSONObject("user_info");
                    if (userInfo == null) {
                        userInfo = new JSONObject();
                    }
                    userInfo.put("performance", new JSONObject(performance));
                    object.put("user_info", userInfo);
                    this.performanceJson = null;
                    return object.toString();
                } catch (Exception e) {
                    String log = "mergePerformanceIntoUserInfo failed: " + e.getMessage();
                    return header;
                }
            }
        }
        return header;
    }

    /**
     * Packs the upload list into encrypted archives under files/livenessFile, named by type
     * (active, flash, initiative_flash, distance_flash).
     */
    public final void saveLivenessFiles(boolean split) {
        File filesDir = appContext.getFilesDir();
        File outputDir = new File(filesDir, "livenessFile");
        long start = System.currentTimeMillis();
        int type = this.livenessType;
        String typeName;
        if (type == 2) {
            typeName = "active";
        } else if (type == 3) {
            typeName = "flash";
        } else if (type == 5) {
            typeName = "initiative_flash";
        } else if (type == 7) {
            typeName = "distance_flash";
        } else {
            typeName = "";
        }
        List<FaceLivenessFile> files = this.uploadFiles;
        if (files != null && !files.isEmpty()) {
            // Split mode writes separate video and image archives and sets both paths in
            // resultData; otherwise one liveness_file.face holds everything.
            if (split) {
                ArrayList<FaceLivenessFile> videoFiles = new ArrayList<>();
                ArrayList<FaceLivenessFile> imageFiles = new ArrayList<>();
                for (FaceLivenessFile file : this.uploadFiles) {
                    if ("video".equals(file.getFileType())) {
                        videoFiles.add(file);
                        continue;
                    }
                    imageFiles.add(file);
                }
                if (!videoFiles.isEmpty()) {
                    File packed = FileUtil.packFiles(typeName, videoFiles, outputDir.getAbsolutePath(), "liveness_video_file.face", getEncryptLivenessVideoKey());
                    if (packed != null) {
                        resultData.setVideoFilePath(packed.getAbsolutePath());
                    }
                }
                if (!imageFiles.isEmpty()) {
                    File packed = FileUtil.packFiles(typeName, imageFiles, outputDir.getAbsolutePath(), "liveness_image_file.face", getEncryptLivenessVideoKey());
                    if (packed != null) {
                        resultData.setImageFilePath(packed.getAbsolutePath());
                    }
                }
            } else {
                File packed = FileUtil.packFiles(typeName, this.uploadFiles, outputDir.getAbsolutePath(), "liveness_file.face", getEncryptLivenessVideoKey());
                if (packed != null) {
                    String absolutePath = packed.getAbsolutePath();
                    resultData.setFilePath(absolutePath);
                }
            }
            // After packing, the image files are deleted along with the screen video and, for
            // jdMode 2, the jd video.
            if (!this.uploadFiles.isEmpty()) {
                for (FaceLivenessFile file : this.uploadFiles) {
                    if ("image".equals(file.getFileType())) {
                        File imageFile = new File(file.getPath());
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                    }
                }
                FileUtil.a(new File(screenVideoPath));
                if (jdMode == 2 && !TextUtils.isEmpty(jdVideoPath)) {
                    new File(jdVideoPath).delete();
                }
                EngineLog.i("RecordFinish",
                        "\u52a0\u5bc6\u8017\u65f6\uff1a" + (System.currentTimeMillis() - start));
            }
        }
    }

    /**
     * Keeps the white-balance video path that checkWhiteBalanceVideo later waits for.
     */
    public final void stopWbRecording() {
        try {
            if (wbRecorder != null) {
                EngineLog.i(FLASH_DETECT, "wb stopRecording...");
                wbRecorder.stop();
                wbVideoPath = wbRecorder.path;
                wbRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no camera controller; getPreviewWidth does the same.
     */
    public int getPreviewHeight() {
        CameraController cameraHelper = cameraController;
        if (cameraHelper != null) {
            return cameraHelper.previewHeight;
        }
        return 0;
    }

    public int getPreviewWidth() {
        CameraController cameraHelper = cameraController;
        if (cameraHelper != null) {
            return cameraHelper.previewWidth;
        }
        return 0;
    }

    /**
     * Returns the background device info once. While collection is pending and nothing has
     * arrived, it waits on deviceInfoLock in 100 ms steps for up to 10 s.
     */
    public final byte[] getDeviceInfoZipForDelta() {
        synchronized (deviceInfoLock) {
            if (this.deviceInfoZip == null && deviceInfoPending) {
                int waitedMs = 0;
                // The loop leaves early on a published zip, a cleared pending flag or an
                // interrupt, which is re-asserted on this thread.
                while (this.deviceInfoZip == null && deviceInfoPending && waitedMs < 10000) {
                    try {
                        deviceInfoLock.wait(100L);
                        waitedMs += 100;
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                if (this.deviceInfoZip != null) {
                    String log = "getDeviceInfoZipForDelta: waited " + waitedMs + "ms for collect";
                }
            }
            // The zip is consumed: the field and the pending flag are cleared, so a second call
            // returns empty bytes.
            byte[] zip = this.deviceInfoZip;
            this.deviceInfoZip = null;
            deviceInfoPending = false;
            if (zip != null && zip.length > 0) {
                String log = "getDeviceInfoZipForDelta: use collected zipLen=" + zip.length;
            }
            if (zip == null) {
                zip = "".getBytes();
            }
            return zip;
        }
    }

    /**
     * Returns the upright frame size: a 640 × 480 preview with a 90 degree buffer gives 480 × 640.
     * Recorders use it for their muxer size.
     */
    public final int[] getPreviewSize() {
        int width = getPreviewWidth();
        int height = getPreviewHeight();
        if (imageBufferAngle == 90 || imageBufferAngle == 270) {
            width = getPreviewHeight();
            height = getPreviewWidth();
        }
        return new int[]{width, height};
    }

    /**
     * The local file info is returned only for a successful result; otherwise null.
     */
    public FacelivenessLocalFileInfo getFaceInfo() {
        if (detectResult == 0) {
            return resultData;
        }
        return null;
    }

    /**
     * Clears all completion flags except mode1RecordOk and mode2RecordOk; init then presets the
     * ones its flow does not need.
     */
    public final void resetRecordState() {
        synchronized (recordLock) {
            screenRecordOk.set(false);
            captureOk.set(false);
            flashRecordOk.set(false);
            allFramesRecordOk.set(false);
            jdRecordOk.set(false);
            moveRecordOk.set(false);
            actionRecordOk.set(false);
            wbRecordOk.set(false);
        }
    }

    /**
     * True for save modes 1 and 3 with a non-empty encryption key.
     */
    public final boolean isSaveImage() {
        int mode = this.saveVideoMode;
        return (mode == 1 || mode == 3) && !TextUtils.isEmpty(getEncryptLivenessVideoKey());
    }

    /**
     * Move recording needs moveRecordMode 1 and a positive moveFrameCount.
     */
    public final boolean isMoveRecordEnabled() {
        return moveRecordMode == 1 && moveFrameCount > 0;
    }

    /**
     * True for save modes 1 and 2 with a non-empty encryption key.
     */
    public final boolean isSaveVideo() {
        String log = "isSupportSaveVideo: getLivenessVideo = " + this.saveVideoMode;
        int mode = this.saveVideoMode;
        return (mode == 1 || mode == 2) && !TextUtils.isEmpty(getEncryptLivenessVideoKey());
    }

    /**
     * Release callback for the mode-2 recording; it follows the same step 16 or 17 rule and
     * video_generate logging as the flash callback.
     */
    public class VideoMode2RecordingListener implements FrameMuxer.Listener {
        @Override
        public void onReleased(FrameMuxer muxer) {
            if (muxer instanceof VideoMuxer) {
                FaceLivenessDetectorImpl detector = FaceLivenessDetectorImpl.this;
                // DetectStepFinish / DetectStepWhiteBalance
                if (detector.currentStep != 16 && detector.currentStep != 17) {
                    return;
                }
                if (!detector.whiteBalance && !detector.exposureMode) {
                    if (detector.currentStep == 16 && detector.detectResult == 0) {
                        Analytics.traceId = detector.traceId;
                        LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("video_generate", detector.bizToken, detector.livenessType));
                    }
                } else if (detector.currentStep == 17 && detector.detectResult == 0) {
                    Analytics.traceId = detector.traceId;
                    LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("video_generate", detector.bizToken, detector.livenessType));
                }
                synchronized (detector.recordLock) {
                    detector.mode2RecordOk.set(true);
                    // Only mode2RecordOk is set here; checkDetectFinish reads it only in storage
                    // mode 2.
                    String log = "Mode2Recording - result:" + detector.mode1RecordOk;
                    detector.checkDetectFinish();
                }
            }
        }

        @Override
        public void onStarted(FrameMuxer muxer) {}

        @Override
        public void onFrameWritten(FrameMuxer muxer) {}
    }

    /**
     * Release callback for the mode-1 recording, with the same rules as the mode-2 one.
     */
    public class VideoMode1RecordingListener implements FrameMuxer.Listener {
        @Override
        public void onReleased(FrameMuxer muxer) {
            if (muxer instanceof VideoMuxer) {
                FaceLivenessDetectorImpl detector = FaceLivenessDetectorImpl.this;
                // DetectStepFinish / DetectStepWhiteBalance
                if (detector.currentStep != 16 && detector.currentStep != 17) {
                    return;
                }
                if (!detector.whiteBalance && !detector.exposureMode) {
                    if (detector.currentStep == 16 && detector.detectResult == 0) {
                        Analytics.traceId = detector.traceId;
                        LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("video_generate", detector.bizToken, detector.livenessType));
                    }
                } else if (detector.currentStep == 17 && detector.detectResult == 0) {
                    Analytics.traceId = detector.traceId;
                    LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("video_generate", detector.bizToken, detector.livenessType));
                }
                synchronized (detector.recordLock) {
                    detector.mode1RecordOk.set(true);
                    String log = "ModeRecording - result:" + detector.mode2RecordOk;
                    detector.checkDetectFinish();
                }
            }
        }

        @Override
        public void onStarted(FrameMuxer muxer) {}

        @Override
        public void onFrameWritten(FrameMuxer muxer) {}
    }

    /**
     * Detection loop. It takes queued frames one at a time, runs the native frame call and passes
     * the result to handleDetectResult, so every step change and per-step action happens on this
     * thread.
     */
    public class DetectThread extends Thread {
        public boolean running = false;

        @Override
        public void run() {
            PerformanceMonitor.startThreadTime();
            PerformanceMonitor.startWallTime();
            boolean performanceCollected = false;
            while (running) {
                try {
                    FaceLivenessDetectorImpl detector = FaceLivenessDetectorImpl.this;
                    if (!detector.detectBusy) {
                        setBusy(detector, true);
                        PreviewFrame frame = detector.frameQueue.take();
                        byte[] frameData = frame.data;
                        // DetectStepLookMirror
                        if (detector.currentStep == -1 && detector.lastStepReal != 4) {
                            // enter_mirror is logged while no step has been seen yet, unless the
                            // last real step was already the mirror step.
                            String log = "handleStepChange: 2222222     lastStepReal = " + detector.lastStepReal;
                            Analytics.traceId = detector.traceId;
                            LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("enter_mirror", detector.bizToken, detector.livenessType));
                        }
                        long start = System.currentTimeMillis();
                        CameraController cameraHelper = detector.cameraController;
                        int width = cameraHelper.previewWidth;
                        int height = cameraHelper.previewHeight;
                        // The frames were already rotated in onPreviewFrame, so for 90 and 270
                        // degree rotations the preview dimensions are swapped before the native
                        // call.
                        int frameRotation = (360 - detector.imageBufferAngle) % 360;
                        if (frameRotation == 90 || frameRotation == 270) {
                            CameraController rotatedHelper = detector.cameraController;
                            width = rotatedHelper.previewHeight;
                            height = rotatedHelper.previewWidth;
                        }
                        FrameResult result = detector.detectHandler.a(frameData, width, height, 0, detector.flashRecordPending,
                                detector.evLight, false, isLookMirrorReady(detector));
                        long cost = System.currentTimeMillis() - start;
                        FrameCostStats.INSTANCE.add(cost);
                        detector.handleDetectResult(result, frame);
                        setBusy(detector, false);
                        // Performance data is collected once, after the first processed frame, and
                        // merged into the header later by mergePerformanceIntoUserInfo.
                        if (!performanceCollected) {
                            try {
                                PerformanceMonitor.Report collector = PerformanceMonitor.report(detector.appContext);
                                if (collector != null) {
                                    String json = collector.toJson();
                                    if (json != null && !json.isEmpty()) {
                                        detector.performanceJson = json;
                                    }
                                }
                            } catch (Exception e) {
                                String log = "DetectThread collect performance failed: " + e.getMessage();
                            }
                            performanceCollected = true;
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including the interrupt sent by stopFrameProcessing, ends the
                    // loop.
                    e.printStackTrace();
                    running = false;
                    break;
                }
            }
            // The field is cleared only if it still points to this thread, so a newer thread
            // stored there is left alone.
            if (FaceLivenessDetectorImpl.this.detectThread == this) {
                FaceLivenessDetectorImpl.this.detectThread = null;
            }
        }
    }

    /**
     * Stop callback handed to MediaProjectionService; it returns the screen video to this detector.
     */
    public static class DetectStopCallback implements StopCallback {
        /**
         * Holds the detector that the screen recording service reports to when its recording
         * stops.
         */
        public final FaceLivenessDetectorImpl detector;

        public DetectStopCallback(FaceLivenessDetectorImpl detector) {
            this.detector = detector;
        }
    }
}
