/*
 * Builds a React context on the running MainApplication and gathers, by JS name, the native
 * modules of every package its React Native host lists. Packages derived from BaseReactPackage are
 * only recorded, and their modules are created on first lookup; other packages create their
 * modules at once. The constructor then sets the Expo app context's event listener, so each event
 * sent toward JS is appended to events as text. JsPromise lets a test call a module method and
 * then read or wait for its outcome.
 */
package com.solrolin.cuya.mallex.app;

import android.app.Activity;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import expo.modules.NativeModulesProxy;
import expo.modules.ReactNativeHostWrapper;
import kotlin.Unit;

/**
 * The JS side's part, which React Native's JS engine would play: the React context, the native
 * modules of MainApplication's own package list (by JS name), and the Expo modules' events.
 */
public class JsSide {
    public final BridgeReactContext context;
    /**
     * Each entry reads "module.event body", in the order the events were sent.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Maps a JS name to the lazy package that can create it. An entry stays here after creation,
     * but module checks modules first.
     */
    private final Map<String, ReactPackage> lazyModules = new HashMap<>();
    private final Map<String, NativeModule> modules = new HashMap<>();

    public JsSide() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        context = new BridgeReactContext(app);
        for (ReactPackage reactPackage : ((ReactNativeHostWrapper) app.getReactNativeHost()).getPackages()) {
            if (reactPackage instanceof BaseReactPackage) {
                // Created on first use, as the bridge does with lazy packages.
                for (String name : ((BaseReactPackage) reactPackage).getReactModuleInfoProvider().getReactModuleInfos().keySet()) {
                    lazyModules.put(name, reactPackage);
                }
            } else {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    modules.put(module.getName(), module);
                }
            }
        }
        // Depends on some package giving a module named NativeUnimoduleProxy; without one, expo is
        // null and the constructor throws here.
        NativeModulesProxy expo = module("NativeUnimoduleProxy");
        // The listener is a Kotlin function, so it must return Unit.
        expo.getAppContext().setEventListener((module, event, body) -> {
            events.add(module + "." + event + " " + body);
            return Unit.INSTANCE;
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        // Eager modules, and lazy ones already created, are found here. A lazy module is built
        // once and cached, so later lookups return the same instance. An unknown name gives null.
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        NativeModule module = modules.get(name);
        if (module == null && lazyModules.containsKey(name)) {
            module = ((BaseReactPackage) lazyModules.get(name)).getModule(name, context);
            modules.put(name, module);
        }
        return (T) module;
    }

    public void resume(Activity activity) {
        context.onHostResume(activity);
    }

    /** A Promise as JS holds it. Rejecting builds no native map, which the JVM can't load. */
    public static class JsPromise extends PromiseImpl {
        public Object value;
        public String code;
        public String message;
        private final CountDownLatch settled = new CountDownLatch(1);

        public JsPromise() {
            // resolve and reject are both overridden, so the base class's callbacks are never used
            // and can be null.
            super(null, null);
        }

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled.countDown();
        }

        @Override
        public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
            this.code = code;
            // The message falls back to the throwable's message, then to null.
            this.message = message != null ? message : throwable != null ? throwable.getMessage() : null;
            settled.countDown();
        }

        /**
         * Returns false if neither resolve nor reject arrived in time. Both set their fields
         * before countDown, so after a true return the fields hold the outcome, even when another
         * thread settled the promise.
         */
        public boolean await(long seconds) throws InterruptedException {
            return settled.await(seconds, TimeUnit.SECONDS);
        }

        @Override
        public String toString() {
            // For example, after resolve(null) this reads "resolve null". After a rejection with
            // code INSTALL_FAILED it reads "reject INSTALL_FAILED: " followed by the message. A
            // rejection with a null code reads as a resolve.
            return settled.getCount() > 0 ? "pending" : code == null ? "resolve " + value : "reject " + code + ": " + message;
        }
    }
}
