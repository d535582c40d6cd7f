/*
 * Shows a narrow share dialog whose buttons depend on the device language. The chosen platform
 * goes to the share SDK's grid dialog, or an image is sent through the WeChat API. onCreate must
 * initialise the SDK and look up the buttons before the locale check and the listeners use them.
 * getShareIntent packs the title, text, image paths and a callback class name into Intent extras
 * that ShareAllGird reads.
 */
package cn.zallelio.healthmeter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.zallelio.healthmeter.share.wechat.WechatSender;
import cn.veltaVel.healthmeter.R;
import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;
import cn.sharesdk.onekeyshare.ShareAllGird;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * 分享Activity
 */
public class ShareActivity extends Activity implements View.OnClickListener {
	
	private static final String TAG = "ShareActivity";
	private Button btn_sina;
	private Button btn_tengxun;
	private Button btn_weixin;
	private Button btn_facebook;
	private Button btn_quxiao;
	
	private IWXAPI api;
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_share);
		
		// Initialised here so the SDK is ready before onClick builds any share dialog.
		AbstractWeibo.initSDK(this);
		
		WindowManager m = getWindowManager(); 
		
		Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
		
		WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值 
		
		// Width is 90% of the screen width, e.g. 1080 px gives 972 px; dimAmount 0 leaves the
		// activity underneath undimmed.
		p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9 
		p.alpha = 1.0f; //设置透明度 --0.0-1.0 
		p.dimAmount = 0.0f; //设置黑暗度 
		getWindow().setAttributes(p); //设置生效 
		
		api = WXAPIFactory.createWXAPI(ShareActivity.this, "YOUR_WECHAT_APP_ID", false);
		
		// Must run before the visibility and listener calls below, or the button fields are still
		// null.
		initView();
		
		Log.d(TAG, getResources().getConfiguration().locale.getLanguage());
		Log.d(TAG, Locale.ENGLISH.toString());
		
		// Matches plain English and any English region: for en_US the equals check fails, but its
		// language "en" equals Locale.ENGLISH.toString(). In that case only btn_facebook and
		// btn_quxiao stay visible.
		if (getResources().getConfiguration().locale.equals(Locale.ENGLISH) || Locale.ENGLISH.toString().equals(getResources().getConfiguration().locale.getLanguage())) {
			Log.d(TAG, "---------------------");
			btn_tengxun.setVisibility(View.GONE);
			btn_sina.setVisibility(View.GONE);
			btn_weixin.setVisibility(View.GONE);
			btn_facebook.setVisibility(View.VISIBLE);
		}else{
			btn_tengxun.setVisibility(View.VISIBLE);
			btn_sina.setVisibility(View.VISIBLE);
			btn_weixin.setVisibility(View.VISIBLE);
			btn_facebook.setVisibility(View.VISIBLE);
		}
		
		btn_tengxun.setOnClickListener(this);
		btn_sina.setOnClickListener(this);
		btn_weixin.setOnClickListener(this);
		btn_facebook.setOnClickListener(this);
		btn_quxiao.setOnClickListener(this);
	}
	
	/**
	 * Fills every button field from the layout set in onCreate; findViewById returns null for an
	 * id missing from that layout.
	 */
	private void initView(){
		btn_tengxun = (Button) findViewById(R.id.btn_tengxun);
		btn_sina = (Button) findViewById(R.id.btn_sina);
		btn_weixin = (Button) findViewById(R.id.btn_weixin);
		btn_facebook = (Button) findViewById(R.id.btn_facebook);
		btn_quxiao = (Button) findViewById(R.id.btn_quxiao);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_tengxun:
			// Each platform name goes into the "platform" extra, and the activity finishes right
			// after the dialog is shown.
			showShare(false, "TencentWeibo");
			finish();
			break;
		case R.id.btn_sina:
			showShare(false, "SinaWeibo");
			finish();
			break;
		case R.id.btn_weixin:
			WechatSender sender = new WechatSender();
			// Sends test.png from the root of external storage and, unlike the other share
			// buttons, leaves this activity open.
			sender.sendImageToWechat(this, new File(Environment.getExternalStorageDirectory(), "test.png").getPath());
			break;
		case R.id.btn_facebook:
			showShare(false, "Facebook");
			finish();
			break;
		case R.id.btn_quxiao:
			finish();
			break;
		default:
			break;
		}
	}
	
	// 分享方法
	private void showShare(boolean silent, String platform) {
		Intent i = getShareIntent(silent, platform);
		ShareAllGird dialog = new ShareAllGird(this);
		dialog.show(i);
	}
	
	// 发布分享的intent builder
	private Intent getShareIntent(boolean silent, String platform) {
		Intent i = new Intent();
		i.putExtra("notif_icon", R.drawable.ic_launcher);
		i.putExtra("notif_title", getString(R.string.app_name));
		
		// ShareContent
		i.putExtra("address", "12345678901");
		i.putExtra("title", getString(R.string.share));
		i.putExtra("titleUrl", "http://sharesdk.cn");
		i.putExtra("text", getString(R.string.share_content));
		i.putExtra("imagePath", "/sdcard/test.png");
		i.putExtra("imageUrl",
				"http://img.appgo.cn/imgs/sharesdk/content/2013/06/13/1371120300254.jpg");
		i.putExtra("url", "http://sharesdk.cn");
		i.putExtra("thumbPath",
				"/sdcard/test.png");
		i.putExtra("comment", getString(R.string.share));
		i.putExtra("site", getString(R.string.app_name));
		i.putExtra("siteUrl", "http://www.scale-maker.example");
		
		// A null platform leaves the extra out altogether.
		if (platform != null) {
			i.putExtra("platform", platform);
		}
		
		i.putExtra("silent", silent);
		// The callback goes in as a class name string, because the extra holds only the name of
		// OneKeyShareCallback, not an object.
		i.putExtra("callback", OneKeyShareCallback.class.getName());
		return i;
	}
	
	
	/**
	 * Prints the outcome label, the platform object, the action code and any error or result map
	 * to standard output.
	 */
	WeiboActionListener weiboActionListener = new WeiboActionListener() {

		@Override
		public void onError(AbstractWeibo weibo, int action, Throwable t) {
			System.out.println("错误");
			System.out.println(weibo);
			System.out.println(action);
			System.out.println(t);
		}

		@Override
		public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> res) {
			System.out.println("成功");
			System.out.println(weibo);
			System.out.println(action);
			System.out.println(res);
		}

		@Override
		public void onCancel(AbstractWeibo weibo, int action) {
			System.out.println("取消");
			System.out.println(weibo);
			System.out.println(action);
		}
	};
	
}
