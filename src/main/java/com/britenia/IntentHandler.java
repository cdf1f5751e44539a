/*
 * Reads a string extra named launchData from the intent that started Unity's current activity.
 * onCreate must run first, because it caches the activity that checkForIntent reads. It also tries
 * to look up UnityPlayer.UnitySendMessage by reflection into static fields.
 */
package com.britenia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

/**
 * Handler for checking app launch intents.
 */
public class IntentHandler
{
	private static Activity ac;
	
	private static Class<?> _unityPlayerClass;
	private static Method _unitySendMessageMethod;
	
	public static void onCreate(Bundle savedInstanceState)
	{
		Log.v("IntentHandler", "+onCreate()");
		ac = UnityPlayer.currentActivity;

		// Try and grab the UnitySendMessage method for later use
		try
		{
			_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			_unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage",
					new Class[] { String.class, String.class, String.class });
		}
		catch (ClassNotFoundException e)
		{
			Log.i("IntentHandler", "could not find UnityPlayer class: " + e.getMessage());
		}
		catch (Exception e)
		{
			Log.i("IntentHandler", "unkown exception occurred locating UnitySendMessage: " + e.getMessage());
		}
		Log.v("IntentHandler", "-onCreate()");
	}
	
	public static String checkForIntent()
	{

		Log.v("IntentHandler", "-checkForIntent()");
		// Empty string is returned when there is no intent, no extras or no launchData key.
		String launchData = "";

		Intent intent = ac.getIntent();
		if (intent != null)
		{
			Bundle extras = null;
			Log.v("IntentHandler", "intent found");
			extras = intent.getExtras();
			if (extras != null && extras.containsKey("launchData"))
			{
				Log.v("IntentHandler", "launchData found " + extras.getString("launchData"));
				launchData = extras.getString("launchData");
			}
		}

		return launchData;
	}
}
