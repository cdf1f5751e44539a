// Stand-in for the WeChat SDK's WXMusicObject.
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;

	@Override
	public String toString() {
		return "WXMusicObject musicUrl=" + musicUrl;
	}
}
