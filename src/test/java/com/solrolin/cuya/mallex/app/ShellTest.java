/*
 * Runs the app shell under Robolectric and drives its native pieces the way JS would, through a
 * JsSide built for each test instance. The tests cover application start-up and the forwarding of
 * configuration changes to Expo's lifecycle listeners. They also cover the main activity's splash
 * overlay and its back handling, the audio foreground service, SDK keys chosen by package name,
 * and APK install through the file provider. Expo modules are reached through the
 * NativeUnimoduleProxy's callMethod, and their events are read from js.events.
 */
package com.solrolin.cuya.mallex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyArray;
import com.jingmeng.sdk.android.alive.AliveDetectorApplication;
import com.facebook.soloader.SoLoader;
import com.solrolin.cuya.mallex.app.JsSide.JsPromise;
import com.solrolin.cuya.mallex.app.audio.AudioService;
import com.solrolin.cuya.mallex.app.audio.AudioServiceModule;
import com.solrolin.cuya.mallex.app.auth.AuthModule;
import com.solrolin.cuya.mallex.app.buglySdk.BuglyModule;
import com.solrolin.cuya.mallex.app.installApk.InstallApkModule;
import com.solrolin.cuya.mallex.app.umengSdk.UmengModule;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import expo.modules.ApplicationLifecycleDispatcher;
import expo.modules.ApplicationLifecycleListener;
import expo.modules.NativeModulesProxy;
import expo.modules.splashscreen.SplashScreenManager;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private final JsSide js = new JsSide();

    @Test
    public void appStartsAndMainActivityShowsThenRemovesTheSplashAd() {
        // The application was created before the test body ran, so its start-up work is checked
        // here without any further call.
        assertTrue(SoLoader.isInitialized());
        assertEquals("YOUR_MALLEX_UMENG_APP_KEY", UMConfigure.sAppkey);
        List<Configuration> dispatched = new ArrayList<>();
        // The listener records whatever Expo's dispatcher forwards, so the check below proves that
        // the application passes onConfigurationChanged on with the same object.
        ApplicationLifecycleDispatcher.listeners.add(new ApplicationLifecycleListener() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                dispatched.add(newConfig);
            }
        });
        Configuration config = new Configuration();
        RuntimeEnvironment.getApplication().onConfigurationChanged(config);
        assertEquals(Arrays.asList(config), dispatched);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertSame(activity, SplashScreenManager.getRegisteredActivity());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Idling runs the posted work that adds the splash before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The splash is taken as the decor's topmost child, so any view added above it would be
        // picked instead.
        FrameLayout splash = (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(1, splash.getChildCount());
        // Once three seconds of main-looper time have passed, the splash has been detached from
        // its parent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(splash.getParent());
        controller.destroy();
    }

    @Test
    public void backPressMovesTheTaskBackUpToAndroidR() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SDK_INT is changed in place and read at call time. At R the default back press leaves
        // the activity running, and at a later release it finishes.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        activity.invokeDefaultOnBackPressed();
        assertFalse(activity.isFinishing());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        activity.invokeDefaultOnBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void audioServiceRunsInTheForegroundUntilStopped() {
        AudioServiceModule module = js.module("AudioServiceModule");
        module.startService();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run a started service, so the test builds one from the started
        // intent and calls onStartCommand, which puts it in the foreground.
        AudioService service = Robolectric.buildService(AudioService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("audio_recording_channel", notification.getChannelId());
        JsPromise running = new JsPromise();
        // The value is read right after the call, without await, so isServiceRunning must resolve
        // before it returns.
        module.isServiceRunning(running);
        assertEquals(true, running.value);

        module.stopService();
        assertEquals(AudioService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // stopService only records the stop request, so onDestroy is called by hand before the
        // running flag is checked again.
        service.onDestroy();
        JsPromise stopped = new JsPromise();
        module.isServiceRunning(stopped);
        assertEquals(false, stopped.value);
    }

    @Test
    public void buglyAndUmengStartWithThisPackagesKeys() {
        ((BuglyModule) js.module("BuglyModule")).initSDK();
        assertEquals("YOUR_MALLEX_BUGLY_APP_ID", CrashReport.getAppID());
        ((UmengModule) js.module("UmengModule")).initSDK();
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("YOUR_MALLEX_UMENG_APP_KEY", UMConfigure.sAppkey);
    }

    @Test
    public void onlyPackagesUnderTheMallexIdGetItsKeys() {
        // Each row pairs a package name with the auth app id expected for it: the bare prefix gets
        // one id and the app's own package gets the other.
        for (String[] rule : new String[][]{{"com.solrolin.cuya.mallex", "YOUR_KXNB_AUTH_APP_ID"},
                {"com.solrolin.cuya.mallex.app", "YOUR_MALLEX_AUTH_APP_ID"}}) {
            // The wrapper reports the row's package name and returns itself as the application
            // context, so AuthModule sees that package wherever it looks.
            Context other = new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public String getPackageName() {
                    return rule[0];
                }

                @Override
                public Context getApplicationContext() {
                    return this;
                }
            };
            new AuthModule(new BridgeReactContext(other)).initSDK();
            assertEquals(rule[1], AliveDetectorApplication.getAppId());
        }
    }

    @Test
    public void installApkOpensTheInstallerThroughTheFileProvider() throws Exception {
        InstallApkModule module = js.module("InstallApk");
        // The APK is placed in filesDir, the directory behind the files path in the expected
        // content URI below.
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.apk");
        assertTrue(apk.createNewFile());
        JsPromise promise = new JsPromise();
        module.install(apk.getPath(), promise);
        assertEquals("resolve null", promise.toString());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://com.solrolin.cuya.mallex.app.fileprovider/files/update.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());

        // A path outside the app's files gives a rejection with INSTALL_FAILED instead of an
        // install intent.
        JsPromise outside = new JsPromise();
        module.install("/outside/update.apk", outside);
        assertEquals("INSTALL_FAILED", outside.code);
    }

    @Test
    public void msignerSignsThroughTheExpoRegistry() throws Exception {
        NativeModulesProxy expo = js.module("NativeUnimoduleProxy");
        JsPromise async = new JsPromise();
        // sign settles asynchronously, so the test waits up to five seconds for it. signSync gets
        // -1 where sign got 255, and the test expects the same result, as the two are equal when
        // read as a byte (0xFF).
        expo.callMethod("Msigner", "sign", JavaOnlyArray.of(JavaOnlyArray.of(1, 2, 255), "a=1&b=2"), async);
        assertTrue(async.await(5));
        JsPromise sync = new JsPromise();
        expo.callMethod("Msigner", "signSync", JavaOnlyArray.of(JavaOnlyArray.of(1, 2, -1), "a=1&b=2"), sync);
        assertEquals(async.value, sync.value);
    }

    @Test
    public void shanyanReportsThroughItsEvents() {
        NativeModulesProxy expo = js.module("NativeUnimoduleProxy");
        // The empty id gives only an error event, and every later call uses the id from the second
        // init.
        expo.callMethod("Shanyan", "init", JavaOnlyArray.of(""), new JsPromise());
        expo.callMethod("Shanyan", "init", JavaOnlyArray.of("app-id"), new JsPromise());
        expo.callMethod("Shanyan", "getPhoneInfo", JavaOnlyArray.of(), new JsPromise());
        expo.callMethod("Shanyan", "setLoadingVisibility", JavaOnlyArray.of(false), new JsPromise());
        // With the privacy box unchecked, opening login reports the page and then a failed one-key
        // login. After setCheckBoxValue(true) the same call succeeds.
        expo.callMethod("Shanyan", "openLoginAuth", JavaOnlyArray.of(false), new JsPromise());
        expo.callMethod("Shanyan", "setCheckBoxValue", JavaOnlyArray.of(true), new JsPromise());
        expo.callMethod("Shanyan", "openLoginAuth", JavaOnlyArray.of(true), new JsPromise());
        // Some events are posted to the main looper, so it is idled before the full list is
        // compared in order. setLoadingVisibility sends no event of its own.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(
                "Shanyan.initResult {code=1001, result=empty app id}",
                "Shanyan.initResult {code=1000, result={\"appId\":\"app-id\"}}",
                "Shanyan.getPhoneInfoResult {code=1000, result={\"appId\":\"app-id\"}}",
                "Shanyan.openLoginAuthListener {code=1000, result={\"loading\":false}}",
                "Shanyan.oneKeyLoginListener {code=1011, result=privacy box not checked}",
                "Shanyan.openLoginAuthListener {code=1000, result={\"loading\":false}}",
                "Shanyan.oneKeyLoginListener {code=1000, result={\"appId\":\"app-id\",\"finish\":true}}"),
                js.events);
    }
}
