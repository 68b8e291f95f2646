package com.evvemex.liveness;

/** Private-deployment mode of the session. */
public class b_2 {
    public static boolean a;
}
