// Stand-in for the ad SDK, not the SDK: hears the load of native ads.
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public interface INativeAdvanceLoadListener {

    void onAdSuccess(List<INativeAdvanceData> ads);

    void onAdFailed(int failCode, String errMsg);
}
