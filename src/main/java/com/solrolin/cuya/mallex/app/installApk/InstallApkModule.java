/*
 * Hands an APK file to the system package installer for JavaScript callers of InstallApk.install;
 * the promise resolves once the installer activity is started, not when installation ends.
 */
package com.solrolin.cuya.mallex.app.installApk;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

public class InstallApkModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;

    public InstallApkModule(ReactApplicationContext a_reactContext) {
        super(a_reactContext);
        reactContext = a_reactContext;
    }

    @Override
    public String getName() {
        return "InstallApk";
    }

    @ReactMethod
    public void install(String apkPath, Promise promise) {
        try {
            File apkFile = new File(apkPath);
            // The authority must match a FileProvider declared for this app, and the file must lie
            // in a path that provider exposes; otherwise getUriForFile throws and the promise
            // rejects with INSTALL_FAILED. For package com.solrolin.cuya.mallex.app the authority
            // is com.solrolin.cuya.mallex.app.fileprovider.
            String authority = reactContext.getPackageName() + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(reactContext,authority, apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the activity is started from a non-activity context.
            // setFlags comes before addFlags because calling it afterwards would clear the read
            // grant.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            reactContext.startActivity(intent);
            promise.resolve(null);
        } catch (Exception exception) {
            promise.reject("INSTALL_FAILED", exception);
        }
    }
}
