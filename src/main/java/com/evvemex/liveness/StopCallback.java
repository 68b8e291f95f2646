package com.evvemex.liveness;

/**
 * Receiver of the screen recording once MediaProjectionService stops it.
 */
public interface StopCallback {
}
