/*
 * Subclasses QDApplication so that every screen and the Bluetooth service run inside an
 * application that fills the gaps Robolectric leaves. bindService and unbindService share the
 * bindings count and a single service controller: the first bind to run creates the service, later
 * binds reuse it, and the last unbind destroys it. The lifecycle callback runs for every activity
 * as it is created and copies in its parent, so that tab activities can reach their group.
 */
package cn.zallelio.healthmeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.zallelio.healthmeter.bluetooth.QDBluetoothClientService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * Host set-up: does what Android would do and Robolectric leaves undone (see NOTES.md). It turns
 * off the sandbox flag that stops ActivityGroup tabs, creates QDBluetoothClientService on the
 * first bind and destroys it on the last unbind, and gives each embedded tab activity its parent.
 */
public class HostApplication extends QDApplication {

	/**
	 * One service shared by every binding. It is null between the last unbind and the next bind
	 * that runs.
	 */
	private ServiceController<QDBluetoothClientService> service;
	/**
	 * Number of bindService calls not yet matched by unbindService.
	 */
	private int bindings;

	@Override
	public void onCreate() {
		super.onCreate();
		// Done right after the app's own onCreate, before any test opens a screen that hosts tabs.
		disableSandboxActivityFlag();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle state) {
				// Passes the mParent value that the framework set into the shadow's parent; a
				// top-level screen has null and is skipped.
				Activity parent = realParent(activity);
				if (parent != null) {
					shadowOf(activity).setParent(parent);
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	@Override
	public boolean bindService(final Intent intent, final ServiceConnection connection, int flags) {
		// Counted at once, before the posted bind runs, so an unbind that arrives first drops the
		// count to zero and the posted work then does nothing.
		bindings++;
		// Every bind connects to QDBluetoothClientService, whatever component the intent names.
		final ComponentName name = new ComponentName(this, QDBluetoothClientService.class);
		// Android binds after the caller's current work, on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// If every binding was released before this ran, nothing is created or connected.
				if (bindings == 0) {
					return;
				}
				if (service == null) {
					service = Robolectric.buildService(QDBluetoothClientService.class, intent).create();
				}
				// Each binding gets the binder from a new onBind call on the shared service.
				connection.onServiceConnected(name, service.get().onBind(intent));
			}
		});
		// Always reports success, as a bind to an existing service would.
		return true;
	}

	@Override
	public void unbindService(ServiceConnection connection) {
		// Any connection lowers the count. At zero the service is unbound and destroyed, and the
		// next bind creates a new one; the connection is not told it was disconnected.
		if (--bindings == 0 && service != null) {
			service.unbind().destroy();
			service = null;
		}
	}

	private static Activity realParent(Activity activity) {
		try {
			// Reads the private field directly; if it cannot be read, null comes back and the
			// activity keeps no parent.
			Field field = Activity.class.getDeclaredField("mParent");
			field.setAccessible(true);
			return (Activity) field.get(activity);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	private static void disableSandboxActivityFlag() {
		try {
			Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
			Class<?> featureFlags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
			// The proxy answers false to every boolean flag method and null to anything else.
			Object off = Proxy.newProxyInstance(featureFlags.getClassLoader(), new Class<?>[] { featureFlags },
					(proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
			Field field = flags.getDeclaredField("FEATURE_FLAGS");
			field.setAccessible(true);
			// Replaces the static FEATURE_FLAGS so that every later flag check sees the proxy. A
			// missing class or field stops the app from starting, with IllegalStateException.
			field.set(null, off);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
