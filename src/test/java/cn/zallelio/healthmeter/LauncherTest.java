/*
 * Checks which screen BluetoothSetedActivity moves on to, and which mode and scale address it
 * stores. The cases are a bonded weight or fat scale, a bonded device with another name, a scale
 * that is off, and a launcher stopped before it connected. Each test starts from freshProcess,
 * bonds one Scale, and in tearDown closes open screens and switches that scale off.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.standin.Scale;
import cn.zallelio.healthmeter.util.DataStore;
import cn.zallelio.healthmeter.util.UserTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/** The name that the launcher's findBind looks for. */
	static final String SCALE_NAME = "iFit Scale";
	/**
	 * Set by each test so tearDown can switch off the scale it bonded; it stays null if a test
	 * fails before creating one.
	 */
	private Scale scale;

	@Before
	public void setUp() {
		Host.freshProcess();
	}

	@After
	public void tearDown() {
		Host.closeAll();
		if (scale != null) {
			scale.off();
		}
	}

	private Activity launch() {
		BluetoothSetedActivity launcher = Host.open(BluetoothSetedActivity.class);
		// Follows whichever screen the launcher starts, through Host.next, so the launcher is
		// paused and stopped as Android would.
		return Host.waitForNext(launcher);
	}

	@Test
	public void weightScaleOpensUserNoneOrTheUserList() {
		scale = Scale.weightScale(SCALE_NAME, "00:11:22:33:44:AA").bond();
		Activity first = launch();
		// With no users stored, a weight scale leads to UserNone, and the mode and weight-scale
		// address are set on the way.
		assertTrue(first instanceof UserNone);
		assertEquals("renti", UserTools.jinru);
		assertEquals("00:11:22:33:44:AA", SettingBeans.getWeightBluetoothAddress());

		// Once a user exists, a second launch in the same test goes to the user list instead.
		Host.addUser("钱一", "男", 175, WeightType.kg, "", "", "", "");
		assertTrue(launch() instanceof UserActivity);
	}

	@Test
	public void fatScaleOpensTheFatMenu() {
		scale = Scale.fatScale(SCALE_NAME, "00:11:22:33:44:A5").bond();
		assertTrue(launch() instanceof FatChanageActivity);
		assertEquals("zhifang", UserTools.jinru);
		assertEquals("00:11:22:33:44:A5", SettingBeans.getFatBluetoothAddress());
	}

	@Test
	public void withoutABondedScaleTheStoredModeDecides() {
		// A bonded device whose name is not SCALE_NAME is not taken as a scale. The mode then
		// comes from the stored "global" value, which ends up "zhifang" here since nothing is
		// stored yet.
		scale = Scale.weightScale("Headset", "00:11:22:33:44:00").bond();
		assertTrue(launch() instanceof FatChanageActivity);
		assertEquals("zhifang", UserTools.jinru);

		// Storing "renti" under "global" changes where the next launch goes.
		DataStore.setData(RuntimeEnvironment.getApplication(), "global", "renti");
		assertTrue(launch() instanceof UserActivity);
		assertEquals("renti", UserTools.jinru);
	}

	@Test
	public void aScaleThatIsOffIsRefusedAndTheStoredModeDecides() {
		scale = Scale.weightScale(SCALE_NAME, "00:11:22:33:44:AA").bond();
		// Switched off after bonding, so the bonded name matches but no connection succeeds, and
		// the stored mode decides.
		scale.off();
		DataStore.setData(RuntimeEnvironment.getApplication(), "global", "renti");
		assertTrue(launch() instanceof UserActivity);
	}

	@Test
	public void aLauncherLeftBeforeItConnectedConnectsWhenItComesBack() {
		scale = Scale.weightScale(SCALE_NAME, "00:11:22:33:44:AA").bond();
		// Built directly rather than through Host.open, so its life cycle is driven by hand here
		// and closeAll never touches it.
		ActivityController<BluetoothSetedActivity> launcher = Robolectric.buildActivity(BluetoothSetedActivity.class).setup();
		launcher.pause().stop();
		Host.settle();
		launcher.restart().resume();
		Host.waitFor(() -> shadowOf(launcher.get()).peekNextStartedActivity() != null);
		// The started intent is only read, not followed, so just the target class is checked.
		assertEquals(UserNone.class.getName(), shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());
		launcher.pause().stop().destroy();
	}
}
