package com.evvemex.liveness;

/**
 * Key for the SDK log export; a setting taken from the session's flow configuration (log_key).
 */
public class KeyHolder {
    public static String KEY = "";
}
