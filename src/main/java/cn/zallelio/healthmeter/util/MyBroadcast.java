/*
 * Takes the "trueorfalse" string extra from an incoming intent and forwards it to whatever
 * listener MySendBroadcast currently holds.
 */
package cn.zallelio.healthmeter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String str=intent.getExtras().getString("trueorfalse");
		MySendBroadcast.sendBroadcast(str);
	}

}
