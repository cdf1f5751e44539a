// Stand-in for the WeChat SDK's IWXAPI: the WeChat app it talks to isn't here.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
