// Stand-in for the liveness engine's native frame-buffer library (JNI class Fall): keeps the frames it
// is given per buffer and hands them back.
package com.evvemex.lv5.lib.jni;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fall {
    private static final Map<Integer, ArrayDeque<byte[]>> BUFFERS = new HashMap<>();
    private static final Map<Integer, Integer> APPENDED = new HashMap<>();

    /** Appends a frame to buffer buf, keeping the last cap frames (0 keeps all). */
    public static synchronized void B1(int buf, int cap, long timestampUs, byte[] data) {
        ArrayDeque<byte[]> frames = BUFFERS.computeIfAbsent(buf, k -> new ArrayDeque<>());
        frames.addLast(data);
        while (cap > 0 && frames.size() > cap) {
            frames.removeFirst();
        }
        APPENDED.merge(buf, 1, Integer::sum);
    }

    public static synchronized void B4(int buf) {
        BUFFERS.remove(buf);
        APPENDED.remove(buf);
    }

    public static synchronized byte[] B5(int index, int buf) {
        ArrayDeque<byte[]> frames = BUFFERS.get(buf);
        return frames == null || index >= frames.size() ? null : new ArrayList<>(frames).get(index);
    }

    /** Frames appended to the action buffer (4) since it was last cleared. */
    public static synchronized int B6() {
        return APPENDED.getOrDefault(4, 0);
    }
}
