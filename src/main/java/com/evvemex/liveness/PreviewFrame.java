package com.evvemex.liveness;

/** A preview frame and its capture time in microseconds. */
public class PreviewFrame {
    public final byte[] data;
    public final long timestampUs;

    public PreviewFrame(byte[] data) {
        this.data = data;
        timestampUs = System.nanoTime() / 1000L;
    }

    public byte[] getData() {
        return data;
    }
}
