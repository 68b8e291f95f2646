package com.evvemex.liveness;

/** Parts of the model file. */
public enum f3 {
    RECT, LMK, ACTION
}
