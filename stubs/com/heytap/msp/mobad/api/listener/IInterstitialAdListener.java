// Stand-in for the ad SDK, not the SDK: hears an image interstitial ad.
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener extends IAdListener {
}
