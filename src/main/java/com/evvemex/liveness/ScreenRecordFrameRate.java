package com.evvemex.liveness;

/** Screen-recording frame rate. */
public class ScreenRecordFrameRate {
    public static int fps = 30;
}
