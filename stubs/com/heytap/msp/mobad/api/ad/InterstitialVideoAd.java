// Stand-in for the ad SDK's video interstitial, not the SDK: the video ends as it is closed.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd extends StandInAd<IInterstitialVideoAdListener> {

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        super(activity, posId, listener);
    }

    public void loadAd() {
        load(listener::onAdReady);
    }

    public void showAd() {
        show(listener::onAdShow, listener::onAdFailed, playTime -> {
            listener.onVideoPlayComplete();
            listener.onAdClose();
        });
    }
}
