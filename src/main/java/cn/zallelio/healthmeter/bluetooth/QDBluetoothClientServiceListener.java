/*
 * Holds one static callback per event group and relays the client service's events to whichever
 * implementation was registered last; each relay does nothing when no subscriber is set. The
 * protected relays are called from QDBluetoothClientService in the same package, and the public
 * setters are how other code subscribes. Because the fields are static, a single subscriber per
 * group is shared across the whole process and stays referenced until it is replaced.
 */
package cn.zallelio.healthmeter.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.List;
import java.util.Set;

//客户端个回调方法
//1、搜索开始时回调--OnStarted；
//2、发现设备时回调--OnFound；
//3、搜索结束后回调--OnFinished；
//4、绑定失败回调--OnFail；
//5、绑定成功回调--OnSucceed；
//6、发送数据失败回调--OnSendFail；
//7、发送数据成功回调--OnSendSucceed；
//8、读取数据失败回调--OnReadFail；
//9、读取数据成功回调--OnReadSucceed；
//10、配对的设备回调--getBondedDevices
public class QDBluetoothClientServiceListener {
	public interface OnBluetoothSearchState {
		void OnStarted();

		void OnFound(BluetoothDevice bluetoothDevice);

		void OnFinished(List<BluetoothDevice> bluetoothDevices);
	}

	public interface OnBluetoothBindState {
		void OnFail(String msg);

		/**
		 * Fired both after a fresh connection and when a select command finds a socket already
		 * held.
		 */
		void OnSucceed();
	}

	public interface OnBluetoothSendState {
		void OnSendFail(String msg);

		void OnSendSucceed();
	}

	public interface OnBluetoothReadState {
		void OnReadFail(String msg);

		void OnReadSucceed(Object obj);
	}

	public interface OnBondedDevice {
		void getBondedDevices(Set<BluetoothDevice> bluetoothDevices);
	}

	/**
	 * A setter call replaces the previous subscriber rather than adding one; passing null
	 * unsubscribes.
	 */
	private static OnBluetoothSearchState onBluetoothSearchState;
	private static OnBluetoothBindState onBluetoothBindState;
	private static OnBluetoothSendState onBluetoothSendState;
	private static OnBluetoothReadState onBluetoothReadState;
	private static OnBondedDevice onBondedDevice;

	public static void setOnBondedDevice(OnBondedDevice onBondedDevice) {
		QDBluetoothClientServiceListener.onBondedDevice = onBondedDevice;
	}

	public static void setOnBluetoothSearchState(
			OnBluetoothSearchState onBluetoothSearchState) {
		QDBluetoothClientServiceListener.onBluetoothSearchState = onBluetoothSearchState;
	}

	public static void setOnBluetoothBindState(
			OnBluetoothBindState onBluetoothBindState) {
		QDBluetoothClientServiceListener.onBluetoothBindState = onBluetoothBindState;
	}

	public static void setOnBluetoothSendState(
			OnBluetoothSendState onBluetoothSendState) {
		QDBluetoothClientServiceListener.onBluetoothSendState = onBluetoothSendState;
	}

	public static void setOnBluetoothReadState(
			OnBluetoothReadState onBluetoothReadState) {
		QDBluetoothClientServiceListener.onBluetoothReadState = onBluetoothReadState;
	}

	protected static void OnStarted() {
		if (onBluetoothSearchState != null) {
			onBluetoothSearchState.OnStarted();
		}
	}

	protected static void OnFound(BluetoothDevice bluetoothDevice) {
		if (onBluetoothSearchState != null) {
			onBluetoothSearchState.OnFound(bluetoothDevice);
		}
	}

	protected static void OnFinished(List<BluetoothDevice> bluetoothDevices) {
		if (onBluetoothSearchState != null) {
			onBluetoothSearchState.OnFinished(bluetoothDevices);
		}
	}

	/**
	 * By the time this runs the service has already closed and cleared its socket.
	 */
	protected static void OnFail(String msg) {
		if (onBluetoothBindState != null) {
			onBluetoothBindState.OnFail(msg);
		}
	}

	protected static void OnSucceed() {
		if (onBluetoothBindState != null) {
			onBluetoothBindState.OnSucceed();
		}
	}

	protected static void OnSendFail(String msg) {
		if (onBluetoothSendState != null) {
			onBluetoothSendState.OnSendFail(msg);
		}
	}

	protected static void OnSendSucceed() {
		if (onBluetoothSendState != null) {
			onBluetoothSendState.OnSendSucceed();
		}
	}

	protected static void OnReadFail(String msg) {
		if (onBluetoothReadState != null) {
			onBluetoothReadState.OnReadFail(msg);
		}
	}

	/**
	 * Only this relay is synchronized, on the class object, so read results cannot reach the
	 * subscriber concurrently; the other relays have no such lock.
	 */
	protected static synchronized void OnReadSucceed(Object obj) {
		if (onBluetoothReadState != null) {
			onBluetoothReadState.OnReadSucceed(obj);
		}
	}

	/**
	 * The set is the adapter's getBondedDevices result, passed on as is.
	 */
	protected static void getBondedDevices(Set<BluetoothDevice> bluetoothDevices) {
		if (onBondedDevice != null) {
			onBondedDevice.getBondedDevices(bluetoothDevices);
		}
	}
}
