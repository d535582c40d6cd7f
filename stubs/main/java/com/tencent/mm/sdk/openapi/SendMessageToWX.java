/*
 * Stand-in for the WeChat SDK's send request.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	/**
	 * Carries only transaction and message, with no scene field as the real request has.
	 */
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
	}
}
