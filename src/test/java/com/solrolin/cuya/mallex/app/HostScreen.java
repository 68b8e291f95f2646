/*
 * Plays the system side of screen capture under Robolectric. isCaptureRequest spots the intent the
 * app sends to ask for permission, and answerCapture returns the user's answer to that request. On
 * allow, answerCapture also creates MediaProjectionService and registers it, so a later
 * bindService from the app reaches that instance. The projection shadow builds a VirtualDisplay
 * around the caller's Surface without the display system. The recorder shadow adds the device's
 * prepare failure and start check, and writes a text file when recording stops. The two static
 * fields are the state that tests and these helpers share.
 */
package com.solrolin.cuya.mallex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;

import com.evvemex.lv5.sdk.screen.service.MediaProjectionService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's screen capture: the system's permission dialog, the projection it hands out and the
 * device's screen recorder, which Robolectric lacks (shadows registered in robolectric.properties).
 * The recorder writes a short description of the recording as its video file when it stops.
 */
public final class HostScreen {
    /** The device's recorder fails to prepare; only a test sets it. */
    public static boolean recorderFails;
    /** Services that Android keeps bound; the binder holds them only weakly. */
    static final List<Service> bound = new ArrayList<>();

    private HostScreen() {}

    /**
     * Only the components are compared. The intent counts as a capture request when it targets the
     * same component as the intent MediaProjectionManager builds, and an intent with no component
     * never counts.
     */
    public static boolean isCaptureRequest(Context context, Intent intent) {
        Intent capture = ((MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent();
        return intent.getComponent() != null && intent.getComponent().equals(capture.getComponent());
    }

    /** The user's answer to the dialog; allowing it makes MediaProjectionService bindable, as Android would. */
    public static void answerCapture(Activity screen, Intent request, boolean allow) {
        // A denial returns RESULT_CANCELED with no data, and no service is created or registered.
        if (!allow) {
            shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null);
            return;
        }
        Application app = screen.getApplication();
        Intent bind = new Intent(app, MediaProjectionService.class);
        Service service = Robolectric.buildService(MediaProjectionService.class, bind).create().get();
        bound.add(service);
        // Registers the service's own onBind binder under the bind intent, so the app's
        // bindService call for MediaProjectionService connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        // The OK result carries a new Binder under EXTRA_MEDIA_PROJECTION, the extra in which the
        // result data is read for the projection token.
        Bundle token = new Bundle();
        token.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtras(token));
    }

    /**
     * The constructor and stop do nothing, so a MediaProjection can be built and stopped without
     * the display system behind it.
     */
    @Implements(MediaProjection.class)
    public static class ShadowScreenProjection {
        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface,
                                                      VirtualDisplay.Callback callback, Handler handler) {
            // Builds the VirtualDisplay by reflection with no Display and no callback, keeping
            // only the caller's Surface. The name, size, dpi, flags, callback and handler passed
            // in are not used.
            return ReflectionHelpers.callConstructor(VirtualDisplay.class,
                    ClassParameter.from(DisplayManagerGlobal.class, DisplayManagerGlobal.getInstance()),
                    ClassParameter.from(Display.class, null), ClassParameter.from(IVirtualDisplayCallback.class, null),
                    ClassParameter.from(Surface.class, surface));
        }

        @Implementation
        protected void stop() {
        }
    }

    @Implements(MediaRecorder.class)
    public static class ShadowScreenRecorder extends ShadowMediaRecorder {
        @Override
        @Implementation
        protected void prepare() {
            // The check runs before the base shadow, so a failed prepare throws and leaves the
            // recorder unprepared, which makes a later start throw as well.
            if (recorderFails) {
                throw new IllegalStateException("prepare failed");
            }
            super.prepare();
        }

        /** As on a device, only a prepared recorder starts. */
        @Override
        @Implementation
        protected void start() {
            // For example, calling start after setting the output file but without prepare throws
            // here, and the message names the state it was in.
            if (getState() != STATE_PREPARED) {
                throw new IllegalStateException("start in state " + getState());
            }
            super.start();
        }

        @Override
        @Implementation
        protected void stop() {
            // super.stop runs first, so the file is written only once the base shadow has accepted
            // the stop. The file holds one line of text, such as "screen video 720x1280 at 30 fps"
            // for a recorder set to 720x1280 at 30 fps. A failed write is rethrown unchecked,
            // since stop declares no IOException.
            super.stop();
            try {
                Files.write(Paths.get(getOutputPath()), ("screen video " + getVideoWidth() + "x" + getVideoHeight()
                        + " at " + getVideoFrameRate() + " fps").getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
