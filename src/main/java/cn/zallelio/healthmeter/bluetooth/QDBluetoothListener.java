/*
 * Relays two process-wide events through static single-subscriber slots. The client service's
 * onCreate calls bindFinish once its receivers are registered. QDBluetoothTools.openBluetooth
 * calls bluetoothOpen with true after waiting for the adapter, or with false if it was already on.
 */
package cn.zallelio.healthmeter.bluetooth;

public class QDBluetoothListener {

	public interface OnBindState {
		void bindFinish();
	}

	public interface onBluetoothOpen {
		void init(boolean isNow);
	}

	private static OnBindState bindState;

	private static onBluetoothOpen bluetoothOpen;

	public static void setOnBindState(OnBindState bindState) {
		QDBluetoothListener.bindState = bindState;
	}

	public static void bindFinish() {
		if (bindState != null) {
			bindState.bindFinish();
		}
	}

	public static void setBluetoothOpen(onBluetoothOpen bluetoothOpen) {
		QDBluetoothListener.bluetoothOpen = bluetoothOpen;
	}

	/**
	 * With isNow true this is called from a background polling thread, so init then runs off the
	 * main thread.
	 */
	public static void bluetoothOpen(boolean isNow) {
		if (bluetoothOpen != null) {
			bluetoothOpen.init(isNow);
		}
	}

}
