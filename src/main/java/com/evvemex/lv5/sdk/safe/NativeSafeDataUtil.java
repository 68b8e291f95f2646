/*
 * Decides whether native safe-data decoding is on: isEnabled holds only when both the static
 * enabled flag and the engine context's nativeSafeEnabled setting are true, and decodeNative is
 * implemented in native code.
 */
package com.evvemex.lv5.sdk.safe;

import com.evvemex.liveness.LivenessEngine;
import com.evvemex.liveness.SdkSettings;
import com.evvemex.liveness.SettingsProvider;

public class NativeSafeDataUtil {

    public static boolean enabled = false;

    public static native SafeConfigBean decodeNative(String str, String analyticsTag, boolean isSafeStore);

    public static boolean isEnabled() {
        SdkSettings settings = SettingsProvider.get(LivenessEngine.Holder.INSTANCE.context);
        return enabled && settings.nativeSafeEnabled;
    }
}
