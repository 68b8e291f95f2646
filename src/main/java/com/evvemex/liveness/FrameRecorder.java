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
 * One recording of the session, written by its muxer (f) to a file under .tempfiles.
 */
public class FrameRecorder {
    /** output path */
    public final String a;
    public FrameMuxer f;
    /** keep at most this many frames (0 = all) */
    public int g;
    public RecordMode h = RecordMode.AllFrames;
    /** stop waits until the file is complete */
    public boolean i;
    final List<Integer> markers = new ArrayList<>();
    private DataOutputStream out;

    public FrameRecorder(Context context, String name) {
        a = new File(new File(context.getFilesDir(), ".tempfiles"), name).getAbsolutePath();
    }

    /** Prepares the output file. */
    public void c() throws IOException {
        File file = new File(a);
        file.getParentFile().mkdirs();
        out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
    }

    /** Starts the muxer. */
    public void d() throws IOException {
        if (out == null) {
            throw new IOException("recorder not prepared");
        }
        if (f instanceof VideoMuxer) {
            ((VideoMuxer) f).start(out);
        } else {
            out.close();
        }
    }

    public void e() {
        if (f instanceof VideoMuxer) {
            ((VideoMuxer) f).stop(i);
        }
    }

    /** Marks where an action ends in the action buffer. */
    public void a(int bufferCount) {
        markers.add(bufferCount);
    }
}
