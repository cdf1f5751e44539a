// Stand-in for the WeChat SDK's WXImageObject.
package com.tencent.mm.sdk.openapi;

/**
 * The WeChat SDK's class also holds imageData bytes; this stub doesn't.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imageUrl;
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}

	@Override
	public String toString() {
		return "WXImageObject imageUrl=" + imageUrl + " imagePath=" + imagePath;
	}
}
