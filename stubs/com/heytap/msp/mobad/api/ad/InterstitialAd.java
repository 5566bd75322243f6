// Stand-in for the ad SDK's image interstitial, not the SDK.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd extends StandInAd<IInterstitialAdListener> {

    public InterstitialAd(Activity activity, String posId) {
        super(activity, posId, null);
    }

    public void loadAd() {
        load(listener::onAdReady);
    }

    public void showAd() {
        show(listener::onAdShow, listener::onAdFailed, playTime -> listener.onAdClose());
    }
}
