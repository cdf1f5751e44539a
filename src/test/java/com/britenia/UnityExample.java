/*
 * Runs the plugin calls in one pass, in this order: launch data, e-mails, a Facebook login through
 * the WebView screen, a WeChat link share, a PayPal payment answered with a cancel, and an
 * Instagram share. Results show up as printed values and as log lines, because ShadowLog is
 * pointed at standard output before anything else.
 */
package com.britenia;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alnorex.AlnorexPlugin;
import com.alnorex.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part. Launches MainActivity as the launcher would, calls the plugins as
 * the game's scripts would, and prints what comes back; log lines tagged "Unity" are what the
 * game receives. Run with: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() {
		// This must come first so that every later "Unity" and "WeChat" log line is printed.
		ShadowLog.stream = System.out;
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("launchData", "invite=42");
		Activity game = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println("checkForIntent() = " + IntentHandler.checkForIntent());

		shadowOf(AccountManager.get(game)).addAccount(new Account("player@mail.test", "com.google"));
		System.out.println("GetEmails() = " + Utils.GetEmails(game));

		AlnorexPlugin plugin = AlnorexPlugin.instance();
		plugin.StartWebView(WebViewActivity.PlatformType.PLATFORM_FACEBOOK.ordinal(), "https://auth.test/login");
		// Builds the login screen from the intent the plugin started. The redirect with "code=abc"
		// then sends the Facebook callback.
		WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		WebView web = screen.findViewById(screen.getResources().getIdentifier("webView", "id", screen.getPackageName()));
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://game.test/cb?code=abc", null);

		// Registration has to come before the share, because the share is sent through the API
		// that registration set up.
		plugin.RegisterWeixinApi("wx-app");
		plugin.ShareToWechat2("My score", "Beat it", "https://game.test/score", 0);

		PayPalWrapper.init(true, "client-id");
		PayPalWrapper.createPayment("0.99", "USD", "Gold");
		// This prints "Processing" while the payment activity is still pending.
		System.out.println("getPurchaseError() = " + PayPalWrapper.getPurchaseError());
		Activity paypal = Robolectric.buildActivity(com.paypal.android.sdk.payments.PaymentActivity.class,
				shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
		// Hands PaymentActivity's cancel back to the host, so the next print shows the cancel
		// message.
		shadowOf(game).receiveResult(paypal.getIntent(), shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
		System.out.println("getPurchaseError() = " + PayPalWrapper.getPurchaseError());

		InstagramWrapper.InstagramPostImage("/sdcard/score.png", "New record");
		System.out.println("Instagram gets " + shadowOf(game.getApplication()).getNextStartedActivity());
	}
}
