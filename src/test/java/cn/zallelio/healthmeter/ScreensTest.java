/*
 * Opens each screen under Robolectric and checks only that it builds a window without throwing,
 * first in the weight mode, then in the fat mode, then for the pages that need no mode. Each test
 * starts from Host.freshProcess with one saved user placed in UserTools.user, because many screens
 * read that current user while they are created. UserTools.jinru is set before each group of
 * screens, so the mode is in place before the first of them opens.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import cn.zallelio.healthmeter.Manual.ManualActivity1;
import cn.zallelio.healthmeter.Manual.ManualActivity2;
import cn.zallelio.healthmeter.Manual.ManualActivity3;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.share.ShareActivity;
import cn.zallelio.healthmeter.util.UserTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() {
		Host.freshProcess();
		// Screens that read the current user find this saved row rather than null.
		UserTools.user = Host.addUser("王五", "女", 165, WeightType.kg, "", "55", "121.3", "8:9.3");
	}

	/**
	 * setClass keeps whatever extras the caller put on the intent and only sets the target. The
	 * check on the decor view passes whenever creation finishes, so it catches crashes and nothing
	 * about content.
	 */
	private void opens(Class<? extends Activity> type, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		Activity activity = Host.open(type, intent);
		assertNotNull(activity.getWindow().getDecorView());
	}

	@Test
	public void everyScreenOpensInWeightMode() {
		UserTools.jinru = "renti";
		opens(UserActivity.class, new Intent());
		opens(UserNone.class, new Intent());
		// Each tag value is opened as a separate screen, so a branch that fails for one tag shows
		// up on its own.
		opens(GroupWeightActivity.class, new Intent().putExtra("tag", 1));
		opens(GroupWeightActivity.class, new Intent().putExtra("tag", 2));
		opens(GroupWeightActivity.class, new Intent().putExtra("tag", 3));
		// The date extra is epoch milliseconds, here the current moment, so the screen opens on
		// today.
		opens(DayActivity.class, new Intent().putExtra("date", System.currentTimeMillis()));
		opens(BluetoothSetedOldActivity.class, new Intent());
	}

	@Test
	public void everyScreenOpensInFatMode() {
		UserTools.jinru = "zhifang";
		opens(FatChanageActivity.class, new Intent());
		opens(GroupFatActivity.class, new Intent().putExtra("tag", 1));
		opens(GroupFatActivity.class, new Intent().putExtra("tag", 2));
		opens(GroupFatActivity.class, new Intent().putExtra("tag", 3));
		opens(GroupFatActivity.class, new Intent().putExtra("tag", 4));
		opens(ProgressBarSendActivity.class, new Intent());
		opens(DayActivity.class, new Intent().putExtra("date", System.currentTimeMillis()));
	}

	@Test
	public void staticPagesOpen() {
		// Covers tags 0 through 4 inclusive, which is five openings of the same page class.
		for (int tag = 0; tag <= 4; tag++) {
			opens(ManualActivity1.class, new Intent().putExtra("tag", tag));
		}
		opens(ManualActivity2.class, new Intent());
		opens(ManualActivity3.class, new Intent());
		opens(DifficultActivity.class, new Intent());
		opens(AboutActivity.class, new Intent());
		opens(ShareActivity.class, new Intent());
		opens(BluetoothSetedActivity.class, new Intent());
	}
}
