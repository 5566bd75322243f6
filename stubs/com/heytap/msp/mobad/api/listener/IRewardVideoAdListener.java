// Stand-in for the ad SDK, not the SDK: hears a reward video ad.
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {

    void onAdSuccess();

    void onAdFailed(String errMsg);

    void onAdFailed(int failCode, String errMsg);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(Object... objects);

    void onVideoPlayStart();

    void onVideoPlayError(String message);

    void onVideoPlayComplete();

    void onVideoPlayClose(long playTime);

    void onAdClick(long playTime);
}
