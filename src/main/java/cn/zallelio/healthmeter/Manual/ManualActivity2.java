/*
 * Shows a static manual page whose whole content comes from the manb layout, with no logic.
 */
package cn.zallelio.healthmeter.Manual;

import android.app.Activity;
import android.os.Bundle;

import cn.veltaVel.healthmeter.R;

public class ManualActivity2 extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manb);
	}
}
