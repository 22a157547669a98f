// Stand-in for the WeChat open SDK's API object: instead of handing the request to the WeChat
// app, it logs what it was asked to share and keeps the last request in lastRequest.
package com.tencent.mm.sdk.openapi;

import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXApiImpl implements IWXAPI {

	private static final String TAG = "WXApiStandIn";

	/** The last request given to sendReq, for tests to inspect. */
	public static SendMessageToWX.Req lastRequest;

	private String appId;

	WXApiImpl(String appId) {
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		Log.i(TAG, "registerApp " + appId);
		return true;
	}

	@Override
	public boolean sendReq(SendMessageToWX.Req req) {
		lastRequest = req;
		String url = null;
		String title = null;
		if (req.message != null) {
			title = req.message.title;
			if (req.message.mediaObject instanceof WXWebpageObject) {
				url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
			}
		}
		Log.i(TAG, "share to " + (req.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "session")
				+ ": url=" + url + " title=" + title + " transaction=" + req.transaction + " app=" + appId);
		return true;
	}
}
