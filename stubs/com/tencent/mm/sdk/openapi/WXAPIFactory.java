// Stand-in for the WeChat SDK's WXAPIFactory: its IWXAPI logs what it would hand to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
	private static final String TAG = "WeChat";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i(TAG, "registerApp " + id);
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage msg = req.message;
				Log.i(TAG, "sendReq transaction=" + req.transaction + " scene=" + req.scene
						+ " title=" + msg.title + " description=" + msg.description
						+ " thumbData=" + (msg.thumbData == null ? 0 : msg.thumbData.length)
						+ " " + msg.mediaObject);
				return true;
			}
		};
	}
}
