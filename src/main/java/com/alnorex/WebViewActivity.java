/*
 * Shows an in-app WebView for web sign-in, reading the platform ordinal and URL from the intent
 * that AlnorexPlugin.StartWebView builds. On each page start it looks for an authorization code,
 * an access token, an OAuth verifier (PLATFORM_TWITTER and PLATFORM_LINKEDIN only) or an
 * access-denied error (PLATFORM_GOOGLEPLUS only); the first match sends the URL tail to that
 * platform's Unity object as AuthCallback and closes the activity. The back key sends
 * "UserCancel". platformNames and platformGameObjects are indexed by PlatformType ordinal, so all
 * three must keep the same order and length.
 */
package com.alnorex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class WebViewActivity extends Activity {
	static final String kLog = "WebViewActivity"; // Log name
	
	String oauthUrl;
	PlatformType platformType;

	private WebView mWebView;
	private TextView mTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resource IDs are looked up by name at run time in the app's own package; a missing name
		// yields 0.
		int view_id = getField("activity_main", "layout");
		int web_id = getField("webView", "id");
		int txt_id = getField("textView1", "id");
		setContentView(view_id);
		mWebView = (WebView) findViewById(web_id);
		mTextView = (TextView) findViewById(txt_id);

		mWebView.getSettings().setSavePassword(false);

		Intent intent = getIntent();
		// A missing extra defaults to ordinal 0, PLATFORM_SINAWEIBO.
		int platformId = intent.getIntExtra("platformtype", 0);
		platformType = PlatformType.values()[platformId];

		mTextView.setText(platformNames[platformType.ordinal()]);

		oauthUrl = getIntent().getStringExtra("url");

		mWebView.loadUrl(oauthUrl);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		mWebView.setWebViewClient(new CustomWebViewClient());
	}

	/**
	 * Checks run in a fixed order and the first match wins, so a URL holding both "code=" and
	 * "access_token" reports from "code="; e.g. "cb?code=abc&state=1" sends "code=abc&state=1".
	 */
	public class CustomWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			Log.d(WebViewActivity.kLog, "onPageStarted: " + url);

			int code_pos = url.indexOf("code=");
			if(code_pos >= 0)
			{
				UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", url.substring(code_pos));
				WebViewActivity.this.finish();
				super.onPageStarted(view, url, favicon);
				return;
			}
			
			int access_token_pos = url.indexOf("access_token");
			if(access_token_pos >= 0)
			{
				UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", url.substring(access_token_pos));
				WebViewActivity.this.finish();
				super.onPageStarted(view, url, favicon);
				return;
			}
			
			int oauth_verifier_pos = url.indexOf("oauth_verifier");
			// The tail sent starts at "oauth_token" rather than at the verifier, so it carries the
			// token and every parameter after it.
			if(oauth_verifier_pos >= 0
				&& (platformType == PlatformType.PLATFORM_TWITTER 
				|| platformType == PlatformType.PLATFORM_LINKEDIN))
			{
				int oauth_token_pos = url.indexOf("oauth_token");
				UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", url.substring(oauth_token_pos));
				WebViewActivity.this.finish();
				super.onPageStarted(view, url, favicon);
				return;
			}
			
			int access_denied_pos = url.indexOf("#error=access_denied");
			if(access_denied_pos >= 0
				&& platformType == PlatformType.PLATFORM_GOOGLEPLUS)
			{
				// The denial tail begins at "#error=access_denied", so Unity receives the error
				// fragment.
				UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", url.substring(access_denied_pos));
				WebViewActivity.this.finish();
				super.onPageStarted(view, url, favicon);
				return;
			}
			
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the view references once the activity is gone.
		mWebView = null;
		mTextView = null;
	}

	private int getField(String name, String defType) {
		int id = getResources().getIdentifier(name, defType,
				getPackageName());
		// getIdentifier returns 0 when the name is not found in the package.
		Log.d("", "id:" + id);
		return id;
	}	

	/**
	 * The ordinal is the int sent in the "platformtype" extra and the index into both arrays
	 * below.
	 */
	public enum PlatformType {
		PLATFORM_SINAWEIBO,
		PLATFORM_TENCENTWEIBO,
		PLATFORM_RENREN,
		PLATFORM_KAIXIN,
		PLATFORM_DOUBAN,
		PLATFORM_WEIXIN,
		PLATFORM_FACEBOOK,
		PLATFORM_TWITTER,
		PLATFORM_LINKEDIN,
		PLATFORM_FOURSQUARE,
		PLATFORM_GOOGLEPLUS
	}
	
	/**
	 * Label shown in the text view, one per PlatformType in ordinal order.
	 */
	String[] platformNames = {
		"\u2013\u00ac\u00bf\u00c0\u0152\u00a2\u2264\u00a9",
		"\u00c3\u2044\u2014\u2202\u0152\u00a2\u2264\u00a9",
		"\u00bb\u00c0\u00bb\u00c0\u00d5\u00af",
		"\u00f8\u2122\u2013\u0192\u00d5\u00af",
		"\u2202\u03c0\u221e\u00cd",
		"\u0152\u00a2\u2013\u2248",
		"Facebook",
		"Twitter",
		"Linkedin",
		"Foursquare",
		"GooglePlus"
	};
	
	/**
	 * Names of the Unity objects that receive AuthCallback, one per PlatformType in ordinal order.
	 */
	String[] platformGameObjects = {
		"SinaWeibo",
		"TencentWeibo",
		"Renren",
		"Kaixin",
		"Douban",
		"Weixin",
		"Facebook",
		"Twitter",
		"Linkedin",
		"Foursquare",
		"GooglePlus"
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 sends the cancel once per press; super then handles back, which
		// finishes the activity by default.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", "UserCancel");
		}

		return super.onKeyDown(keyCode, event);
	}
}
