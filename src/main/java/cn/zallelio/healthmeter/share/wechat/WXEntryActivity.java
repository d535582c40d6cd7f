/*
 * Receives WeChat callbacks purely through the inherited ShareSDK handler activity behaviour.
 */
package cn.zallelio.healthmeter.share.wechat;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
	}
