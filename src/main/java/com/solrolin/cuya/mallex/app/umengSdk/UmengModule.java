/*
 * React Native module, registered as UmengModule, that keeps the app context and exposes initSDK.
 * That method picks one of two app keys by package name, submits the policy grant as accepted,
 * then calls UMConfigure.init.
 */
package com.solrolin.cuya.mallex.app.umengSdk;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.commonsdk.UMConfigure;

public class UmengModule extends ReactContextBaseJavaModule {

    private static final String KXNB_UMENG_APP_KEY = "YOUR_KXNB_UMENG_APP_KEY";
    private static final String MALLEX_UMENG_APP_KEY = "YOUR_MALLEX_UMENG_APP_KEY";

    private ReactApplicationContext reactContext;

    public UmengModule(ReactApplicationContext a_reactContext) {
        super(a_reactContext);
        reactContext = a_reactContext;
    }

    @Override
    public String getName() {
        return "UmengModule";
    }

    /**
     * Full Umeng start after the user's consent; MainApplication only pre-initialises it.
     */
    @ReactMethod
    public void initSDK() {
        String currentPackageName = reactContext.getPackageName();
        String appKey = KXNB_UMENG_APP_KEY;
        // For example, com.solrolin.cuya.mallex.app contains the prefix and gets the mallex key;
        // any other name, or null, keeps the KXNB key.
        if (currentPackageName != null && currentPackageName.contains("com.solrolin.cuya.mallex.")) {
            appKey = MALLEX_UMENG_APP_KEY;
        }
        UMConfigure.submitPolicyGrantResult(reactContext, true);
        UMConfigure.init(reactContext, appKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
