/*
 * Keeps one ActivityController per open screen in a shared map. open registers a screen, next
 * hands over from one registered screen to the next in Android's pause, start, stop order, and
 * close or closeAll tears down whatever is still registered. Every step that starts or ends a
 * screen calls settle, which pumps the main looper with simulated time. waitFor keeps pumping
 * until a condition set by other threads holds, or until fifteen seconds of wall-clock time pass.
 * freshProcess must run before each test, because the app keeps its user, mode, addresses and
 * Bluetooth listeners in static fields that outlive a single test.
 */
package cn.zallelio.healthmeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.zallelio.healthmeter.bluetooth.QDBluetoothClientService;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothClientServiceListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothTools;
import cn.zallelio.healthmeter.bluetooth.QDServiceConnection;
import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.entity.User;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.util.DBTools;
import cn.zallelio.healthmeter.util.MyApplication;
import cn.zallelio.healthmeter.util.MySendBroadcast;
import cn.zallelio.healthmeter.util.UserTools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the process-wide state that a new app process would start with, the main looper
 * run until a screen settles, and the next screen started the way Android would start it.
 */
public final class Host {

	/**
	 * Keyed by the activity instance; open adds an entry and next or close removes it, so the map
	 * holds the screens this helper still has to pause, stop or destroy.
	 */
	private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<Activity, ActivityController<?>>();

	private Host() {
	}

	/** Static state lives as long as Robolectric's class loader, so each test starts it afresh. */
	public static void freshProcess() {
		// Cleared first so controllers left over from a previous test are dropped rather than
		// driven; closeAll in tearDown is what normally empties the map.
		CONTROLLERS.clear();
		UserTools.user = null;
		// Resets jinru and chanageZhifang to fixed starting values so a mode chosen by one test
		// does not leak into the next.
		UserTools.jinru = "zhifang";
		UserTools.isSuccess = false;
		UserTools.chanageZhifang = "1";
		SettingBeans.setFatBluetoothAddress(null);
		SettingBeans.setWeightBluetoothAddress(null);
		MySendBroadcast.setMysend(null);
		// The listener hooks are static, so a listener set by a screen from an earlier test would
		// otherwise still receive this test's Bluetooth events.
		QDBluetoothListener.setOnBindState(null);
		QDBluetoothClientServiceListener.setOnBondedDevice(null);
		QDBluetoothClientServiceListener.setOnBluetoothBindState(null);
		QDBluetoothClientServiceListener.setOnBluetoothReadState(null);
		QDBluetoothClientServiceListener.setOnBluetoothSearchState(null);
		QDBluetoothClientServiceListener.setOnBluetoothSendState(null);
		QDBluetoothTools.setError(false);
		// Private static fields without setters are reset through setStatic; if the app renames
		// one, the test fails here with IllegalStateException before it runs.
		setStatic(MyApplication.class, "instance", null);
		setStatic(QDServiceConnection.class, "isBind", false);
		setStatic(QDBluetoothClientService.class, "bluetoothSocket", null);
		// Set to the current default adapter rather than null, so app code that reads this field
		// sees the adapter of this test's environment.
		setStatic(QDBluetoothTools.class, "bluetoothAdapter", BluetoothAdapter.getDefaultAdapter());
	}

	/** Runs the main looper, with a little clock time, until nothing more is due. */
	public static void settle() {
		// Five rounds of 700 ms advance the looper clock by 3.5 seconds in all, so work delayed up
		// to that long runs; the 30 ms real sleep lets background threads post results for the
		// next round to run.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of swallowing it, and the loop carries on.
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Runs the main looper while real threads (the scale, the app's Bluetooth threads) work. */
	public static void waitFor(BooleanSupplier done) {
		// The deadline is wall-clock time, so it is 15 real seconds however far idleFor has moved
		// the looper's simulated clock.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each round advances looper time by 50 ms and sleeps 20 ms for real, so a result
			// posted by another thread runs within about one round.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Waits for the activity to start another screen and starts it. */
	public static <T extends Activity> T waitForNext(Activity from) {
		// peek leaves the intent queued, so next can still take it with getNextStartedActivity.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

	/** What Android's Bluetooth stack broadcasts for a search that finds these devices. */
	public static void discover(BluetoothDevice... found) {
		Context app = RuntimeEnvironment.getApplication();
		// Broadcasts in the order a real search produces them: started, one ACTION_FOUND per
		// device with a fixed RSSI of -50, then finished. With no devices, only the started and
		// finished broadcasts go out.
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		for (BluetoothDevice device : found) {
			app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
					.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50));
		}
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		settle();
	}

	/** Opens a screen the way Android starts it, and keeps it for its later life cycle. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the returned screen is
		// already resumed.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		// Registered so that next and close can later drive this screen's pause, stop and destroy.
		CONTROLLERS.put(controller.get(), controller);
		settle();
		return controller.get();
	}

	/**
	 * Uses an explicit intent to the class itself, with no extras.
	 */
	public static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/**
	 * Starts the screen that the activity asked for last, as Android would: the old one pauses,
	 * the new one comes up, then the old one stops (and is destroyed if it finished).
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		// Falls back to the application's queue for a screen that starts the next one through the
		// application context rather than itself.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// A screen built outside open has no entry, so next only starts its successor and leaves
		// that screen itself undriven.
		ActivityController<?> old = CONTROLLERS.remove(from);
		if (old != null) {
			old.pause();
		}
		try {
			// The class is taken from the intent's component, so only explicit intents can be
			// followed; the same intent is passed on so the new screen sees its extras.
			T activity = open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
			if (old != null) {
				old.stop();
				// Destroys the old screen only if it called finish; otherwise it stays stopped, as
				// on a back stack.
				if (from.isFinishing()) {
					old.destroy();
				}
			}
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Leaves a screen for good, as Back would. */
	public static void close(Activity activity) {
		// The activity must have come from open or next. finish is called first so that
		// isFinishing is true while the controller drives the screen down to destroy.
		ActivityController<?> controller = CONTROLLERS.remove(activity);
		activity.finish();
		controller.pause().stop().destroy();
		settle();
	}

	/** Leaves every screen still open, so that no reading thread outlives the test. */
	public static void closeAll() {
		// Iterates over a copy because close removes each entry from the map.
		for (Activity activity : new ArrayList<Activity>(CONTROLLERS.keySet())) {
			close(activity);
		}
	}

	/** Adds a user row as UserInfo saves it and returns it as the list reads it. */
	public static User addUser(String name, String sex, int height, WeightType unit, String password,
			String kg, String lb, String st) {
		// Fills all eleven columns with a fixed birth value, an empty photo and asia "0", and
		// stores the unit by its enum name.
		new DBTools(RuntimeEnvironment.getApplication()).insertDataObject(
				"insert into User(name,sex,birth,height,password,photo,unit,asia,mubiaoweight_kg,mubiaoweight_lb,mubiaoweight_st) values(?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { name, sex, "1990-05-20", height, password, new byte[0], unit.name(), "0", kg, lb, st });
		List<User> users = UserTools.getAllUser(RuntimeEnvironment.getApplication());
		// Returns the last entry of getAllUser, which is the new row only if that list puts the
		// newest row last.
		return users.get(users.size() - 1);
	}

	/**
	 * Sets a private static field by name. The value must fit the field's type, and primitives are
	 * passed boxed, as isBind is with false.
	 */
	private static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
