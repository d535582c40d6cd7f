/*
 * Stand-in for the WeChat SDK's media message.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Has no title or description, only the media object and thumbnail bytes.
 */
public class WXMediaMessage {
	public WXImageObject mediaObject;
	public byte[] thumbData;
}
