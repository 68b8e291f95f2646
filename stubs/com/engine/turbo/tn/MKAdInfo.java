// Stand-in for the Turbo ad SDK's shown-ad info com.engine.turbo.tn.MKAdInfo.
package com.engine.turbo.tn;

public class MKAdInfo {
    private final String placementId;

    public MKAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
