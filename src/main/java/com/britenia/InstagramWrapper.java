/*
 * Gives Unity static entry points: onCreate caches the application context of Unity's current
 * activity for GetContext, and image posts go straight to AnInstagram.Share.
 */
package com.britenia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class InstagramWrapper {
	
	private static Context baseContext;

	public static void onCreate(Bundle savedInstanceState)
	{
		Log.v("InstagramWrapper", "+onCreate()");
		Activity a = UnityPlayer.currentActivity;
		baseContext = a.getApplicationContext();
		Log.v("InstagramWrapper", "-onCreate()");
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context GetContext(){
		return baseContext;
	}

	public static void InstagramPostImage(String imagePath, String annotations) {
		AnInstagram.Share(imagePath, annotations);
	}
}
