package com.evvemex.liveness;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One recording of the session, written by its muxer to a file under .tempfiles.
 */
public class FrameRecorder {
    public final String path;
    public FrameMuxer muxer;
    /** keep at most this many frames (0 = all) */
    public int maxFrames;
    public RecordMode mode = RecordMode.AllFrames;
    /** stop waits until the file is complete */
    public boolean stopWaitsForFile;
    final List<Integer> markers = new ArrayList<>();
    private DataOutputStream out;

    public FrameRecorder(Context context, String name) {
        path = new File(new File(context.getFilesDir(), ".tempfiles"), name).getAbsolutePath();
    }

    /** Prepares the output file. */
    public void prepare() throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
    }

    /** Starts the muxer. */
    public void start() throws IOException {
        if (out == null) {
            throw new IOException("recorder not prepared");
        }
        if (muxer instanceof VideoMuxer) {
            ((VideoMuxer) muxer).start(out);
        } else {
            out.close();
        }
    }

    public void stop() {
        if (muxer instanceof VideoMuxer) {
            ((VideoMuxer) muxer).stop(stopWaitsForFile);
        }
    }

    /** Marks where an action ends in the action buffer. */
    public void markActionEnd(int bufferCount) {
        markers.add(bufferCount);
    }
}
