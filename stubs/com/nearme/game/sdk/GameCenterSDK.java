// Stand-in for the game-center SDK, not the SDK: no player is signed in and no game center is
// installed, so it logs each call and answers as the SDK does then.
package com.nearme.game.sdk;

import android.app.Activity;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;

public class GameCenterSDK {

    private static final String TAG = "GameCenterStandIn";
    private static final int NOT_SIGNED_IN = 1010;
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        Log.d(TAG, "doGetVerifiedInfo");
        callback.onFailure("player not signed in", NOT_SIGNED_IN);
    }

    public void jumpLeisureSubject() {
        Log.d(TAG, "jumpLeisureSubject: the game center's leisure page is asked for");
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        Log.d(TAG, "onExit " + (callback == null ? "without callback" : "with callback"));
        if (callback != null) {
            callback.exitGame();
        }
    }
}
