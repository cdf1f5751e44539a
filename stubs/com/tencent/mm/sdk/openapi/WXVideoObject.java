// Stand-in for the WeChat SDK's WXVideoObject.
package com.tencent.mm.sdk.openapi;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
	public String videoUrl;

	@Override
	public String toString() {
		return "WXVideoObject videoUrl=" + videoUrl;
	}
}
