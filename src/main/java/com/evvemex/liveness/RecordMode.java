package com.evvemex.liveness;

/** Recorder modes: every frame as it comes, or the kept action/move buffer written at stop. */
public enum RecordMode {
    AllFrames, Batch
}
