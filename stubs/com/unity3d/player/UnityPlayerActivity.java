/*
 * Stand-in for the Unity engine's player activity, which is not rebuilt here. A plain Activity, so
 * the game's activities built on it can run.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
