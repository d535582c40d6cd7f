/*
 * Exercises the fat-scale flow against a bonded Scale object. ProgressBarSendActivity sends the
 * user profile, and the scale's acknowledgement opens GroupFatActivity hosting FatActivity.
 * Readings are shown and saved as FatData, and the error, timeout, repeated-ack and heart paths
 * are covered too. Some tests inject raw reads by calling the listener's private static
 * OnReadSucceed by reflection. Every test starts from a fresh process, in fat mode with option "3"
 * and a new current user.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothClientServiceListener;
import cn.zallelio.healthmeter.entity.FatData;
import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.standin.Scale;
import cn.zallelio.healthmeter.util.FatTools;
import cn.zallelio.healthmeter.util.UserTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FatScaleTest {

	/**
	 * Address of the bonded scale; measuring() registers it as the fat scale.
	 */
	private static final String ADDRESS = "00:11:22:33:44:A5";
	private Scale scale;

	@Before
	public void setUp() {
		Host.freshProcess();
		UserTools.jinru = "zhifang";
		UserTools.chanageZhifang = "3";
		scale = Scale.fatScale(LauncherTest.SCALE_NAME, ADDRESS).bond();
		UserTools.user = Host.addUser("韩梅", "男", 175, WeightType.kg, "", "", "", "0:0");
	}

	@After
	public void tearDown() {
		// Closes every opened screen and switches the scale off, so no state carries into the next
		// test.
		Host.closeAll();
		scale.off();
	}

	/** ProgressBarSendActivity, as UserActivity starts it, until the scale acknowledges. */
	private FatActivity measuring() {
		// The fat address is set before the sending screen opens, as UserActivity does before
		// starting it.
		SettingBeans.setFatBluetoothAddress(ADDRESS);
		ProgressBarSendActivity sending = Host.open(ProgressBarSendActivity.class);
		// Waits until the acknowledgement makes the sending screen start GroupFatActivity, then
		// takes the FatActivity it hosts.
		GroupFatActivity group = Host.waitForNext(sending);
		return (FatActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	private static String shown(FatActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** One read of the Bluetooth service, handed to the screen that listens, as the service does. */
	private static void read(byte[] bytes) throws ReflectiveOperationException {
		// Invokes the private static handler with the raw bytes, then settles so the screens
		// process them.
		Method onRead = QDBluetoothClientServiceListener.class.getDeclaredMethod("OnReadSucceed", Object.class);
		onRead.setAccessible(true);
		onRead.invoke(null, (Object) bytes);
		Host.settle();
	}

	@Test
	public void theScaleGetsTheProfileAndItsAckOpensTheFatScreen() {
		measuring();
		// Age is computed as this year minus 1990, which is what the profile frame is expected to
		// carry.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
		// 175 cm = 688 tenths of an inch = 0x02B0; check byte = low byte of the sum of bytes 2-7.
		int check = (0x10 + 0x81 + age + 175 + 0x02 + 0xB0) & 0xFF;
		assertArrayEquals(new byte[] { (byte) 0xA5, 0x10, (byte) 0x81, (byte) age, (byte) 175, 0x02, (byte) 0xB0, (byte) check },
				scale.lastProfile());
	}

	@Test
	public void withoutAnAckSendingGivesUp() {
		ProgressBarSendActivity sending = Host.open(ProgressBarSendActivity.class);
		// The screen finishes by itself with the send-failed toast, and the scale records no
		// profile.
		Host.waitFor(() -> sending.isFinishing());
		assertEquals(sending.getString(R.string.fasongshibai), ShadowToast.getTextOfLatestToast());
		assertTrue(scale.lastProfile() == null);
	}

	@Test
	public void aMeasurementIsShownAndSavedOnConfirm() {
		FatActivity screen = measuring();
		// Arguments are weight, fat, water, muscle, bone and kcal, in the same order as the fields
		// asserted below.
		scale.measure(71.0, 22.4, 55.1, 38.6, 3.1, 1650);
		// Waiting for both the kcal text and a clickable save button means the full reading has
		// arrived.
		Host.waitFor(() -> "1650".equals(shown(screen, R.id.textkcal)) && screen.findViewById(R.id.save1).isClickable());
		assertEquals("71.0", shown(screen, R.id.zhi));
		assertEquals("22.4%", shown(screen, R.id.textzhifang));
		assertEquals("55.1%", shown(screen, R.id.textwater));
		assertEquals("38.6%", shown(screen, R.id.textjirou));
		assertEquals("3.1%", shown(screen, R.id.textguge));

		screen.findViewById(R.id.save1).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();

		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
		List<FatData> rows = FatTools.getFatAllData(RuntimeEnvironment.getApplication(), UserTools.user.getId(), today, null);
		assertEquals(1, rows.size());
		assertEquals(22.4, rows.get(0).getFatData(), 0.001);
		assertEquals(55.1, rows.get(0).getWater(), 0.001);
		assertEquals(38.6, rows.get(0).getMuscle(), 0.001);
		assertEquals(3.1, rows.get(0).getBone(), 0.001);
		assertEquals(1650, rows.get(0).getKaluli(), 0.001);
		assertEquals("71.0", rows.get(0).getWeigh_kg());
		// 71.0 kg is also stored as 156.5 lb, since 71.0 × 2.20462 ≈ 156.53.
		assertEquals("156.5", rows.get(0).getWeigh_lb());
	}

	@Test
	public void theNextWeighingIsNotOfferedTheLastOnesValues() {
		FatActivity screen = measuring();
		scale.measure(71.0, 22.4, 55.1, 38.6, 3.1, 1650);
		Host.waitFor(() -> "1650".equals(shown(screen, R.id.textkcal)) && screen.findViewById(R.id.save1).isClickable());
		// A different weight after a complete reading must turn saving off again.
		scale.wobble(80.0);
		Host.waitFor(() -> "80.0".equals(shown(screen, R.id.zhi)));
		assertFalse(screen.findViewById(R.id.save1).isClickable());
	}

	@Test
	public void aWeightWithoutBodyValuesIsSavedOnConfirm() {
		// Option "1" saves weight only, so the body readings stay 0 in the stored row.
		UserTools.chanageZhifang = "1";
		FatActivity screen = measuring();
		scale.stepOn(70.0);
		Host.waitFor(() -> "70.0".equals(shown(screen, R.id.zhi)) && screen.findViewById(R.id.save1).isClickable());
		screen.findViewById(R.id.save1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();

		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
		List<FatData> rows = FatTools.getFatAllData(RuntimeEnvironment.getApplication(), UserTools.user.getId(), today, null);
		assertEquals(1, rows.size());
		assertEquals("70.0", rows.get(0).getWeigh_kg());
		assertEquals(0, rows.get(0).getFatData(), 0.001);
	}

	@Test
	public void theLastFrameOfAReadIsShownAtOnce() throws ReflectiveOperationException {
		// Opening GroupFatActivity directly with tag 1 shows FatActivity without any send step.
		GroupFatActivity group = Host.open(GroupFatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GroupFatActivity.class).putExtra("tag", 1));
		FatActivity screen = (FatActivity) group.getLocalActivityManager().getCurrentActivity();
		// 70.0 kg = 0x02BC, 154.3 lb = 0x0607, unsteady (A0).
		read(new byte[] { (byte) 0xFF, (byte) 0xA5, 0x02, (byte) 0xBC, 0x06, 0x07, (byte) 0xA0, 0 });
		// Even an unsteady frame updates the shown weight at once.
		assertEquals("70.0", shown(screen, R.id.zhi));
	}

	@Test
	public void severalAcksOpenTheFatScreenOnce() throws ReflectiveOperationException {
		ProgressBarSendActivity sending = Host.open(ProgressBarSendActivity.class);
		// Three 8-byte frames, each starting FF A5 and otherwise zero, arrive in one read. The fat
		// screen must be started once, not three times.
		byte[] acks = new byte[24];
		for (int i = 0; i < acks.length; i += 8) {
			acks[i] = (byte) 0xFF;
			acks[i + 1] = (byte) 0xA5;
		}
		read(acks);
		assertEquals(GroupFatActivity.class.getName(), shadowOf(sending).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadowOf(sending).getNextStartedActivity() == null);
	}

	@Test
	public void sendingLeftBeforeAnAckGivesNoLateFailure() throws InterruptedException {
		ProgressBarSendActivity sending = Host.open(ProgressBarSendActivity.class);
		Host.close(sending);
		// Sleeps 8.5 s so the send attempt has had time to give up, then expects no toast from the
		// closed screen.
		Thread.sleep(8500);
		Host.settle();
		assertTrue(ShadowToast.getTextOfLatestToast() == null);
	}

	@Test
	public void anErrorReadingShowsErrLAndKeepsSavingOff() {
		// The scale is set to report an error before measuring starts.
		scale.error(false);
		FatActivity screen = measuring();
		Host.waitFor(() -> "Err-L".equals(shown(screen, R.id.textzhifang)));
		assertEquals("Err-L", shown(screen, R.id.textkcal));
		assertFalse(screen.findViewById(R.id.save1).isClickable());
	}

	@Test
	public void heartPageShowsTheScalesHeartReading() {
		// Tag 3 opens the heart page directly; only the fat address is set, with no send step.
		SettingBeans.setFatBluetoothAddress(ADDRESS);
		GroupFatActivity group = Host.open(GroupFatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GroupFatActivity.class).putExtra("tag", 3));
		HeartActivity heart = (HeartActivity) group.getLocalActivityManager().getCurrentActivity();
		scale.heart(72, 3, 1, 2, 2);
		// The rate 72 must appear followed by the times string, and the four indicator rows are
		// then expected at left, centre, right and right.
		Host.waitFor(() -> ("72" + heart.getString(R.string.times)).equals(((TextView) heart.findViewById(R.id.textXinlv)).getText().toString()));
		assertEquals(Gravity.LEFT, horizontal(heart, R.id.xinshuchuliang));
		assertEquals(Gravity.CENTER_HORIZONTAL, horizontal(heart, R.id.xinzhangzhishu));
		assertEquals(Gravity.RIGHT, horizontal(heart, R.id.waizhouzuli));
		assertEquals(Gravity.RIGHT, horizontal(heart, R.id.shunyingxing));
	}

	private static int horizontal(HeartActivity heart, int id) {
		// Keeps only the horizontal part of the row's gravity, so vertical flags do not affect the
		// comparison.
		return ((LinearLayout) heart.findViewById(id)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
	}
}
