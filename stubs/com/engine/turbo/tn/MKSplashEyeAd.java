// Stand-in for the Turbo ad SDK's splash eye ad com.engine.turbo.tn.MKSplashEyeAd (a type only).
package com.engine.turbo.tn;

public class MKSplashEyeAd {
}
