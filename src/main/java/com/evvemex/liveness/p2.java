package com.evvemex.liveness;

/** Screen-recording frame rate. */
public class p2 {
    public static int a = 30;
}
