package com.evvemex.liveness;

import com.evvemex.lv5.sdk.safe.SafeConfigBean;

/** The protected safe configuration and its frame-stack property, when one was loaded. */
public class SafeConfigHolder {
    public static SafeConfigBean config;
    public static SafeConfigBean.PropertyBean frameStackProperty;
}
