/*
 * Bridges a Unity game to Android features: a lazily created singleton finds UnityPlayer by
 * reflection so it can fetch the current activity and forward messages to Unity, falling back to
 * the `_activity` field and to logging when Unity is absent. It opens WebViewActivity for web
 * sign-in, clears WebView cookies on logout, and builds share requests for the WeChat SDK.
 * RegisterWeixinApi must run before either share method, since both send through the wxApi field
 * it sets. Each share puts one media object into a WXMediaMessage, wraps that in a
 * SendMessageToWX.Req with a time-based transaction id and the caller's scene, and sends it.
 */
package com.alnorex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AlnorexPlugin {
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static AlnorexPlugin instance()
	{
		if (_instance == null) {
			_instance = new AlnorexPlugin();
		}
		return _instance;
	}

	private static AlnorexPlugin _instance;
	
	private Class _unityPlayerClass;
	private Field _unityPlayerActivityField;
	private Method _unitySendMessageMethod;
	public Activity _activity;
	
	/**
	 * Resolves UnityPlayer, its static currentActivity field and its static
	 * UnitySendMessage(String, String, String) by reflection, so this class loads even without
	 * Unity; after a failure the unresolved handles stay null and the fallbacks in getActivity and
	 * UnitySendMessage apply.
	 */
	public AlnorexPlugin() {					
		try {
			_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			_unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
			_unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
		
		} catch (ClassNotFoundException e) {
			Log.i(TAG, "could not find UnityPlayer class: " + e.getMessage());
		
		} catch (NoSuchFieldException e) {
			Log.i(TAG, "could not find currentActivity field: " + e.getMessage());
		
		} catch (Exception e) {
			Log.i(TAG, "unkown exception occurred locating getActivity(): " + e.getMessage());
		}
	}

	public Activity getActivity() {
		if (_unityPlayerActivityField != null) {
			try {
				// currentActivity is static, so the object passed to get is ignored; a read
				// failure falls through to `_activity`.
				return (Activity)_unityPlayerActivityField.get(_unityPlayerClass);
			} catch (Exception e) {
				Log.i(TAG, "error getting currentActivity: " + e.getMessage());
			}
		}
		
		// Reached when Unity is absent or the read failed; this is null unless a caller assigned
		// `_activity`.
		return _activity;
	}
	
	
	/**
	 * Calls the static Unity method with a null receiver; without Unity the message is only
	 * logged.
	 */
	public void UnitySendMessage(String gameObject, String methodName, String arg) {
		if (_unitySendMessageMethod != null) {
			try {
				_unitySendMessageMethod.invoke(null, gameObject, methodName, arg);
			} catch (IllegalArgumentException e) {
				Log.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
			} catch (IllegalAccessException e) {
				Log.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
			} catch (InvocationTargetException e) {
				Log.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
			}
		}
		
		else {
			Log.i(TAG,  "UnitySendMessage: " + gameObject + ", " + methodName + ", " + arg);
		}
	}
	
	/**
	 * p is a WebViewActivity.PlatformType ordinal, read back there from the "platformtype" extra,
	 * which picks the label and the Unity object that receives the callback.
	 */
	public void StartWebView(int p, String url)
	{
	    Intent intent = new Intent(getActivity(), WebViewActivity.class);
	    intent.putExtra("platformtype", p);
	    intent.putExtra("url", url);
	    getActivity().startActivity(intent);
	}
	
	/**
	 * force to logout WebView
	 */
	public void Logout(int platform)
	{
		try {
			// On older Android releases CookieManager requires a CookieSyncManager to exist first;
			// any exception is logged and otherwise ignored.
			CookieSyncManager.createInstance(getActivity());  
		    CookieManager cookieManager=CookieManager.getInstance();  
		    cookieManager.removeAllCookie();		
		} catch(Exception e) {
			Log.d("Error", "Clear cookie failed");
		}
	}
	
	/**
	 * WEIXIN
	 */
	private IWXAPI wxApi;
	
	/**
	 * Binds the SDK handle to the current activity and registers app_id; the share methods
	 * dereference wxApi, so this call must come first.
	 */
	public void RegisterWeixinApi(final String app_id)
	{
		wxApi = WXAPIFactory.createWXAPI(getActivity(), app_id);
		wxApi.registerApp(app_id);
		
		Log.d("test", "RegisterWeixinApi");
	}
	
	/**
	 * Delegates unchanged, so this always shares a webpage link.
	 */
	public void ShareToWechat2(final String title, final String description,
			final String webpageUrl, final int scene)
	{
		ShareToWechatWithText(title, description, webpageUrl, scene);
	}

	/**
	 * type is a WechatMessageType ordinal, e.g. 1 selects WXMESSAGE_TYPE_IMG; message carries the
	 * image path or URL, music URL, video URL or page URL, while the text type uses description
	 * instead.
	 */
	public void ShareToWechat(int type, final String title,
			final String description, final String userName,
			final String message, final int scene)
	{
		SendMessageToWX.Req req = null;

		WXMediaMessage msg = null;

		// A type outside 0 to 4 throws ArrayIndexOutOfBoundsException here.
		WechatMessageType messageType = WechatMessageType.values()[type];

		if (messageType == WechatMessageType.WXMESSAGE_TYPE_TEXT) {  //文本消息

			// An empty text share returns without sending anything.
			if (description == null || description.length() == 0) {
				return;
			}

			WXTextObject textObj = new WXTextObject();
			textObj.text = description;

			msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = description;

			req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text");

		} else if (messageType == WechatMessageType.WXMESSAGE_TYPE_IMG) {	   //图片消息

			boolean fileExists = false;

			// A payload starting with "http" is sent as a remote image URL without a thumbnail;
			// anything else is treated as a local file path.
			if (message.startsWith("http")){
				WXImageObject imgObj = new WXImageObject();
				imgObj.imageUrl = message;
				msg = new WXMediaMessage();
				msg.mediaObject = imgObj;

			} else {
				File filePath = new File(message);
				fileExists=filePath.exists();

				// A missing local file ends the call without sending.
				if(!fileExists)
					return;

				msg = new WXMediaMessage();
				Bitmap bmp = BitmapFactory.decodeFile(message);
				// Scales to a 150 by 150 square without keeping the aspect ratio;
				// createScaledBitmap can return the source itself, so the source is recycled only
				// when a new bitmap was made.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,THUMB_SIZE, THUMB_SIZE, true);
				if (thumbBmp != bmp)
					bmp.recycle();
				// bmpToByteArray encodes the thumbnail and recycles it because needRecycle is
				// true.
				msg.thumbData = bmpToByteArray(thumbBmp, true);

				WXImageObject imgObj2 = new WXImageObject();
				imgObj2.setImagePath(message);
				msg.mediaObject = imgObj2;
			}

			req=new SendMessageToWX.Req();
			req.transaction = buildTransaction("image");

		} else if (messageType == WechatMessageType.WXMESSAGE_TYPE_MUSIC) {

			WXMusicObject music = new WXMusicObject();
			music.musicUrl = message;

			msg = new WXMediaMessage();
			msg.mediaObject = music;
			msg.title = title;
			msg.description = description;

			req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("music");

		} else if (messageType == WechatMessageType.WXMESSAGE_TYPE_VIDEO) {

			WXVideoObject video = new WXVideoObject();
			video.videoUrl = message;

			msg = new WXMediaMessage(video);
			msg.title = title;
			msg.description = description;

			req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("video");

		} else if (messageType == WechatMessageType.WXMESSAGE_TYPE_WEBPAGE) {

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = message;

			msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;

			req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");

		}

		// Each of the five enum values sets req in its branch, so a valid type reaches here with
		// req set.
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);
	}
	
	public void ShareToWechatWithText(final String title, final String description,
			final String webpageUrl, final int scene)
	{
		Log.d("test", "Begin ShareToWechatWithText");
		WXWebpageObject webpage = new WXWebpageObject();
		Log.d("test", "create WXWebpageObject()");
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is the bare millisecond time, with no type prefix as buildTransaction
		// would add.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);
	}
	
	/********************* Helper *********************/
	private String buildTransaction(final String type) {
		// Appends the current millisecond time to the type, e.g. "image" at 12345 ms gives
		// "image12345"; a null type yields just the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * PNG is lossless, so the quality value 100 has no effect; the bitmap is recycled only after
	 * compress has written its bytes to the stream.
	 */
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect; the bytes were already copied out.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return result;
	}
	
	/********************* member *********************/
	public enum WechatMessageType {
		WXMESSAGE_TYPE_TEXT,
		WXMESSAGE_TYPE_IMG,
		WXMESSAGE_TYPE_MUSIC,
		WXMESSAGE_TYPE_VIDEO,
		WXMESSAGE_TYPE_WEBPAGE
	}

	/**
	 * Thumbnail edge length in pixels.
	 */
	private static final int THUMB_SIZE = 150;
	
	private static final String TAG = "AlnorexPlugin";
}
