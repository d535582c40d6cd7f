/*
 * Drives the pairing screen, BluetoothSetedOldActivity, through a search, a shake that searches
 * again, and picking a device, then follows the weight path on to a reading. Each test starts with
 * the named weight scale bonded, and tearDown closes open screens and switches the scale off. The
 * last test runs a new search while the confirm dialog is open, to check that the device bound is
 * the one tapped rather than whatever now sits at that position.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.standin.Scale;
import cn.zallelio.healthmeter.util.UserTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {

	private Scale scale;

	@Before
	public void setUp() {
		Host.freshProcess();
		scale = Scale.weightScale(LauncherTest.SCALE_NAME, "00:11:22:33:44:AA").bond();
	}

	@After
	public void tearDown() {
		Host.closeAll();
		scale.off();
	}

	@Test
	public void searchListsFoundDevicesAndAShakeSearchesAgain() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Robolectric has no accelerometer until one is added; it is added before the screen opens
		// so the screen can find it when it registers for shakes.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		BluetoothSetedOldActivity pairing = Host.open(BluetoothSetedOldActivity.class);
		BluetoothDevice phone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:01");
		shadowOf(phone).setName("Phone");
		// Only the phone is reported found, so the available list holds one entry.
		Host.discover(phone);
		ListView found = (ListView) pairing.findViewById(R.id.available_list);
		assertEquals(1, found.getAdapter().getCount());
		// After the finished broadcast the adapter is not discovering, so a search seen after the
		// shake must have been started by the shake.
		assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());

		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 20f, 0f, 9.8f }).build());
		Host.settle();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
	}

	@Test
	public void pickingTheScaleConnectsAndTheWeightChoiceReadsIt() {
		// The only user, so position 0 in the user list below is this one.
		Host.addUser("林一", "女", 160, WeightType.kg, "", "", "", "0:0");
		BluetoothSetedOldActivity pairing = Host.open(BluetoothSetedOldActivity.class);
		// An empty search, so the scale appears only in the bonded list, as its single entry.
		Host.discover();
		ListView bonded = (ListView) pairing.findViewById(R.id.pair_list);
		assertEquals(1, bonded.getAdapter().getCount());
		bonded.performItemClick(bonded.getAdapter().getView(0, null, bonded), 0, 0);
		// Picking a device first asks for confirmation; the positive button starts the connection.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// waitForNext rather than next, since the connection runs on other threads and the next
		// screen starts only once it succeeds.
		JinRuActivity choice = Host.waitForNext(pairing);
		assertEquals("00:11:22:33:44:AA", SettingBeans.getBluetoothAddress());
		choice.findViewById(R.id.jinrurenti).performClick();
		UserActivity users = Host.next(choice);
		ListView list = (ListView) users.findViewById(R.id.listViewUser);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		GroupWeightActivity group = Host.next(users);

		// The weighing screen is a tab inside the group, so it is reached through the
		// LocalActivityManager rather than started on its own.
		WeightActivity weighing = (WeightActivity) group.getLocalActivityManager().getCurrentActivity();
		scale.stepOn(65.0);
		// The reading arrives on a reading thread, so waitFor pumps the looper until the text
		// shows the weight with one decimal.
		Host.waitFor(() -> "65.0".equals(((TextView) weighing.findViewById(R.id.zhi)).getText().toString()));
		assertEquals("林一", UserTools.user.getName());
	}

	@Test
	public void theDeviceTappedIsTheOneBoundThoughASearchRanMeanwhile() {
		BluetoothSetedOldActivity pairing = Host.open(BluetoothSetedOldActivity.class);
		BluetoothDevice phone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:01");
		shadowOf(phone).setName("Phone");
		// The scale is second in the found list, so position 1 below is the scale.
		Host.discover(phone, scale.device());
		ListView found = (ListView) pairing.findViewById(R.id.available_list);
		found.performItemClick(found.getAdapter().getView(1, null, found), 1, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// A second search with the order swapped puts the phone at position 1 while the dialog is
		// open; the pick must still be the scale tapped before.
		Host.discover(scale.device(), phone);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Host.waitForNext(pairing);
		// The stored address is the scale's, not that of the phone now sitting at the tapped
		// position.
		assertEquals("00:11:22:33:44:AA", SettingBeans.getBluetoothAddress());
	}
}
