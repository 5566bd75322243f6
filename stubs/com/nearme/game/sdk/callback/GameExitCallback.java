// Stand-in for the game-center SDK's callback type, not the SDK: called when the player leaves.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {

    void exitGame();
}
