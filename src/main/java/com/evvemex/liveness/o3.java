package com.evvemex.liveness;

/** Largest screen-recording size. */
public class o3 {
    public static int d = 720;
    public static int e = 1280;
}
