/*
 * Binds MediaProjectionService using the screen-capture permission result. Once connected, it
 * fills the service with the projection manager, the projection, the display metrics and whether
 * recording may run. Holder provides one shared instance. serviceRef and projection are set only
 * in onServiceConnected and cleared on disconnect, so callers see null until the bind has
 * completed.
 */
package com.evvemex.liveness;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;

import com.evvemex.lv5.sdk.screen.service.MediaProjectionService;

import java.lang.ref.WeakReference;

/**
 * Screen-record binding: after the user allowed screen capture, binds MediaProjectionService and hands it the
 * projection, the display metrics and the recorder switch.
 */
public class ScreenRecordBinder {

    public static final class Holder {
        public static final ScreenRecordBinder INSTANCE = new ScreenRecordBinder();
    }

    public WeakReference<MediaProjectionService> serviceRef;
    public MediaProjection projection;

    /** resultCode and data: the screen-capture permission result. */
    public void bind(Context context, int resultCode, Intent data) {
        // Binding through the application context ties the connection to the application rather
        // than to the calling activity.
        Context app = context.getApplicationContext();
        app.bindService(new Intent(app, MediaProjectionService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                MediaProjectionService service = ((MediaProjectionService.LocalBinder) binder).service.get();
                // If the service behind the binder is already gone, both fields stay as they were.
                if (service == null) {
                    return;
                }
                service.projectionManager = (MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                // When getMediaProjection returns null, projection becomes null and
                // mediaRecorderEnabled becomes false, so the projection alone decides the recorder
                // switch.
                projection = service.mediaProjection = service.projectionManager.getMediaProjection(resultCode, data);
                service.displayMetrics = app.getResources().getDisplayMetrics();
                service.mediaRecorderEnabled = projection != null;
                serviceRef = new WeakReference<>(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serviceRef = null;
                projection = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
