/*
 * Default detector that returns the DetectorProvider singleton as its engine, so every
 * startDetection call reaches it.
 */
package alive.impl;

import alive.base.BaseAliveDetector;
import alive.core.AliveDetectorEngine;
import alive.face.DetectorProvider;

public class DefaultAliveDetector extends BaseAliveDetector {

    @Override
    protected AliveDetectorEngine getDelegate() {
        return DetectorProvider.getInstance();
    }

}
