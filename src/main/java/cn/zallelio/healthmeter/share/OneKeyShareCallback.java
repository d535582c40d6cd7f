/*
 * Turns each share outcome into a short toast: completed, failed or cancelled. The toast context
 * is the application from QDApplication, so no Activity is needed, but that instance must be set
 * before any callback arrives.
 */
package cn.zallelio.healthmeter.share;

import android.widget.Toast;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;
import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.QDApplication;

import java.util.HashMap;

/**
 * 分享结果的回调：提示分享成功、失败或取消
 */
public class OneKeyShareCallback implements WeiboActionListener {

	@Override
	public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> res) {
		Toast.makeText(QDApplication.getInstance(), R.string.share_completed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(AbstractWeibo weibo, int action, Throwable t) {
		Toast.makeText(QDApplication.getInstance(), R.string.share_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(AbstractWeibo weibo, int action) {
		Toast.makeText(QDApplication.getInstance(), R.string.share_canceled, Toast.LENGTH_SHORT).show();
	}
}
