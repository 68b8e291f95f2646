/*
 * Maps the engine's integer liveness codes to named types; valueOf(int) turns any unlisted code,
 * such as 4 or 6, into UNKNOWN instead of failing.
 */
package com.evvemex.lv5.sdk.manager.bean;

/** Liveness type as shown to the host. */
public enum FaceLivenessTypeE {
    UNKNOWN(0), STILL(1), ACTION(2), FLASH(3), INITIATIVE_FLASH(5), DISTANCE_FLASH(7);

    public final int value;

    FaceLivenessTypeE(int value) {
        this.value = value;
    }

    /**
     * Overloads rather than replaces Enum.valueOf(String), and scans the six constants in order.
     */
    public static FaceLivenessTypeE valueOf(int value) {
        for (FaceLivenessTypeE type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
