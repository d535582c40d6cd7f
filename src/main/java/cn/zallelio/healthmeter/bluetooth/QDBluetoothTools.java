/*
 * Wraps the device's default Bluetooth adapter in static helpers for switching it on and off and
 * for starting or stopping discovery. It also defines the broadcast action strings, extra keys and
 * Handler message codes that the client service and its worker threads share. The adapter is
 * fetched once at class load, so every helper acts on that single reference.
 */
package cn.zallelio.healthmeter.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import java.util.UUID;

//开发流程：
//搜索蓝牙设备(开启搜索、发现设备(显示设备)、停止搜索)
//设置远程设备
//得到远程设备
//连接远程设备(端连接)
//发送绑定信息
//绑定连接(S端已阻塞)
//返回是否绑定成功
//打开发送数据通道
//连接成功后发送数据
//关闭与远程蓝牙设备连接
public class QDBluetoothTools {
	private static final String TAG = "QDBluetoothTools";
	// 定义设备蓝牙适配器
	private static BluetoothAdapter bluetoothAdapter = BluetoothAdapter
			.getDefaultAdapter();

	public static BluetoothAdapter getDefaultAdapter() {
		return bluetoothAdapter;
	}

	public static final UUID SPP_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	// 随机生成蓝牙连接的UUID
	public static final UUID PRIVATE_UUID = UUID.randomUUID();
	public static final UUID TEST_UUID = UUID
			.fromString("D98606C4-9242-43CD-BB69-A3829804E4EB");

	// 开启蓝牙
	public static void openBluetooth() {
		// If the adapter is already enabled, listeners are told at once with false; isOpen stays
		// false, so closeBluetooth will not disable an adapter this class did not switch on.
		if (bluetoothAdapter.isEnabled()) {
			Log.d(TAG, "蓝牙已打开");
			QDBluetoothListener.bluetoothOpen(false);
		} else {
			Log.d(TAG, "正在打开蓝牙设备");
			// enable() returns false when the adapter will not be turned on; then there is nothing
			// to wait for.
			if (!bluetoothAdapter.enable()) {
				return;
			}
			// enable() only starts the switch-on, so a background thread polls isEnabled every 100
			// ms, then sets isOpen and notifies with true; an interrupt is logged and polling
			// continues.
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (!bluetoothAdapter.isEnabled()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							Log.d(TAG, e.toString());
						}
					}
					Log.d(TAG, "蓝牙已经打开");
					isOpen = true;
					QDBluetoothListener.bluetoothOpen(true);
				}
			}).start();

		}
	}

	/**
	 * Set only by the polling thread, after this class itself has turned the adapter on.
	 */
	private static Boolean isOpen = false;

	// 关闭蓝牙设备
	public static void closeBluetooth() {
		// Disables the adapter only when this class turned it on; otherwise it just logs.
		if (isOpen) {
			bluetoothAdapter.disable();
			isOpen = false;
		}

		Log.d(TAG, "关闭蓝牙");

	}

	// 开启搜索
	public static void startDiscovery() {
		// 如果蓝牙正在搜索
		if (bluetoothAdapter.isDiscovering()) {
			Log.d(TAG, "蓝牙正在搜索");
			return;
		} else {
			bluetoothAdapter.startDiscovery();
			Log.d(TAG, "打开蓝牙搜索");
		}
	}

	// 结束搜索
	public static void stopDiscovery() {
		// Cancelling is guarded so an idle adapter is not asked to cancel; either way, nothing is
		// reported to listeners from here.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
			Log.d(TAG, "关闭蓝牙搜索");
		} else {
			Log.d(TAG, "蓝牙已经关闭搜索");
		}
	}



	// 发送数据的键
	public static final String DATA = "DATA";
	// 搜索附近设备命令
	public static final String ACTION_START_DISCOVERY = "ACTION_START_DISCOVERY";
	// 连接远端设备
	public static final String ACTION_SELECTED_DEVICE = "ACTION_SELECTED_DEVICE";
	// 获取已配对设备
	public static final String ACTION_BONDED_DEVICE = "ACTION_BONDED_DEVICE";
	// 发送数据
	public static final String ACTION_SEND_DEVICE = "ACTION_SEND_DEVICE";
	// 打开发送数据连接
	public static final String ACTION_OPEN_SEND_DEVICE = "ACTION_OPEN_SEND_DEVICE";
	// 打开读取数据连接
	public static final String ACTION_OPEN_READ_DEVICE = "ACTION_OPEN_READ_DEVICE";
	// 连接远端设备(by Address)
	public static final String ACTION_SELECTED_DEVICE_ADRESS = "ACTION_SELECTED_DEVICE_ADRESS";
	// 关闭读取数据连接
	public static final String ACTION_CLOSE_READ_DEVICE = "ACTION_CLOSE_READ_DEVICE";
	// 关闭发送数据连接
	public static final String ACTION_CLOSE_SEND_DEVICE = "ACTION_CLOSE_SEND_DEVICE";
	// 关闭与远程设备连接
	public static final String ACTION_CLOSE_DEVICE = "ACTION_CLOSE_DEVICE";

	// 发送到Handler的消息值
	public static final int MESSAGE_CONNECT_ERROR = -1;
	/**
	 * Each error code is the negative of the matching success code (connect 1/-1, send 2/-2, read
	 * 3/-3), and the service's Handler switches on these exact values.
	 */
	public static final int MESSAGE_CONNECT_SUCCESS = 1;
	public static final int MESSAGE_SEND_ERROR = -2;
	public static final int MESSAGE_SEND_SUCCESS = 2;
	public static final int MESSAGE_READ_ERROR = -3;
	public static final int MESSAGE_READ_SUCCESS = 3;

	/**
	 * SELECTDEVICE carries a BluetoothDevice parcelable for ACTION_SELECTED_DEVICE, and
	 * SELECTDEVICEADRESS carries an address string for ACTION_SELECTED_DEVICE_ADRESS.
	 */
	public static final String SELECTDEVICE = "SELECTDEVICE";
	public static final String SELECTDEVICEADRESS = "SELECTDEVICEADRESS";

	private static boolean isError = false;

	public static boolean isError() {
		return isError;
	}

	public static void setError(boolean isError) {
		QDBluetoothTools.isError = isError;
	}
}
