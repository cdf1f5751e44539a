// Stand-in for Unity's UnityPlayer, the host engine that isn't rebuilt here: it holds the
// current activity and logs what the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String arg) {
		Log.i("Unity", gameObject + "." + methodName + "(" + arg + ")");
	}
}
