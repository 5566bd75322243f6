// Stand-in for the ad SDK's reward video, not the SDK: the video is watched to its end and
// rewarded as it is closed.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd extends StandInAd<IRewardVideoAdListener> {

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        super(context, posId, listener);
    }

    public void loadAd(RewardVideoAdParams params) {
        load(listener::onAdSuccess);
    }

    public boolean isReady() {
        log("isReady");
        return isLoaded();
    }

    public void showAd() {
        show(listener::onVideoPlayStart, listener::onAdFailed, playTime -> {
            listener.onVideoPlayComplete();
            listener.onReward();
            listener.onVideoPlayClose(playTime);
        });
    }
}
