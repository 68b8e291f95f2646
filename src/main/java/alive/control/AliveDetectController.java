/*
 * Provides one shared controller that starts a detection run. It first stores the caller's
 * configuration in UserConfigManager, then passes the same configuration and listener to a new
 * DefaultAliveDetector each time it is called.
 */
package alive.control;

import com.jingmeng.sdk.android.alive.entity.SdkConfiguration;
import com.jingmeng.sdk.android.alive.interfaces.IAliveDetectedListener;
import com.jingmeng.sdk.android.alive.manager.UserConfigManager;

import alive.impl.DefaultAliveDetector;

public class AliveDetectController {
    private static final AliveDetectController INSTANCE = new AliveDetectController();

    public static AliveDetectController getInstance() {
        return INSTANCE;
    }

    public void startDetection(SdkConfiguration config, IAliveDetectedListener listener) {
        UserConfigManager.getInstance().setAliveDetectedConfig(config);
        new DefaultAliveDetector().startDetection(config, listener);
    }
}
