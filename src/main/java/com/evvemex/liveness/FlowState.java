package com.evvemex.liveness;

/**
 * How a session's result leaves the device: mode 0 upload to address, 3 returned to the host, 5 data sync.
 */
public class FlowState {
    public int mode;
    public String address = "";
    /** video encryption key */
    public String videoKey = "";
    /** audio hint length, ms */
    public int audioMs;
    /** upload timeout, s */
    public int uploadTimeoutS = 15;
    /** pack video and images into separate files */
    public boolean splitFiles;
}
