/*
 * Passes the host activity's lifecycle on to the static wrappers. Creation state goes to
 * InstagramWrapper and then IntentHandler, and activity results go to PayPalWrapper after the
 * superclass sees them. On destruction, PayPalWrapper runs before the superclass tears down.
 */
package com.britenia;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's launcher activity: hands the britenia wrappers the calls they wait for.
 */
public class MainActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InstagramWrapper.onCreate(savedInstanceState);
		IntentHandler.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PayPalWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// PayPalWrapperTest expects PayPalService to be stopped when the host is destroyed, which
		// this call handles.
		PayPalWrapper.onDestroy();
		super.onDestroy();
	}
}
