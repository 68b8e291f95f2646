package com.evvemex.liveness;

/** Private-deployment mode of the session. */
public class PrivateMode {
    public static boolean enabled;
}
