package com.evvemex.liveness;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Device checks: the optional safe module (loaded by name when present), the phone's posture and the call stack.
 */
public class DeviceChecker {
    private static final DeviceChecker INSTANCE = new DeviceChecker();
    public final Class<?> safeClass;

    private DeviceChecker() {
        Class<?> found;
        try {
            found = Class.forName("com.neutralbase.safex.Um6");
        } catch (ClassNotFoundException e) {
            found = null;
        }
        safeClass = found;
    }

    public static DeviceChecker getInstance() {
        return INSTANCE;
    }

    /** true while the display is in its natural (upright) rotation */
    public boolean isUpright(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()
                == Surface.ROTATION_0;
    }

    /** FRAME_STACK: the entries of detail that prefix a class on the current call stack. */
    public List<String> checkProperty(Context context, String property, List<String> detail) {
        List<String> found = new ArrayList<>();
        if ("FRAME_STACK".equals(property) && detail != null) {
            for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                for (String prefix : detail) {
                    if (element.getClassName().startsWith(prefix) && !found.contains(prefix)) {
                        found.add(prefix);
                    }
                }
            }
        }
        return found;
    }
}
