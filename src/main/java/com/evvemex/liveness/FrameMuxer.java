package com.evvemex.liveness;

/**
 * Muxer state shared with the detector, which appends frames to Fall buffer p.ordinal() under lock a while
 * started (b) and not stopped (d), counting them in c.
 */
public abstract class FrameMuxer {

    public interface Listener {
        /** released: the file is complete */
        void a(FrameMuxer muxer);

        /** started */
        void b(FrameMuxer muxer);

        /** a frame was written */
        void c(FrameMuxer muxer);
    }

    /** Fall frame buffers; ACTION (4) is the action/move buffer and is never handed out. */
    public enum Slot {
        S0, S1, S2, S3, ACTION, S5, S6, S7, S8, S9, S10, S11
    }

    private static final boolean[] USED = new boolean[Slot.values().length];
    public final Object a = new Object();
    public boolean b;
    public int c;
    public boolean d;
    public final Slot p;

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
        p = free;
    }

    protected void freeSlot() {
        synchronized (USED) {
            USED[p.ordinal()] = false;
        }
    }
}
