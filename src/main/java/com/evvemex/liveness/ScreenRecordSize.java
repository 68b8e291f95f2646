package com.evvemex.liveness;

/** Largest screen-recording size. */
public class ScreenRecordSize {
    public static int d = 720;
    public static int e = 1280;
}
