package com.evvemex.lv5.sdk.detect;

/** Marks a detector whose status the engine follows. */
public interface IDetectStatusCallback {
}
