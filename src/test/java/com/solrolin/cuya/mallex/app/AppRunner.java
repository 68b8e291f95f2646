package com.solrolin.cuya.mallex.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.evvemex.server.LivenessServer;
import com.jingmeng.sdk.android.alive.server.AliveDetectServer;
import com.solrolin.cuya.mallex.app.JsSide.JsPromise;
import com.sy.adsdk.pkg.EventReporter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import expo.modules.NativeModulesProxy;
import kotlin.Unit;

/**
 * The start: runs MainApplication and MainActivity under Robolectric, then plays the JS side for
 * each line of the calls file (-Dcalls=FILE): `Module.method arg…` with JSON arguments for a native
 * or Expo module, `pkg.Class.method arg…` for a static entry point, and host steps: `@camera
 * face|blank` for what the camera shows, `@back` for the user pressing back on the last screen (the
 * main screen when no other is open), `@capture allow|refuse` for the user's answer to screen capture
 * (allow), `@liveness SETTINGS FLOW` to add JSON keys to the face-liveness server's session settings
 * and flow, `@wait SECONDS` for how long a call's answer is waited for (30), `@servers down` to stop
 * the local servers, `@activity none` for the app with no current activity, `@file NAME TEXT` to
 * save a file in the app's files folder. In a line, $files is that folder and $livenessHost the local
 * face-liveness server. It prints what comes back. Android's part (starting services and screens,
 * the camera, the user's tap) is played by the host loop in settle().
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    private final List<Object> pending = new ArrayList<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private byte[] cameraFrame = HostCamera.nv21(HostCamera.face(240, 320, 240, 320, 200));
    private JsSide js;
    private int waitSeconds = 30;
    private boolean captureAllowed = true;
    private ActivityController<MainActivity> main;
    private final JSONObject livenessSettings = new JSONObject();
    private final JSONObject livenessFlow = new JSONObject();
    private AliveDetectServer aliveServer;
    private LivenessServer livenessServer;

    @Test
    public void run() throws Exception {
        aliveServer = AliveDetectServer.startLocal();
        // The face-liveness server hands out a one-action session that times out after 20 s.
        livenessSettings.put("a", 2).put("b", 1).put("e", new JSONArray().put(1)).put("d", 20).put("n3", true);
        livenessServer = new LivenessServer(livenessSettings, livenessFlow);
        String livenessHost = livenessServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The user allows what the screens ask for.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        System.out.println("app: " + app.getClass().getName() + " started as " + app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("activity: " + main.get().getClass().getName() + " created");
        js = new JsSide();
        js.context.initializeMessageQueueThreads(ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.createDefault(), e -> {
            throw new IllegalStateException(e);
        }));
        js.resume(main.get());
        EventReporter.shared.setSink((name, json) -> {
            System.out.println("  report " + name + " " + json);
            return Unit.INSTANCE;
        });
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            line = line.replace("$files", RuntimeEnvironment.getApplication().getFilesDir().getPath())
                    .replace("$livenessHost", livenessHost);
            System.out.println("> " + line);
            try {
                call(line);
            } catch (Throwable e) {
                System.out.println("  threw " + (e.getCause() != null ? e.getCause() : e));
            }
            settle();
        }
        if (!main.get().isDestroyed()) {
            main.pause().stop().destroy();
            System.out.println("activity: destroyed");
        }
    }

    private void call(String line) throws Exception {
        String target = line.split("\\s+", 2)[0];
        JSONTokener tokener = new JSONTokener(line.substring(target.length()));
        List<Object> args = new ArrayList<>();
        while (tokener.more()) {
            args.add(tokener.nextValue());
        }
        if (target.equals("@file")) {
            Files.write(Paths.get(RuntimeEnvironment.getApplication().getFilesDir().getPath(), (String) args.get(0)),
                    ((String) args.get(1)).getBytes());
            return;
        }
        if (target.equals("@servers")) {
            aliveServer.stop();
            livenessServer.stop();
            return;
        }
        if (target.equals("@activity")) {
            js.context.onHostDestroy();
            return;
        }
        if (target.equals("@wait")) {
            waitSeconds = (Integer) args.get(0);
            return;
        }
        if (target.equals("@back")) {
            if (!screens.isEmpty()) {
                screens.get(screens.size() - 1).get().onBackPressed();
                return;
            }
            // The main screen hands the press to JS, which has no back handler of its own and hands it
            // back to native, as React Native's DeviceEventManager does.
            new DeviceEventManagerModule(js.context, main.get()).invokeDefaultBackPressHandler();
            shadowOf(Looper.getMainLooper()).idle();
            if (main.get().isFinishing()) {
                System.out.println("  activity finishing");
                main.pause().stop().destroy();
                js.context.onHostDestroy();
            } else {
                System.out.println("  task moved back");
            }
            return;
        }
        if (target.equals("@capture")) {
            captureAllowed = "allow".equals(args.get(0));
            return;
        }
        if (target.equals("@liveness")) {
            for (int i = 0; i < 2; i++) {
                JSONObject keys = (JSONObject) args.get(i);
                for (Iterator<String> it = keys.keys(); it.hasNext(); ) {
                    String key = it.next();
                    (i == 0 ? livenessSettings : livenessFlow).put(key, keys.get(key));
                }
            }
            return;
        }
        if (target.equals("@camera")) {
            cameraFrame = HostCamera.nv21("blank".equals(args.get(0)) ? g -> { } : HostCamera.face(240, 320, 240, 320, 200));
            return;
        }
        String name = target.substring(0, target.lastIndexOf('.'));
        String method = target.substring(name.length() + 1);
        NativeModulesProxy expo = js.module("NativeUnimoduleProxy");
        if (expo.getModules().containsKey(name)) {
            JsPromise promise = new JsPromise();
            pending.add(promise);
            expo.callMethod(name, method, (ReadableArray) convert(new JSONArray(args), ReadableArray.class), promise);
            return;
        }
        NativeModule module = js.module(name);
        Class<?> type = module != null ? module.getClass() : Class.forName(name);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.size() + count(m, Promise.class) + count(m, Callback.class)
                    && (module == null ? Modifier.isStatic(m.getModifiers()) : m.isAnnotationPresent(ReactMethod.class))) {
                Object[] values = new Object[m.getParameterCount()];
                Iterator<Object> json = args.iterator();
                for (int i = 0; i < values.length; i++) {
                    Class<?> param = m.getParameterTypes()[i];
                    values[i] = convert(param == Promise.class || param == Callback.class ? null : json.next(), param);
                }
                Object result = m.invoke(module, values);
                if (m.getReturnType() != void.class) {
                    System.out.println("  returned " + result);
                }
                return;
            }
        }
        throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
    }

    private static int count(Method m, Class<?> type) {
        return (int) Arrays.stream(m.getParameterTypes()).filter(type::equals).count();
    }

    private Object convert(Object json, Class<?> type) throws Exception {
        if (type == Promise.class) {
            JsPromise promise = new JsPromise();
            pending.add(promise);
            return promise;
        }
        if (type == Callback.class) {
            List<Object> calls = new ArrayList<>();
            pending.add(calls);
            return (Callback) values -> {
                calls.add(values);
                System.out.println("  callback " + Arrays.toString(values));
            };
        }
        if (json == JSONObject.NULL || json == null) {
            return null;
        }
        if (type == String.class) {
            return json.toString();
        }
        if (json instanceof Number) {
            Number n = (Number) json;
            return type == int.class || type == Integer.class ? (Object) n.intValue()
                    : type == long.class || type == Long.class ? (Object) n.longValue() : (Object) n.doubleValue();
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), array.get(i) instanceof JSONArray ? ReadableArray.class : Object.class));
            }
            if (type == ReadableArray.class) {
                return JavaOnlyArray.from(list);
            }
            if (List.class.isAssignableFrom(type) || type == Object.class) {
                return list;
            }
            // A JSON array for another class gives its constructor's arguments.
            for (java.lang.reflect.Constructor<?> c : type.getConstructors()) {
                if (c.getParameterCount() == list.size()) {
                    Object[] values = new Object[list.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = convert(array.get(i), c.getParameterTypes()[i]);
                    }
                    return c.newInstance(values);
                }
            }
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(((JSONObject) json).get(key), Object.class));
            }
            return type == ReadableMap.class ? JavaOnlyMap.from(map) : map;
        }
        if (type.isInterface() && json instanceof String) {
            // An ad object that the caller hands in: implements the named interface too, printing its calls.
            Class<?>[] types = {type, Class.forName((String) json)};
            return Proxy.newProxyInstance(type.getClassLoader(), types, (proxy, m, a) -> {
                if (m.getDeclaringClass() == Object.class) {
                    return m.getName().equals("hashCode") ? System.identityHashCode(proxy) : m.getName().equals("equals") ? proxy == a[0] : "ad";
                }
                System.out.println("  ad." + m.getName() + " " + (a == null ? "" : Arrays.toString(a)));
                return null;
            });
        }
        return json;
    }

    /** Android's part until the JS side has its answers: services, screens, the user's tap and the camera. */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + waitSeconds * 1000L;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Application app = RuntimeEnvironment.getApplication();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                if (HostScreen.bound.stream().anyMatch(cls::isInstance)) {
                    continue; // Robolectric records a binding as a start too; the binding created it
                }
                services.put(cls, Robolectric.buildService(cls, intent).create().startCommand(0, 1));
                System.out.println("  service started " + cls.getSimpleName());
            }
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> service = services.remove(Class.forName(intent.getComponent().getClassName()));
                if (service != null) {
                    service.destroy();
                    System.out.println("  service stopped " + service.get().getClass().getSimpleName());
                }
            }
            // Robolectric keeps one record of started activities, whichever context started them.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (HostScreen.isCaptureRequest(app, intent)) {
                    // Only a screen on top asks for capture.
                    HostScreen.answerCapture(screens.get(screens.size() - 1).get(), intent, captureAllowed);
                    System.out.println("  screen capture " + (captureAllowed ? "allowed" : "refused"));
                } else {
                    open(intent);
                }
            }
            // A screen that finished is torn down, as Android does after finish().
            screens.removeIf(screen -> screen.get().isFinishing() && screen.pause().stop().destroy() != null);
            HostCamera.deliver(cameraFrame);
            Thread.sleep(20);
            boolean waiting = pending.stream().anyMatch(p -> p instanceof JsPromise ? p.toString().equals("pending") : ((List<?>) p).isEmpty());
            quiet = waiting ? 0 : quiet + 1;
        }
        // A promise still pending stays watched: it is printed when a later step settles it.
        pending.removeIf(p -> {
            if (p instanceof JsPromise) {
                System.out.println("  " + p);
            }
            return !(p instanceof JsPromise) || !p.toString().equals("pending");
        });
        for (String event : js.events) {
            System.out.println("  event " + event);
        }
        js.events.clear();
    }

    /** Starts a screen as Android would, then acts as the user: taps it and lets its preview surface appear. */
    private void open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("  intent " + intent.getAction() + " " + intent.getDataString() + " " + intent.getType());
            return;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (cls == MainActivity.class) {
            return;
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        System.out.println("  screen " + cls.getSimpleName());
        ViewGroup root = screen.get().findViewById(android.R.id.content);
        root.getChildAt(0).performClick();
        for (View view : views(root)) {
            if (view instanceof SurfaceView) {
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            } else if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null) {
                ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
            }
        }
    }

    private static List<View> views(View root) {
        List<View> all = new ArrayList<>(Arrays.asList(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }
}
