/*
 * Robolectric tests of the social-login path. A launched MainActivity hosts AlnorexPlugin, and
 * StartWebView opens WebViewActivity. Redirect URLs are then fed to that activity's WebView
 * client, which decides whether the screen closes and what reaches Unity. Unity messages are read
 * back from log lines tagged "Unity", so each check looks at the latest one.
 */
package com.alnorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnorex.WebViewActivity.PlatformType;
import com.britenia.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlnorexPluginTest {
	private MainActivity game;

	@Before
	public void launchGame() {
		// The game must be running first, because login() reads the plugin's started intent from
		// this activity's shadow.
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private WebViewActivity login(PlatformType platform, String url) {
		// The platform is passed as its enum ordinal. The started intent is then built into a real
		// WebViewActivity so that its layout and WebView client exist.
		AlnorexPlugin.instance().StartWebView(platform.ordinal(), url);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
	}

	private WebView webView(WebViewActivity screen) {
		// Resolves the id by name at run time instead of through a generated R field.
		return screen.findViewById(screen.getResources().getIdentifier("webView", "id", screen.getPackageName()));
	}

	/** Loads url in the login screen's WebView client and tells whether the screen closed. */
	private boolean redirect(WebViewActivity screen, String url) {
		WebView web = webView(screen);
		// Calls onPageStarted directly, as the WebView would on navigation; no page is actually
		// loaded.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		return screen.isFinishing();
	}

	private String lastUnityMessage() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		// Throws if nothing has been logged under "Unity" yet, so a test must trigger a message
		// before calling this.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void loginScreenShowsPlatformLoadsUrlAndSendsTheCode() {
		WebViewActivity screen = login(PlatformType.PLATFORM_FACEBOOK, "https://auth.test/login");
		TextView name = screen.findViewById(screen.getResources().getIdentifier("textView1", "id", screen.getPackageName()));
		assertEquals("Facebook", name.getText().toString());
		assertEquals("https://auth.test/login", shadowOf(webView(screen)).getLastLoadedUrl());

		// Facebook closes on a "code=" redirect and passes the whole query after '?':
		// code=abc&state=1.
		assertTrue(redirect(screen, "https://game.test/cb?code=abc&state=1"));
		assertEquals("Facebook.AuthCallback(code=abc&state=1)", lastUnityMessage());
	}

	@Test
	public void redirectsFollowEachPlatformsRules() {
		// Douban takes the fragment after '#', without the '#'.
		assertTrue(redirect(login(PlatformType.PLATFORM_DOUBAN, "https://a.test"), "https://cb.test/#access_token=t1"));
		assertEquals("Douban.AuthCallback(access_token=t1)", lastUnityMessage());

		assertTrue(redirect(login(PlatformType.PLATFORM_TWITTER, "https://a.test"), "https://cb.test/?oauth_token=k&oauth_verifier=v"));
		assertEquals("Twitter.AuthCallback(oauth_token=k&oauth_verifier=v)", lastUnityMessage());
		// The same oauth_token redirect leaves a Facebook screen open.
		assertFalse(redirect(login(PlatformType.PLATFORM_FACEBOOK, "https://a.test"), "https://cb.test/?oauth_token=k&oauth_verifier=v"));

		// For this error, Google+ passes the fragment with its leading '#'.
		assertTrue(redirect(login(PlatformType.PLATFORM_GOOGLEPLUS, "https://a.test"), "https://cb.test/#error=access_denied"));
		assertEquals("GooglePlus.AuthCallback(#error=access_denied)", lastUnityMessage());
		// LinkedIn stays open on the same error and sends nothing, so the last message is still
		// Google+'s.
		assertFalse(redirect(login(PlatformType.PLATFORM_LINKEDIN, "https://a.test"), "https://cb.test/#error=access_denied"));
		assertEquals("GooglePlus.AuthCallback(#error=access_denied)", lastUnityMessage());
	}

	@Test
	public void backSendsUserCancel() {
		WebViewActivity screen = login(PlatformType.PLATFORM_TWITTER, "https://a.test");
		// The back key reports UserCancel to the open platform's callback.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Twitter.AuthCallback(UserCancel)", lastUnityMessage());
	}

	@Test
	public void logoutRemovesTheCookies() {
		CookieManager.getInstance().setCookie("https://auth.test", "session=1");
		AlnorexPlugin.instance().Logout(PlatformType.PLATFORM_FACEBOOK.ordinal());
		// Logout is expected to leave no cookie at all.
		assertFalse(CookieManager.getInstance().hasCookies());
	}

	@Test
	public void unitySendMessageReachesUnityPlayer() {
		AlnorexPlugin.instance().UnitySendMessage("Player", "OnLogin", "ok");
		assertEquals("Player.OnLogin(ok)", lastUnityMessage());
	}
}
