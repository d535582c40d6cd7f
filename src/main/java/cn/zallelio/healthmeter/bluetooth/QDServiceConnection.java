/*
 * Binds the app process to the Bluetooth client service through one static connection, and starts
 * the service's work as soon as its binder arrives. bindService stores the caller's listener and
 * binds only when not already bound. unbindService undoes the binding, clears the listener and
 * resets the flag.
 */
package cn.zallelio.healthmeter.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import cn.zallelio.healthmeter.QDApplication;

public class QDServiceConnection {
	
	private static final String TAG = "QDServiceConnection";
	/**
	 * Set from bindService's return value, so a failed bind leaves it false and the next call
	 * tries again.
	 */
	private static boolean isBind = false;
	
	private static ServiceConnection connection = new ServiceConnection() {
		
		private QDBluetoothClientService bluetoothClientService;
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			this.bluetoothClientService = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast only works with the service's own binder class, so the service has to run
			// in this process.
			this.bluetoothClientService = ((QDBluetoothClientService.QDBluetoothClientBinder)service).getService();
			Log.d(TAG, "Service连接成功");
			this.bluetoothClientService.excute();
		}
	};
	
	/**
	 * 绑定服务
	 * @param onBindState 状态监听器
	 */
	public static void bindService(QDBluetoothListener.OnBindState onBindState) {
		QDBluetoothListener.setOnBindState(onBindState);
		// The listener above is replaced even when already bound, so the newest caller always
		// receives the state.
		if(!isBind) {
			isBind = QDApplication.getInstance().bindService(new Intent(QDApplication.getInstance(), QDBluetoothClientService.class),
					connection,Context.BIND_AUTO_CREATE);
		}
	}
	
	/**
	 * 解绑服务
	 */
	public static void unbindService() {
		if(isBind) {
			QDApplication.getInstance().unbindService(connection);
			QDBluetoothListener.setOnBindState(null);
			isBind = false;
		}
	}
	
}
