/*
 * Base for detectors: a subclass picks the AliveDetectorEngine in getDelegate, and startDetection
 * hands the config and callback to it unchanged.
 */
package alive.base;

import com.jingmeng.sdk.android.alive.entity.SdkConfiguration;
import com.jingmeng.sdk.android.alive.interfaces.IAliveDetectedListener;

import alive.core.AliveDetectorEngine;

public abstract class BaseAliveDetector {

    /**
     * 返回一个引擎代理，不同的实现提供不同的引擎。
     */
    protected abstract AliveDetectorEngine getDelegate();

    /**
     * 开始检测。
     */
    public void startDetection(SdkConfiguration config, IAliveDetectedListener callback) {
        // getDelegate is called on every start, so the engine is looked up anew each time.
        getDelegate().startDetection(config, callback);
    }

}
