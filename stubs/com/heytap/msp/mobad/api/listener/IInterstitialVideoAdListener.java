// Stand-in for the ad SDK, not the SDK: hears a video interstitial ad.
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener extends IAdListener {

    void onVideoPlayComplete();
}
