// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.IWXAPI). WeChat is a separate app
// on the phone; see WXApiImpl for what this stand-in does with a request.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
