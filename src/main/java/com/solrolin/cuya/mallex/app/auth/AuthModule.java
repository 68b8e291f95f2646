/*
 * Exposes a liveness-check SDK to React Native JavaScript as AuthModule. initSDK picks one of two
 * app ids from the running package name and initializes the SDK. livenessDetection then configures
 * the shared UI engine, opens the detection screen for a bizToken and settles the JS promise from
 * the result listener. The reactContext kept by the constructor supplies both the package name and
 * the SDK context, so initSDK is expected to run before any detection.
 */
package com.solrolin.cuya.mallex.app.auth;

import android.app.Activity;
import android.util.Log;

import com.solrolin.cuya.mallex.app.R;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jingmeng.sdk.android.alive.ui.api.AliveDetectedResultListener;
import com.jingmeng.sdk.android.alive.ui.api.AliveUiEngine;
import com.jingmeng.sdk.android.alive.ui.api.AliveUiManager;
import com.jingmeng.sdk.android.base.CLBaseManager;

public class AuthModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    private static final String KXNB_AUTH_APP_ID = "YOUR_KXNB_AUTH_APP_ID";
    private static final String MALLEX_AUTH_APP_ID = "YOUR_MALLEX_AUTH_APP_ID";
    public static final String TAGALIVE = "TAGALIVE";

    public AuthModule(ReactApplicationContext a_reactContext) {
        super(a_reactContext);
        reactContext = a_reactContext;
    }

    @Override
    public String getName() {
        return "AuthModule";
    }

    @ReactMethod
    public void initSDK() {
        CLBaseManager.setDebuggable(true);
        CLBaseManager.setWarnDeprecated(true);

        String currentPackageName = reactContext.getPackageName();
        String authClientID = KXNB_AUTH_APP_ID;
        // 根据包名选择 appId
        if (currentPackageName != null && currentPackageName.contains("com.solrolin.cuya.mallex.")) {
            authClientID = MALLEX_AUTH_APP_ID;
        }
        CLBaseManager.init(reactContext, authClientID);
    }

    @ReactMethod
    public void livenessDetection(String bizToken, Promise promise) {
        Activity activity = getCurrentActivity();
        // Without a foreground activity there is nothing to launch the detection screen from, so
        // the promise is rejected at once with ACTIVITY_NULL.
        if (activity == null) {
            promise.reject("ACTIVITY_NULL", "Activity is null");
            return;
        }
        // Engine settings are written to a singleton, so they persist after this call and also
        // apply to later detections; they are set before startActivity so this launch sees them.
        activity.runOnUiThread(() -> {
            AliveUiEngine.getInstance().setActionSize(4);
            AliveUiEngine.getInstance().setSecurityLevel(1);
            AliveUiEngine.getInstance().setLayoutAliveDetectedSuccessId(R.layout.mallex_alive_ui_detected_success);
            AliveUiEngine.getInstance().setLayoutAliveDetectedPreId(R.layout.mallex_alive_ui_detected_guide);
            // The listener settles the promise: success resolves with the numeric score, while
            // cancel and fail reject with codes CANCEL and FAIL and the SDK's message.
            AliveUiManager.getInstance().startActivity(activity, bizToken, 3.0F, true, new AliveDetectedResultListener() {
                @Override
                public void success(double score) {
                    Log.d("TAGALIVE", "score = " + score);
                    promise.resolve(score);
                }

                @Override
                public void cancel(String msg) {
                    Log.d("TAGALIVE", "cancel msg = " + msg);
                    promise.reject("CANCEL", msg);
                }

                @Override
                public void fail(String msg) {
                    Log.d("TAGALIVE", "fail msg = " + msg);
                    promise.reject("FAIL", msg);
                }
            });
        });
    }
}
