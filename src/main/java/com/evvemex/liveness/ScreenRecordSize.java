/*
 * Upper bounds, in pixels, for the screen recording's width and height.
 */
package com.evvemex.liveness;

/** Largest screen-recording size. */
public class ScreenRecordSize {
    public static int maxWidth = 720;
    public static int maxHeight = 1280;
}
