/*
 * Stand-in for the WeChat SDK's image object: the path of the image file.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Holds only a path; the real class can also carry image bytes or a URL.
 */
public class WXImageObject {
	public String imagePath;
}
