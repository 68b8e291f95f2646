/*
 * Bridges a face-liveness SDK to JavaScript as FaceModule. initSDK copies the bundled model file
 * out of the APK assets into app-specific external storage and keeps its path in modelPath.
 * startDetect reads that field, builds a detection config from the caller's bizToken and host,
 * launches detection from the current activity and settles the promise from the SDK listener. If
 * startDetect runs before initSDK, or after a failed copy, the config simply has no model path.
 */
package com.solrolin.cuya.mallex.app.faceSdk;

import android.app.Activity;
import android.util.Log;

import com.evvemex.lv5.sdk.bean.FaceliveLocalFileInfo;
import com.evvemex.lv5.sdk.manager.FaceLiveDetectConfig;
import com.evvemex.lv5.sdk.manager.FaceLiveDetectListener;
import com.evvemex.lv5.sdk.manager.FaceLiveManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FaceModule extends ReactContextBaseJavaModule {
    private static final String TAG = "FaceSdk";
    private static final String MODEL_FILE_NAME = "facelivemodel.bin";

    private ReactApplicationContext reactContext;
    /**
     * Empty until initSDK runs; afterwards it holds the copied file's absolute path, an empty
     * string if the copy failed, or null if the target folder could not be created.
     */
    private String modelPath = "";

    public FaceModule(ReactApplicationContext a_reactContext) {
        super(a_reactContext);
        reactContext = a_reactContext;
    }

    @Override
    public String getName() {
        return "FaceModule";
    }

    @ReactMethod
    public void initSDK() {
        modelPath = saveAssets(MODEL_FILE_NAME, "model");
        Log.d(TAG, "modelPath = " + modelPath);
    }

    @ReactMethod
    public void startDetect(String bizToken, String host, Promise promise) {
        // A null or empty token is refused with INVALID_TOKEN before the activity or the SDK is
        // touched.
        if (bizToken == null || bizToken.isEmpty()) {
            promise.reject("INVALID_TOKEN", "bizToken不能为空");
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("ACTIVITY_NULL", "Activity is null");
            return;
        }
        try {
            FaceLiveDetectConfig faceLiveDetectConfig = new FaceLiveDetectConfig();
            faceLiveDetectConfig.setBizToken(bizToken);
            faceLiveDetectConfig.setHost(host);
            // Both the null and the empty value that saveAssets can leave behind skip the setter.
            if (modelPath != null && !modelPath.isEmpty()) {
                faceLiveDetectConfig.setModelPath(modelPath);
            }
            FaceLiveManager.getInstance().startDetect(activity, faceLiveDetectConfig, new FaceLiveDetectListener() {
                @Override
                public void onPreDetectFinish(int errorCode, String errorMessage) {
                    Log.d(TAG, "onPreDetectFinish: errorCode=" + errorCode + ", errorMessage=" + errorMessage);
                    // Any code other than 1000 at the pre-detect stage rejects with
                    // SDK_INIT_FAILED; code 1000 leaves the promise open for onDetectFinish.
                    if (errorCode != 1000) {
                        promise.reject("SDK_INIT_FAILED", errorMessage);
                    }
                }

                @Override
                public void onDetectFinish(int errorCode, String errorMessage, String resultStr) {
                    Log.d(TAG, "onDetectFinish: errorCode=" + errorCode + ", errorMessage=" + errorMessage);
                    if (errorCode == 1000) {
                        promise.resolve(resultStr);
                    } else {
                        promise.reject("DETECT_FAILED", errorMessage);
                    }
                }

                @Override
                public void onLivenessFileCallback(String fileInfo) {
                    Log.d(TAG, "onLivenessFileCallback: " + fileInfo);
                }

                @Override
                public void onLivenessLocalFileCallBack(FaceliveLocalFileInfo a_localFileInfo) {
                    Log.d(TAG, "onLivenessLocalFileCallBack");
                }
            });
        } catch (Exception exception) {
            // Only exceptions thrown while building the config or starting detection land here and
            // reject with START_DETECT_ERROR; results reported later arrive through the listener.
            Log.e(TAG, "startDetect exception: " + exception.getMessage());
            promise.reject("START_DETECT_ERROR", exception.getMessage());
        }
    }

    /**
     * 将assets文件复制到外部存储
     */
    private String saveAssets(String a_inName, String a_outFolder) {
        String modelPath = "";
        int count;
        byte[] bytes = new byte[1024];
        FileOutputStream fileOutputStream = null;
        InputStream is = null;

        // With the arguments from initSDK, the target becomes face/model/facelivemodel.bin under
        // the app's external files directory.
        File folder = new File(reactContext.getExternalFilesDir("face"), a_outFolder);
        // The folder is created on first use; if it is missing and mkdirs fails, the method
        // returns null rather than the empty string used for copy failures.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }

        File outFile = new File(folder, a_inName);
        try {
            // The output file is opened before the asset, so a missing asset throws after the file
            // exists, and the method returns the empty path.
            fileOutputStream = new FileOutputStream(outFile);
            is = reactContext.getAssets().open(a_inName);
            // Copies in chunks of at most 1024 bytes and writes only the count read; a 2500-byte
            // asset needs at least three reads, the last one partial, before read returns -1.
            while ((count = is.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, count);
            }
            // Set only after the whole loop finishes, so any exception leaves the return value
            // empty.
            modelPath = outFile.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "saveAssets failed: " + e.getMessage());
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "saveAssets close error: " + e.getMessage());
            }
        }
        return modelPath;
    }
}
