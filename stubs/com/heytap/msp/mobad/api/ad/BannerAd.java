// Stand-in for the ad SDK's banner, not the SDK: its view shows the position id once loaded, a
// load answers ready and shown, and a click on the view is the player's close.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd extends StandInAd<IBannerAdListener> {

    private TextView adView;

    public BannerAd(Activity activity, String posId) {
        super(activity, posId, null);
    }

    public View getAdView() {
        log("getAdView");
        if (adView == null) {
            adView = new TextView(context);
            adView.setOnClickListener(v -> answer(listener::onAdClose));
        }
        return adView;
    }

    public void loadAd() {
        load(() -> {
            if (adView != null) {
                adView.setText("Banner " + posId);
            }
            listener.onAdReady();
            listener.onAdShow();
        });
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (adView != null) {
            adView.setText("");
        }
    }
}
