/*
 * Robolectric tests of MainActivity's host duties. They cover the launch intent's "launchData"
 * extra read back through IntentHandler, account e-mails joined by Utils, and an Instagram share
 * through InstagramWrapper once an activity exists.
 */
package com.britenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccountManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void launchDataComesBackOrEmpty() {
		launch(new Intent(Intent.ACTION_MAIN).putExtra("launchData", "level=3"));
		// Each launch replaces what checkForIntent reports. Without the extra it returns "" rather
		// than null.
		assertEquals("level=3", IntentHandler.checkForIntent());
		launch(new Intent(Intent.ACTION_MAIN));
		assertEquals("", IntentHandler.checkForIntent());
	}

	@Test
	public void getEmailsJoinsEmailAccountsOnly() {
		MainActivity game = launch(null);
		ShadowAccountManager accounts = shadowOf(AccountManager.get(game));
		accounts.addAccount(new Account("ann@mail.test", "com.google"));
		accounts.addAccount(new Account("Player One", "com.game"));
		accounts.addAccount(new Account("bob@mail.test", "com.google"));
		// The "com.game" account is left out, and each address ends with ';', including the last,
		// in the order added.
		assertEquals("ann@mail.test;bob@mail.test;", Utils.GetEmails(game));
	}

	@Test
	public void instagramPostSendsTheImageAndCaption() {
		launch(null);
		InstagramWrapper.InstagramPostImage("/sdcard/shot.png", "my score");
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals("com.instagram.android", share.getPackage());
		assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("my score", share.getStringExtra(Intent.EXTRA_TEXT));
		// Only the NEW_TASK bit is checked, so other flags may also be set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, share.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
