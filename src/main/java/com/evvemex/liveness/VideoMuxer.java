/*
 * Writes a recorder's frames to a stream on a thread of its own. start() launches the writer,
 * which waits on the shared lock for frames, fetches them into a list and tells the listener after
 * each batch. stop() sets stopped and wakes the writer, optionally joining it. After the loop the
 * file is written in one pass: width, height, frame count, marker count, the markers, then the
 * frame bytes. In every case the stream is then closed, the slot freed and onReleased called, in
 * that order.
 */
package com.evvemex.liveness;

import com.evvemex.lv5.lib.jni.Fall;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Video muxer of a recorder: writes NV21 frames (w x h) to the recorder's file in order, then tells the
 * listener it is released. File: width, height, frame count, action markers, then the frames.
 */
public class VideoMuxer extends FrameMuxer {
    private final FrameRecorder recorder;
    private final Listener listener;
    private final int width, height;
    private Thread writer;

    public VideoMuxer(FrameRecorder recorder, FrameMuxer.Listener listener, int width, int height) {
        this.recorder = recorder;
        this.listener = listener;
        this.width = width;
        this.height = height;
        // The muxer registers itself with the recorder in the constructor, so the recorder refers
        // to it before start() runs.
        recorder.muxer = this;
    }

    void start(DataOutputStream out) {
        started = true;
        writer = new Thread(() -> write(out), "liveness-muxer");
        writer.start();
        listener.onStarted(this);
    }

    /** Stops taking frames; waits for the file when wait is set. */
    void stop(boolean wait) {
        // Setting stopped under the lock and notifying wakes a writer blocked in wait(). The
        // writer still fetches any frames counted before it sees the flag.
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
        if (wait && writer != null) {
            try {
                writer.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void write(DataOutputStream out) {
        List<byte[]> frames = new ArrayList<>();
        try {
            while (true) {
                synchronized (lock) {
                    // The loop guards against spurious wakeups: it keeps waiting only while no
                    // frames are counted and stop was not requested.
                    while (frameCount == 0 && !stopped) {
                        lock.wait();
                    }
                    // Each counted index is fetched with the slot's ordinal and appended.
                    // frameCount is then reset to 0 under the lock, so the same frames are not
                    // fetched twice.
                    for (int i = 0; i < frameCount; i++) {
                        frames.add(Fall.B5(i, slot.ordinal()));
                    }
                    Fall.B4(slot.ordinal());
                    frameCount = 0;
                    if (stopped) {
                        break;
                    }
                }
                listener.onFrameWritten(this);
            }
            if (recorder.mode == RecordMode.Batch) {
                // In Batch mode more frames are appended after the loop. Each call asks for index
                // frames.size() until one returns null.
                for (byte[] frame; (frame = Fall.B5(frames.size(), 4)) != null; ) {
                    frames.add(frame);
                }
            }
            // Keeps only the newest maxFrames frames, e.g. 150 frames with maxFrames 100 keep
            // indexes 50 to 149. A maxFrames of 0 or less keeps all of them.
            if (recorder.maxFrames > 0 && frames.size() > recorder.maxFrames) {
                frames = frames.subList(frames.size() - recorder.maxFrames, frames.size());
            }
            out.writeInt(width);
            out.writeInt(height);
            // The count is written after trimming, so it matches the number of frames that follow.
            out.writeInt(frames.size());
            out.writeInt(recorder.markers.size());
            for (int marker : recorder.markers) {
                out.writeInt(marker);
            }
            for (byte[] frame : frames) {
                out.write(frame);
            }
        } catch (IOException | InterruptedException e) {
            // An I/O error or an interrupt ends writing early and may leave a partial file; the
            // finally block still runs.
            EngineLog.d("VideoMuxer", "muxer: " + e);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                EngineLog.d("VideoMuxer", "close: " + e);
            }
            freeSlot();
            listener.onReleased(this);
        }
    }
}
