/*
 * Tests the user list screen: the password prompt shown on tapping a protected user, the
 * long-press menu with delete, and the twelve-user limit. Host.settle runs after opening and after
 * each interaction so that posted work has run before anything is asserted.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.util.UserTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserScreenTest {

	@Before
	public void setUp() {
		Host.freshProcess();
		UserTools.jinru = "renti";
	}

	private UserActivity open() {
		UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
		Host.settle();
		return activity;
	}

	private static void tap(ListView list, int position) {
		// A row view is made by the adapter and passed with its position, also used as the id,
		// just as a real tap would report it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Host.settle();
	}

	@Test
	public void passwordIsAskedAndTheRightOneOpensTheWeightTabs() {
		// This user is given the password "1234".
		Host.addUser("赵六", "男", 180, WeightType.kg, "1234", "80", "176.4", "12:8.4");
		UserActivity activity = open();
		tap((ListView) activity.findViewById(R.id.listViewUser), 0);

		Dialog prompt = ShadowDialog.getLatestDialog();
		EditText pass = (EditText) prompt.findViewById(R.id.editUserPassAlert);
		pass.setText("9999");
		prompt.findViewById(R.id.buttonQueding).performClick();
		// A wrong password shows textError and starts no screen.
		assertEquals(View.VISIBLE, prompt.findViewById(R.id.textError).getVisibility());
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);

		pass.setText("1234");
		prompt.findViewById(R.id.buttonQueding).performClick();
		GroupWeightActivity group = Host.next(activity);
		// The right password opens GroupWeightActivity with WeightActivity as its current tab.
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof WeightActivity);
	}

	/** A finger held on the row past the long-press time, then lifted. */
	private static void longPress(ListView list, int position) {
		View row = list.getChildAt(position);
		// The touch lands at the row's centre. Idling the main looper for 2 s passes the
		// long-press time between down and up, so the long click fires before the finger lifts.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		Host.settle();
	}

	@Test
	public void longPressOpensOnlyTheMenuAfterAnyPasswordAndDeleteLeavesForUserNoneAtTheEnd() {
		// The first user has a password and the second has none. The loop relies on rows being
		// listed in insertion order, so the first pass meets the password prompt and the second
		// pass does not.
		Host.addUser("甲", "男", 170, WeightType.kg, "1234", "", "", "");
		Host.addUser("乙", "女", 160, WeightType.lb, "", "", "", "");
		UserActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.listViewUser);
		for (int left = 1; left >= 0; left--) {
			longPress(list, 0);
			if (left == 1) {
				Dialog prompt = ShadowDialog.getLatestDialog();
				((EditText) prompt.findViewById(R.id.editUserPassAlert)).setText("1234");
				prompt.findViewById(R.id.buttonQueding).performClick();
			}
			// A long press, even after a correct password, only opens the menu and never starts a
			// screen.
			assertTrue(shadowOf(activity).getNextStartedActivity() == null);
			ShadowDialog.getLatestDialog().findViewById(R.id.btnDel).performClick();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.settle();
			assertEquals(left, UserTools.getAllUser(RuntimeEnvironment.getApplication()).size());
			assertEquals(left, list.getAdapter().getCount());
		}
		// Deleting the last user finishes the list and opens UserNone.
		assertTrue(activity.isFinishing());
		assertTrue(Host.next(activity) instanceof UserNone);
	}

	@Test
	public void aThirteenthUserIsRefused() {
		// Twelve users fill the limit, so pressing add shows the buneng12ge alert and starts no
		// screen.
		for (int i = 0; i < 12; i++) {
			Host.addUser("用户" + i, "男", 170, WeightType.kg, "", "", "", "");
		}
		UserActivity activity = open();
		activity.findViewById(R.id.button_right).performClick();
		assertEquals(activity.getString(R.string.buneng12ge),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}
}
