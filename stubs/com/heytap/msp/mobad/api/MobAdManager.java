// Stand-in for the ad SDK's manager, not the SDK: logs that the app leaves the SDK.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.util.Log;

public class MobAdManager {

    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void exit(Context context) {
        Log.d("AdSdkStandIn", "MobAdManager: exit");
    }
}
