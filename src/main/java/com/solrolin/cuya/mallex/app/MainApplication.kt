/*
 * Application entry point that builds the React Native host. The host combines the autolinked
 * packages with seven packages added by hand, uses Hermes and turns off the new architecture and
 * developer support. onCreate loads the native libraries through SoLoader, picks a Umeng app key
 * from the package name, pre-initializes Umeng and then forwards the event to Expo's lifecycle
 * dispatcher. Configuration changes are forwarded to the same dispatcher.
 */
package com.solrolin.cuya.mallex.app

import android.app.Application
import android.content.res.Configuration
import com.solrolin.cuya.mallex.app.audio.AudioServicePackage
import com.solrolin.cuya.mallex.app.auth.AuthPackage
import com.solrolin.cuya.mallex.app.buglySdk.BuglyPackage
import com.solrolin.cuya.mallex.app.faceSdk.FacePackage
import com.solrolin.cuya.mallex.app.installApk.InstallApkPackage
import com.solrolin.cuya.mallex.app.turboSdk.TurboPackage
import com.solrolin.cuya.mallex.app.umengSdk.UmengPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.PackageList
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.umeng.commonsdk.UMConfigure
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ReactNativeHostWrapper

/**
 * Exactly one of these two keys is passed to UMConfigure.preInit in onCreate, chosen by package
 * name.
 */
private const val KXNB_UMENG_APP_KEY = "YOUR_KXNB_UMENG_APP_KEY"
private const val MALLEX_UMENG_APP_KEY = "YOUR_MALLEX_UMENG_APP_KEY"

class MainApplication : Application(), ReactApplication {
    override val reactNativeHost: ReactNativeHost = ReactNativeHostWrapper(
        this,
        object : DefaultReactNativeHost(this) {
            override val isNewArchEnabled: Boolean = false
            override val isHermesEnabled: Boolean = true
            // The manual packages are added after the autolinked list, in this order.
            override fun getPackages(): MutableList<ReactPackage> {
                // Packages that cannot be autolinked are added manually here.
                return PackageList(this).packages.apply {
                    add(UmengPackage())
                    add(BuglyPackage())
                    add(InstallApkPackage())
                    add(AuthPackage())
                    add(TurboPackage())
                    add(FacePackage())
                    add(AudioServicePackage())
                }
            }

            // Sets the JS entry module name.
            override fun getJSMainModuleName(): String = ".expo/.virtual-metro-entry"

            // Developer support is off in every build.
            override fun getUseDeveloperSupport(): Boolean = false
        }
    )

    /**
     * This is a custom getter, so createReactHost is called on every read.
     */
    override val reactHost: ReactHost
        get() = ReactNativeHostWrapper.createReactHost(applicationContext, reactNativeHost)

    override fun onCreate() {
        super.onCreate()
        // Initialized first, before Umeng and Expo start.
        SoLoader.init(this, OpenSourceMergedSoMapping)
        val context = this
        // The trailing dot means only ids under com.solrolin.cuya.mallex. get the Mallex key. The bare
        // id com.solrolin.cuya.mallex and every other id use the Kxnb key.
        val appKey = if (applicationContext.packageName?.contains("com.solrolin.cuya.mallex.") == true) {
            MALLEX_UMENG_APP_KEY
        } else {
            KXNB_UMENG_APP_KEY
        }
        // Pre-initializes Umeng with the chosen key and the channel "Umeng".
        UMConfigure.preInit(context, appKey, "Umeng")
        // Runs last, so Expo's lifecycle listeners see the app after SoLoader and Umeng are set
        // up.
        ApplicationLifecycleDispatcher.onApplicationCreate(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Called after super, so Expo listeners receive the configuration the application has
        // already applied.
        ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
    }
}
