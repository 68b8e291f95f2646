package com.jingmeng.sdk.android.alive.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {
    /** JSON headers; "uuid" carries the request's key and IV so the server can decrypt the image. */
    public static Map<String, Object> getHeaderMap(String uuid) {
        Map<String, Object> headers = new HashMap<>(2);
        headers.put("Content-Type", "application/json");
        headers.put("uuid", uuid);
        return headers;
    }
}
