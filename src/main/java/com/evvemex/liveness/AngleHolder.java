/*
 * Shared image angle as a mutable static int that starts at 0.
 */
package com.evvemex.liveness;

public class AngleHolder {
    public static int imageAngle;
}
