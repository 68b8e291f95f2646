package com.evvemex.liveness;

/** Parts of the model file. */
public enum ModelPart {
    RECT, LMK, ACTION
}
