// Stand-in for the game-center SDK's callback type, not the SDK: the answer to an API call.
package com.nearme.game.sdk.callback;

public interface ApiCallback {

    void onSuccess(String result);

    void onFailure(String result, int code);
}
