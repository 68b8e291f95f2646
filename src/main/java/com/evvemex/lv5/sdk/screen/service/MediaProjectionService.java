/*
 * Bound Android service that holds the screen-capture objects (media projection, virtual display,
 * media recorder) and passes the finished screen video to the liveness detector. onCreate starts a
 * background HandlerThread, and binding hands the client a LocalBinder that reaches this service
 * through a weak reference. stopRecording finalizes the recorder; when a stop callback is set
 * during a step that uses screen video, it checks and packs the video. It then either reports an
 * error result or marks screen recording done so the detector can test for completion. onDestroy
 * tears everything down, finishing the recording before the display and projection are released.
 */
package com.evvemex.lv5.sdk.screen.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.evvemex.liveness.Analytics;
import com.evvemex.liveness.FaceLivenessDetectorImpl;
import com.evvemex.liveness.FileUtil;
import com.evvemex.liveness.LogUtil;
import com.evvemex.liveness.StopCallback;
import com.evvemex.lv5.sdk.manager.bean.FaceLivenessFile;
import com.evvemex.lv5.sdk.manager.listener.FaceLivenessDetectListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class MediaProjectionService extends Service {

    /**
     * Holds the service weakly, so the binder does not keep a destroyed service in memory, and
     * get() can return null.
     */
    public static class LocalBinder extends Binder {
        public WeakReference<MediaProjectionService> service;

        public LocalBinder(MediaProjectionService service) {
            this.service = new WeakReference<>(service);
        }
    }

    public static final int DEFAULT_FLAGS = 0;
    public VirtualDisplay virtualDisplay;
    public VirtualDisplay.Callback virtualDisplayCallback;
    public MediaProjectionManager projectionManager;
    public MediaProjection.Callback projectionCallback;
    public MediaProjection mediaProjection;
    public HandlerThread handlerThread;
    public DisplayMetrics displayMetrics;
    public StopCallback stopCallback;
    public MediaRecorder mediaRecorder;
    public WeakReference<Activity> activityRef;
    /**
     * When true, onDestroy neither unregisters nor stops the projection.
     */
    public boolean projectionStopped;
    public boolean mediaRecorderEnabled;
    public Handler handler;
    public boolean recording;
    public File outputFile;

    public MediaProjectionService() {
        this.projectionStopped = false;
        this.mediaProjection = null;
    }

    /**
     * Returns early when there is no recorder or it is not recording. Those returns leave
     * outputFile, recording and stopCallback unchanged and touch no detector state. The detector
     * is reached only when a stop callback is set, and that callback must be a
     * FaceLivenessDetectorImpl.DetectStopCallback because it is cast to that type.
     */
    public void stopRecording() {
        String mediaRecorderEnable = "isMediaRecorderEnable: " + this.mediaRecorderEnabled;
        if (!this.mediaRecorderEnabled) {
            if (this.stopCallback != null) {
                // the callback has nothing to report on this path
                FaceLivenessDetectorImpl.DetectStopCallback detectStopCallback = (FaceLivenessDetectorImpl.DetectStopCallback) this.stopCallback;
            }
        }
        if (this.mediaRecorder == null) {
            if (this.stopCallback != null) {
                FaceLivenessDetectorImpl.DetectStopCallback detectStopCallback = (FaceLivenessDetectorImpl.DetectStopCallback) this.stopCallback;
                return;
            } else {
                return;
            }
        }
        String mediaRecording = "isMediaRecording: " + this.recording;
        if (!this.recording) {
            if (this.stopCallback != null) {
                FaceLivenessDetectorImpl.DetectStopCallback detectStopCallback = (FaceLivenessDetectorImpl.DetectStopCallback) this.stopCallback;
                return;
            } else {
                return;
            }
        }
        // Failures while stopping are printed, and the video they leave is deleted so the
        // detector's video check fails. The recorder is released and dropped either way, so a
        // later call takes the null-recorder return.
        try {
            this.mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            if (this.outputFile != null) {
                this.outputFile.delete();
            }
        } finally {
            this.mediaRecorder.reset();
            this.mediaRecorder.release();
        }
        this.mediaRecorder = null;
        if (this.stopCallback != null) {
            File outputFile = this.outputFile;
            FaceLivenessDetectorImpl.DetectStopCallback detectStopCallback = (FaceLivenessDetectorImpl.DetectStopCallback) this.stopCallback;
            FaceLivenessDetectorImpl detector = detectStopCallback.detector;
            String currentStepLog = "onSuccess: currentStep = " + detector.currentStep;
            // only the flashing (14), finish (16) and white-balance (17) steps use the screen video
            if (detector.currentStep != 14 && detector.currentStep != 16 && detector.currentStep != 17) {
                // For any other step the video is neither checked nor packed, and no result is
                // reported.
                this.outputFile = null;
                this.recording = false;
                this.stopCallback = null;
                return;
            }
            FaceLivenessDetectListener listener = detector.getDetectListener();
            // The video is processed only when there is a listener and a non-empty video key.
            // Without them, result 8 is set only if screen recording is enabled; otherwise the
            // result stays as it was.
            if (listener != null && !TextUtils.isEmpty(detector.getEncryptLivenessVideoKey())) {
                Analytics.traceId = detector.traceId;
                Analytics analytics = Analytics.Holder.INSTANCE;
                LogUtil.append(analytics.buildEvent("scrn_video_generate", detector.bizToken, detector.livenessType));
                detector.screenVideoPath = outputFile.toString();
                if (!TextUtils.isEmpty(detector.screenVideoPath)) {
                    Analytics.traceId = detector.traceId;
                    LogUtil.append(analytics.buildEvent("scrn_video_detect", detector.bizToken, detector.livenessType));
                    // waitForFile decides whether the video counts as present. When it fails,
                    // result 5 is set and nothing is packed.
                    if (detector.waitForFile(detector.screenVideoPath)) {
                        Analytics.traceId = detector.traceId;
                        LogUtil.append(analytics.buildEvent("scrn_video_detect_pass", detector.bizToken, detector.livenessType));
                        File filesDir = detector.appContext.getFilesDir();
                        File file = new File(filesDir, "livenessFile");
                        System.currentTimeMillis();
                        // Liveness types other than 1, 2 and 3 are packed with an empty type name.
                        String livenessTypeName = "";
                        int livenessType = detector.livenessType;
                        if (livenessType == 1) {
                            livenessTypeName = "still";
                        } else if (livenessType == 2) {
                            livenessTypeName = "active";
                        } else if (livenessType == 3) {
                            livenessTypeName = "flash";
                        }
                        // The video joins uploadFiles only when screen recording is enabled, and
                        // the pack covers every file already in that list. So with recording
                        // disabled and an empty list, nothing is packed and the result is left
                        // unchanged.
                        if (detector.isScreenRecordEnabled()) {
                            detector.uploadFiles.add(new FaceLivenessFile(detector.screenVideoPath, "video", "", true));
                        }
                        List<FaceLivenessFile> livenessFiles = detector.uploadFiles;
                        if (livenessFiles != null && livenessFiles.size() > 0) {
                            try {
                                // Packs into screen_file.face under the app's livenessFile
                                // directory using the video key, and stores the pack's path in the
                                // result data. It then wipes and deletes the raw video. Any
                                // failure sets result 8 and leaves the raw video in place.
                                String absolutePath = FileUtil.packFiles(livenessTypeName, detector.uploadFiles, file.getAbsolutePath(), "screen_file.face",
                                        detector.getEncryptLivenessVideoKey()).getAbsolutePath();
                                detector.resultData.setScreenFilePath(absolutePath);
                                FileUtil.clearFile(detector.screenVideoPath);
                                new File(detector.screenVideoPath).delete();
                            } catch (Throwable e) {
                                detector.detectResult = 8;
                                Analytics.traceId = detector.traceId;
                                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("scrn_video_detect_fail", detector.bizToken, detector.livenessType));
                            }
                        }
                    } else {
                        Analytics.traceId = detector.traceId;
                        LogUtil.append(analytics.buildEvent("scrn_video_detect_fail", detector.bizToken, detector.livenessType));
                        detector.detectResult = 5;
                    }
                }
            } else if (detector.isScreenRecordEnabled()) {
                Analytics.traceId = detector.traceId;
                LogUtil.append(Analytics.Holder.INSTANCE.buildEvent("scrn_video_detect_fail", detector.bizToken, detector.livenessType));
                detector.detectResult = 8;
            }
            String releasedLog = "onReleased: mDetectResult = " + detector.detectResult;
            // A nonzero result is reported only when a listener is still present. A zero result
            // sets screenRecordOk and runs checkDetectFinish inside recordLock, so setting the
            // flag and checking for completion form one step under that lock.
            if (detector.detectResult != 0) {
                if (detector.getDetectListener() != null) {
                    String resultLog = "dostartscreen record: mDetectResult = " + detector.detectResult;
                    detector.reportDetectResult(detector.detectResult);
                }
            } else {
                synchronized (detector.recordLock) {
                    detector.screenRecordOk.set(true);
                    detector.checkDetectFinish();
                }
            }
        }
        // Resets the session state so a later recording starts without the previous file or
        // callback.
        this.outputFile = null;
        this.recording = false;
        this.stopCallback = null;
    }

    /**
     * Pending handler messages are removed before the thread is quit, so no queued work runs
     * during teardown.
     */
    @Override
    public void onDestroy() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.handlerThread != null) {
            this.handlerThread.quitSafely();
            this.handlerThread = null;
        }
        // The recording is finished, and any detector step is handled, while the virtual display
        // and projection still exist.
        stopRecording();
        if (this.virtualDisplay != null) {
            this.virtualDisplay.release();
            this.virtualDisplay = null;
        }
        if (this.virtualDisplayCallback != null) {
            this.virtualDisplayCallback = null;
        }
        if (this.mediaProjection != null) {
            if (!this.projectionStopped) {
                // Unregistering before stop keeps this service's callback from being invoked by
                // its own stop.
                if (this.projectionCallback != null) {
                    this.mediaProjection.unregisterCallback(this.projectionCallback);
                    this.projectionCallback = null;
                }
                this.mediaProjection.stop();
                this.mediaProjection = null;
                this.projectionStopped = false;
            }
        }
        if (this.projectionManager != null) {
            this.projectionManager = null;
        }
        // Leaves the foreground state and removes its notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder(this);
    }

    /**
     * The handler runs on this thread's looper; onDestroy clears its messages and quits the
     * thread.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.handlerThread = new HandlerThread("MediaProjectionService");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }
}
