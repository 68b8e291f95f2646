/*
 * Declares how a detection run starts, from an SDK configuration and a listener.
 */
package alive.core;

import com.jingmeng.sdk.android.alive.entity.SdkConfiguration;
import com.jingmeng.sdk.android.alive.interfaces.IAliveDetectedListener;

public interface AliveDetectorEngine {
    void startDetection(SdkConfiguration config, IAliveDetectedListener callback);
}
