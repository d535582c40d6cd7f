/*
 * The scale is bonded before the launcher opens so the launcher finds it by name. It is switched
 * off only after Host.closeAll, so no open screen loses its link while the screens are still being
 * printed.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zallelio.healthmeter.standin.Scale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric (README): bonds the stand-in scale under the name that the
 * launcher looks for, starts the launcher and prints each screen that opens and what it shows.
 * Run with: mvn -q test -Dtest=StartApp [-Dscale=fat]. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Host.freshProcess();
		// Only -Dscale=fat picks the fat scale; any other value, or none, gives the weight scale
		// at a different address.
		boolean fat = "fat".equals(System.getProperty("scale"));
		Scale scale = fat ? Scale.fatScale(LauncherTest.SCALE_NAME, "00:11:22:33:44:A5")
				: Scale.weightScale(LauncherTest.SCALE_NAME, "00:11:22:33:44:AA");
		scale.bond();
		Activity screen = Host.open(BluetoothSetedActivity.class);
		print(screen);
		// Host.waitForNext blocks until the launcher has started its next screen, and that screen
		// is printed too.
		print(Host.waitForNext(screen));
		Host.closeAll();
		scale.off();
	}

	private static void print(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("[start] " + screen.getClass().getSimpleName() + " shows " + texts);
	}

	/**
	 * Walks the view tree depth first and collects non-empty texts. A view that is not VISIBLE
	 * stops the walk there, so the children of a hidden group are skipped as well.
	 */
	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
