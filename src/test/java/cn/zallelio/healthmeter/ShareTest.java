/*
 * Follows the share paths against the recording SDK classes: the WeChat button must send the chart
 * image that was just saved, the Sina button must hand the app's text to the share dialog, and an
 * English locale must leave only the Facebook button. The recording classes keep what they receive
 * in static fields, so setUp clears them before every test. A value left over from an earlier test
 * could otherwise make an assertion pass.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import cn.sharesdk.onekeyshare.ShareAllGird;
import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.share.ShareActivity;
import cn.zallelio.healthmeter.util.UserTools;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void setUp() {
		Host.freshProcess();
		WXAPIFactory.sent = null;
		ShareAllGird.shown = null;
		UserTools.user = Host.addUser("吴九", "男", 172, WeightType.kg, "", "", "", "");
	}

	@Test
	public void weChatGetsTheChartImageThatWasSaved() {
		// setup() takes the activity through create, start and resume, and settle then lets its
		// posted work run before the share button is pressed.
		ScaleWeightActivity chart = Robolectric.buildActivity(ScaleWeightActivity.class).setup().get();
		Host.settle();
		chart.findViewById(R.id.scale_share).performClick();
		// The chart screen is expected to write test.png to external storage, and a length above
		// zero proves the write produced bytes.
		File saved = new File(Environment.getExternalStorageDirectory(), "test.png");
		assertTrue(saved.length() > 0);

		// Host.next returns the screen that the chart started, which is the share screen.
		ShareActivity share = Host.next(chart);
		share.findViewById(R.id.btn_weixin).performClick();
		// The path WeChat receives must be the same file the chart wrote, not merely some image.
		assertEquals(saved.getPath(), WXAPIFactory.sent.message.mediaObject.imagePath);
		assertTrue(WXAPIFactory.sent.message.thumbData.length > 0);
		// The transaction id carries the "img" tag built by WechatUtil.buildTransaction.
		assertTrue(WXAPIFactory.sent.transaction.startsWith("img"));
	}

	@Test
	public void sinaHandsTheShareDialogTheAppsTextAndCloses() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		share.findViewById(R.id.btn_sina).performClick();
		assertEquals("SinaWeibo", ShareAllGird.shown.getStringExtra("platform"));
		assertEquals(share.getString(R.string.share_content), ShareAllGird.shown.getStringExtra("text"));
		// After handing over to the dialog, the share screen finishes itself.
		assertTrue(share.isFinishing());
	}

	@Test
	@Config(qualifiers = "en")
	public void englishShowsFacebookAlone() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		assertEquals(View.VISIBLE, share.findViewById(R.id.btn_facebook).getVisibility());
		assertEquals(View.GONE, share.findViewById(R.id.btn_weixin).getVisibility());
		assertEquals(View.GONE, share.findViewById(R.id.btn_sina).getVisibility());
		assertEquals(View.GONE, share.findViewById(R.id.btn_tengxun).getVisibility());
	}
}
