/*
 * Checks three pages on their own. The measuring manual for tag 2 must show its inline pictures
 * and middle text. The heart page must show values and alignments from stored keys. MyBroadcast
 * must hand its extra to the MySendBroadcast listener.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.Manual.ManualActivity1;
import cn.zallelio.healthmeter.util.DataStore;
import cn.zallelio.healthmeter.util.MyBroadcast;
import cn.zallelio.healthmeter.util.MySendBroadcast;
import cn.zallelio.healthmeter.util.UserTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Before
	public void setUp() {
		Host.freshProcess();
	}

	@Test
	public void measuringManualShowsItsPictures() {
		// Set here even though freshProcess leaves the same value, so this test fixes the page's
		// mode itself.
		UserTools.jinru = "zhifang";
		// Tag 2 selects the manual page checked below, whose middle text is diff3.
		ManualActivity1 page = Robolectric.buildActivity(ManualActivity1.class,
				new Intent(RuntimeEnvironment.getApplication(), ManualActivity1.class).putExtra("tag", 2)).setup().get();
		Spanned text = (Spanned) ((TextView) page.findViewById(R.id.manual000)).getText();
		ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
		int[] pictures = { R.drawable.s1, R.drawable.s2, R.drawable.s3 };
		// There must be exactly three ImageSpans, in order, named s1 to s3 with a png suffix and
		// loaded from the matching drawable.
		assertEquals(pictures.length, images.length);
		for (int i = 0; i < pictures.length; i++) {
			assertEquals("s" + (i + 1) + ".png", images[i].getSource());
			assertEquals(pictures[i], shadowOf(images[i].getDrawable()).getCreatedFromResId());
			// A positive width shows the drawable's bounds were set; without them the picture
			// would draw at zero size.
			assertTrue(images[i].getDrawable().getBounds().width() > 0);
		}
		assertEquals(page.getString(R.string.diff3), ((TextView) page.findViewById(R.id.text_middle)).getText().toString());
	}

	private static int horizontal(HeartActivity heart, int id) {
		// Masks off the vertical part, so only the left, right or centre choice is compared.
		return ((LinearLayout) heart.findViewById(id)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	@Test
	public void heartPageShowsTheStoredValues() {
		// Stored before the page is built, because by the time setup returns the page has already
		// shown these values.
		DataStore.setData(RuntimeEnvironment.getApplication(), "hhr", "82");
		DataStore.setData(RuntimeEnvironment.getApplication(), "hco", "3");
		DataStore.setData(RuntimeEnvironment.getApplication(), "hci", "2");
		DataStore.setData(RuntimeEnvironment.getApplication(), "tpi", "1");
		HeartActivity heart = Robolectric.buildActivity(HeartActivity.class).setup().get();
		assertEquals("82" + heart.getString(R.string.times), ((TextView) heart.findViewById(R.id.textXinlv)).getText().toString());
		// Expected alignments of the three blocks for the stored values above.
		assertEquals(Gravity.LEFT, horizontal(heart, R.id.xinshuchuliang));
		assertEquals(Gravity.RIGHT, horizontal(heart, R.id.xinzhangzhishu));
		assertEquals(Gravity.CENTER_HORIZONTAL, horizontal(heart, R.id.waizhouzuli));
	}

	@Test
	public void broadcastPassesItsValueToTheListener() {
		// A one-element array lets the anonymous listener write a result that the test then reads.
		final String[] got = new String[1];
		MySendBroadcast.setMysend(new MySendBroadcast.MySend() {
			@Override
			public void send(String value) {
				got[0] = value;
			}
		});
		// An explicit intent to MyBroadcast is delivered through the main looper, so settle must
		// run before the listener has been called.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(RuntimeEnvironment.getApplication(), MyBroadcast.class).putExtra("trueorfalse", "true"));
		Host.settle();
		assertEquals("true", got[0]);
	}
}
