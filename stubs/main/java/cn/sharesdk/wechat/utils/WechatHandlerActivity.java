/*
 * Stand-in for the share service's WeChat callback screen: a plain activity that closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes at once and handles no WeChat response, unlike the real callback screen.
		finish();
	}
}
