// Stand-in for the Unity engine's player: no engine runs here, so each message to a game object
// is written as one Logcat line (tag "Unity").
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
