// Stand-in for the Turbo ad SDK's splash ad listener com.engine.turbo.tn.SplashAdListener.
package com.engine.turbo.tn;

public interface SplashAdListener {
    void onSplashAdShow(MKAdInfo adInfo);

    void onSplashAdLoad(String placementId);

    void onSplashAdError(MKError error, String placementId);

    void onSplashAdDismiss(MKAdInfo adInfo, MKSplashEyeAd splashEyeAd);
}
