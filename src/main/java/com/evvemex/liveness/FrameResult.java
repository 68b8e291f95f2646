package com.evvemex.liveness;

/**
 * One frame's detection result.
 */
public class FrameResult {
    /** step */
    public int a;
    /** message (quality hint) */
    public int b;
    /** action index */
    public int c;
    /** action */
    public int d;
    /** result: 0 pass, 1 timeout */
    public int e;
    /** quality error */
    public int f;
    /** step progress, 0..1 */
    public float g;
    /** screen recording wanted */
    public boolean h;
    /** detect event id */
    public String i;
    /** action attributes, JSON array */
    public String j;

    /** quality error */
    public int a() {
        return f;
    }

    /** action */
    public int b() {
        return d;
    }

    /** result */
    public int c() {
        return e;
    }

    @Override
    public String toString() {
        return "step=" + a + " msg=" + b + " action=" + c + "/" + d + " result=" + e + " progress=" + g;
    }
}
