/*
 * Static helpers for WeChat sharing: one creates and registers an API client, one encodes a bitmap
 * as PNG bytes, and one builds a transaction string from an optional type prefix plus the current
 * millisecond time.
 */
package cn.zallelio.healthmeter.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WechatUtil {
	private static IWXAPI api;
	public static IWXAPI getWeChatAPI(Context context){
		String APP_ID = "YOUR_WECHAT_APP_ID";
		// Each call builds a new client and overwrites the static field with it.
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
		return api;
	}
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		  return baos.toByteArray();
	}
	
	public static String buildTransaction(final String type){
		// A null type yields only the millisecond count; a type of "img" yields "img" followed by
		// that count.
		return (type==null)? String.valueOf(System.currentTimeMillis()):type+System.currentTimeMillis();
	}
}
