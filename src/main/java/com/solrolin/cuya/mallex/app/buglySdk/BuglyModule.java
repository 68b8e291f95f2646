/*
 * Starts crash reporting through the CrashReport library when JavaScript calls
 * BuglyModule.initSDK, choosing the app id from the running package name in the same way the auth
 * module does.
 */
package com.solrolin.cuya.mallex.app.buglySdk;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyModule extends ReactContextBaseJavaModule {

    private static final String KXNB_BUGLY_APP_ID = "YOUR_KXNB_BUGLY_APP_ID";
    private static final String MALLEX_BUGLY_APP_ID = "YOUR_MALLEX_BUGLY_APP_ID";

    private ReactApplicationContext reactContext;

    public BuglyModule(ReactApplicationContext a_reactContext) {
        super(a_reactContext);
        reactContext = a_reactContext;
    }

    @Override
    public String getName() {
        return "BuglyModule";
    }

    @ReactMethod
    public void initSDK() {
        String currentPackageName = reactContext.getPackageName();
        String appId = KXNB_BUGLY_APP_ID;
        // 根据包名选择 Bugly appId
        if (currentPackageName != null && currentPackageName.contains("com.solrolin.cuya.mallex.")) {
            appId = MALLEX_BUGLY_APP_ID;
        }
        CrashReport.initCrashReport(reactContext, appId, false);
    }
}
