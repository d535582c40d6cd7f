/*
 * Stand-in for the WeChat SDK's factory: the API it makes keeps the app id it registers and the
 * last request handed to it, for a caller to read; it sends nothing anywhere.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static String registered;
	public static SendMessageToWX.Req sent;

	/**
	 * The context, app id and signature flag are all ignored. The returned API records into static
	 * fields and always reports true without reaching WeChat, unlike the real SDK.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				sent = req;
				return true;
			}
		};
	}
}
