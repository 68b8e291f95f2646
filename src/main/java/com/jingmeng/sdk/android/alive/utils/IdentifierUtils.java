package com.jingmeng.sdk.android.alive.utils;

import java.util.UUID;

public class IdentifierUtils {
    /** 32 hex characters: the first 16 serve as an AES key, the last 16 as its IV. */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
