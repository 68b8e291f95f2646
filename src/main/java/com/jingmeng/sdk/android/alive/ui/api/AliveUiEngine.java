/*
 * Process-wide holder of detection-screen settings. AliveDetectActivity reads the guide and
 * success layout ids when it inflates those pages. Both ids default to 0 until set, and inflating
 * id 0 throws, so they must be set before starting a screen that shows those pages.
 */
package com.jingmeng.sdk.android.alive.ui.api;

/** Settings of the detection screen. */
public class AliveUiEngine {
    private static final AliveUiEngine INSTANCE = new AliveUiEngine();
    private int actionSize;
    private int securityLevel;
    private int layoutAliveDetectedSuccessId;
    private int layoutAliveDetectedPreId;

    public static AliveUiEngine getInstance() {
        return INSTANCE;
    }

    public void setActionSize(int actionSize) {
        this.actionSize = actionSize;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public int getLayoutAliveDetectedSuccessId() {
        return layoutAliveDetectedSuccessId;
    }

    public void setLayoutAliveDetectedSuccessId(int layoutId) {
        layoutAliveDetectedSuccessId = layoutId;
    }

    public int getLayoutAliveDetectedPreId() {
        return layoutAliveDetectedPreId;
    }

    public void setLayoutAliveDetectedPreId(int layoutId) {
        layoutAliveDetectedPreId = layoutId;
    }
}
