// Stand-in for Unity's player activity, not the Unity engine: a plain Activity that lets
// MainActivity run without the engine.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's, which creates the player view.
 */
public class UnityPlayerActivity extends Activity {
}
