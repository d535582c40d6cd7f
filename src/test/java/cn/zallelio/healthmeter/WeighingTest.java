/*
 * Weighs through a Scale from the standin package, bonded under the launcher's name, whose address
 * is also stored in SettingBeans as the weight scale so the screen connects to it. Each test opens
 * GroupWeightActivity with tag 1, whose current child is a WeightActivity, and then polls with
 * Host.waitFor until the shown value matches. tearDown closes all screens before switching the
 * scale off.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.entity.WeightData;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.standin.Scale;
import cn.zallelio.healthmeter.util.UserTools;
import cn.zallelio.healthmeter.util.WeightTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WeighingTest {

	private Scale scale;

	@Before
	public void setUp() {
		Host.freshProcess();
		UserTools.jinru = "renti";
		scale = Scale.weightScale(LauncherTest.SCALE_NAME, "00:11:22:33:44:AA").bond();
		// This address must match the bonded scale, or the screen looks for a different device.
		SettingBeans.setWeightBluetoothAddress("00:11:22:33:44:AA");
	}

	@After
	public void tearDown() {
		Host.closeAll();
		scale.off();
	}

	private GroupWeightActivity weighing(WeightType unit) {
		// The new user becomes the current user, with the unit under test.
		UserTools.user = Host.addUser("李雷", "男", 175, unit, "", "", "", "0:0");
		return Host.open(GroupWeightActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GroupWeightActivity.class).putExtra("tag", 1));
	}

	private static WeightActivity screen(GroupWeightActivity group) {
		return (WeightActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	private static String shown(WeightActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aSteadyReadingShowsWeightAndBmiAndIsSavedOnConfirm() {
		WeightActivity screen = screen(weighing(WeightType.kg));
		scale.stepOn(72.5);
		// A steady reading both shows the value and makes save clickable, so the test waits for
		// both conditions.
		Host.waitFor(() -> "72.5".equals(shown(screen, R.id.zhi)) && screen.findViewById(R.id.save).isClickable());
		// BMI is 72.5 / 1.75² = 72.5 / 3.0625 ≈ 23.67, shown as "23.7".
		assertEquals("23.7", shown(screen, R.id.textBmi));

		screen.findViewById(R.id.save).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();

		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
		List<WeightData> rows = WeightTools.getWeightAllData(RuntimeEnvironment.getApplication(), UserTools.user.getId(), today);
		assertEquals(1, rows.size());
		assertEquals("72.5", rows.get(0).getWeigh_kg());
		// 72.5 kg is about 159.8 lb, and 159.8 lb is 11 stone (154 lb) plus 5.8 lb, giving
		// "11:5.8".
		assertEquals("159.8", rows.get(0).getWeigh_lb());
		assertEquals("11:5.8", rows.get(0).getWeigh_st());
		assertEquals(23.7, rows.get(0).getBmi(), 0.001);
	}

	@Test
	public void theReadingIsShownInTheUsersUnit() {
		GroupWeightActivity group = weighing(WeightType.lb);
		scale.stepOn(72.5);
		Host.waitFor(() -> "159.8".equals(shown(screen(group), R.id.zhi)));
		Host.close(group);

		// There is no second stepOn here; the reading of 72.5 still on the scale is expected to
		// reach the new screen in stones.
		WeightActivity st = screen(weighing(WeightType.st));
		Host.waitFor(() -> "11:5.8".equals(shown(st, R.id.zhi)));
		assertEquals("st:lb", shown(st, R.id.danwei));
	}

	@Test
	public void anUnsteadyReadingLeavesSavingOff() {
		WeightActivity screen = screen(weighing(WeightType.kg));
		// wobble gives an unsteady 80.0. It is shown, but save stays unclickable, so clicking it
		// brings up no confirm dialog.
		scale.wobble(80.0);
		Host.waitFor(() -> "80.0".equals(shown(screen, R.id.zhi)));
		screen.findViewById(R.id.save).performClick();
		assertFalse(screen.findViewById(R.id.save).isClickable());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
	}

	@Test
	public void aScaleSwitchedOffShowsTheLinkDown() {
		WeightActivity screen = screen(weighing(WeightType.kg));
		scale.stepOn(72.5);
		Host.waitFor(() -> "72.5".equals(shown(screen, R.id.zhi)));
		scale.off();
		// Switching the scale off clears the selected state of the Bluetooth icon.
		Host.waitFor(() -> !screen.findViewById(R.id.blutoothicon1).isSelected());
	}

	@Test
	public void theClockStopsWithTheScreen() throws InterruptedException {
		// Threads that existed before the screen opened are subtracted, so only threads started by
		// this screen can fail the check. The 1.5 s sleep gives its clock time to stop after the
		// close.
		Set<Thread> before = clockThreads();
		Host.close(weighing(WeightType.kg));
		Thread.sleep(1500);
		Set<Thread> left = clockThreads();
		left.removeAll(before);
		assertTrue(left.isEmpty());
	}

	private static Set<Thread> clockThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// A thread counts when any stack frame belongs to a nested class of WeightActivity,
			// whose names start with "WeightActivity$".
			if (Arrays.stream(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(WeightActivity.class.getName() + "$"))) {
				threads.add(thread);
			}
		}
		return threads;
	}
}
