/*
 * Declares a service that does nothing; onBind returns null, so binding to it yields no interface.
 */
package cn.zallelio.healthmeter.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class QDBluetoothServerService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
