package com.evvemex.liveness;

/** A preview frame and its capture time in microseconds. */
public class PreviewFrame {
    public final byte[] a;
    public final long b;

    public PreviewFrame(byte[] data) {
        a = data;
        b = System.nanoTime() / 1000L;
    }

    public byte[] a() {
        return a;
    }
}
