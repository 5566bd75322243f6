// Stand-in for Unity's player, not the Unity engine: logs each message it would deliver to a
// GameObject of the game's scripts.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    /**
     * Delivers nothing, unlike Unity, which runs the named method on that GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.d("UnityStandIn", "UnitySendMessage " + gameObject + "." + method + "(" + arg + ")");
    }
}
