// Stand-in for the ad SDK, not the SDK: what the listeners of its banner and interstitial ads hear.
package com.heytap.msp.mobad.api.listener;

public interface IAdListener {

    void onAdReady();

    void onAdShow();

    void onAdFailed(String errMsg);

    void onAdFailed(int failCode, String errMsg);

    void onAdClick();

    void onAdClose();
}
