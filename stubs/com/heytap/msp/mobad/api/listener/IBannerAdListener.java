// Stand-in for the ad SDK, not the SDK: hears a banner ad.
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener extends IAdListener {
}
