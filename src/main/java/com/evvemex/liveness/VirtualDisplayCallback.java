/*
 * Clears the service's virtualDisplay reference when the system reports that the virtual display
 * has stopped, so the service stops pointing at a display that has ended.
 */
package com.evvemex.liveness;

import android.hardware.display.VirtualDisplay;

import com.evvemex.lv5.sdk.screen.service.MediaProjectionService;

/** Forgets the virtual display once the system stops it. */
public class VirtualDisplayCallback extends VirtualDisplay.Callback {
    private final MediaProjectionService service;

    public VirtualDisplayCallback(MediaProjectionService service) {
        this.service = service;
    }

    @Override
    public void onStopped() {
        service.virtualDisplay = null;
    }
}
