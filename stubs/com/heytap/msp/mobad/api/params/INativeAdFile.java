// Stand-in for the ad SDK, not the SDK: an image file of a native ad.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {

    String getUrl();
}
