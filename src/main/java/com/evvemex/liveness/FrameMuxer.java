package com.evvemex.liveness;

/**
 * Muxer state shared with the detector, which appends frames to Fall buffer slot.ordinal() under lock while
 * started and not stopped, counting them in frameCount.
 */
public abstract class FrameMuxer {

    public interface Listener {
        /** the file is complete */
        void onReleased(FrameMuxer muxer);

        void onStarted(FrameMuxer muxer);

        void onFrameWritten(FrameMuxer muxer);
    }

    /** Fall frame buffers; ACTION (4) is the action/move buffer and is never handed out. */
    public enum Slot {
        S0, S1, S2, S3, ACTION, S5, S6, S7, S8, S9, S10, S11
    }

    private static final boolean[] USED = new boolean[Slot.values().length];
    public final Object lock = new Object();
    public boolean started;
    public int frameCount;
    public boolean stopped;
    public final Slot slot;

    protected FrameMuxer() {
        Slot free = null;
        synchronized (USED) {
            for (Slot slot : Slot.values()) {
                if (slot != Slot.ACTION && !USED[slot.ordinal()]) {
                    USED[slot.ordinal()] = true;
                    free = slot;
                    break;
                }
            }
        }
        if (free == null) {
            throw new IllegalStateException("no free frame buffer");
        }
        slot = free;
    }

    protected void freeSlot() {
        synchronized (USED) {
            USED[slot.ordinal()] = false;
        }
    }
}
