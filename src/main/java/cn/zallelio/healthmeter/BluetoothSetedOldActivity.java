/*
 * Lets the user choose the Bluetooth scale this app talks to. On each start it registers three
 * callbacks with QDBluetoothClientServiceListener, then binds the service through
 * QDServiceConnection. It drives that service with broadcasts: list bonded devices, start
 * discovery, and use a chosen address. Bonded devices fill pair_list and devices found during a
 * search fill available_list. Confirming a device shows a blocking progress dialog until the bind
 * callback reports success, which opens JinRuActivity, or failure. Shaking the phone while the
 * screen is resumed broadcasts a new discovery request through the handler.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallelio.healthmeter.bluetooth.QDBluetoothClientServiceListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothTools;
import cn.zallelio.healthmeter.bluetooth.QDServiceConnection;
import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.view.QDBluetoothAdapter;
import cn.veltaVel.healthmeter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothSetedOldActivity extends Activity {
	private static final int SENSOR_SHAKE = 1;// 摇动消息标识
	private static final String TAG = "BluetoothSetedActivity";
	private ListView pair_list, available_list;
	/**
	 * Progress dialog from the latest showDialog call; it stays null until the first device is
	 * confirmed, which is why closeDialog checks it.
	 */
	private Dialog dialog;
	private SensorManager sensorManager; // 声明一个传感管理对象
	private Vibrator vibrator; // 声明一个振动器对象
	private ProgressBar progressBar1;
	private QDBluetoothAdapter pair_bluetoothAdapter;
	private QDBluetoothAdapter available_bluetoothAdapter;
	/**
	 * Address of the device the user last confirmed; OnSucceed later stores it through
	 * SettingBeans.
	 */
	private String address;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth_seted_old);
		findView();
		setTitleBar();
		sensorManager = (SensorManager) BluetoothSetedOldActivity.this
				.getSystemService(Context.SENSOR_SERVICE); // 系统服务 --
		// 传感器服务
		vibrator = (Vibrator) BluetoothSetedOldActivity.this
				.getSystemService(Service.VIBRATOR_SERVICE);// 振动器服务
		QDBluetoothTools.setError(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 开始绑定服务
		// Set and bound on every start, since onStop clears and unbinds them: coming back to this
		// screen lists and searches again.
		QDBluetoothClientServiceListener.setOnBondedDevice(onBondedDevice);
		QDBluetoothClientServiceListener
				.setOnBluetoothSearchState(onBluetoothSearchState);
		QDBluetoothClientServiceListener
				.setOnBluetoothBindState(onBluetoothBindState);
		// Once the service is bound, ask for the bonded devices first, then start a search;
		// results come back through onBondedDevice and onBluetoothSearchState.
		QDServiceConnection.bindService(new QDBluetoothListener.OnBindState() {
			@Override
			public void bindFinish() {
				Intent intent = new Intent(QDBluetoothTools.ACTION_BONDED_DEVICE);
				sendBroadcast(intent);

				Intent intent2 = new Intent(QDBluetoothTools.ACTION_START_DISCOVERY);
				sendBroadcast(intent2);
			}
		});
	}

	private void findView() {
		pair_list = (ListView) findViewById(R.id.pair_list);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		available_list = (ListView) findViewById(R.id.available_list);
	}

	/**
	 * Results of the current search: OnStarted replaces it and OnFound appends to it. The
	 * same-named parameters of getBondedDevices and OnFinished hide this field inside those
	 * methods.
	 */
	private List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();
	private AdapterView.OnItemClickListener available_onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The device is looked up when the item is tapped: a search started while the dialog
			// is open replaces the list.
			final BluetoothDevice bluetoothDevice = (BluetoothDevice) available_bluetoothAdapter
					.getItem(position);
			AlertDialog dialog = new AlertDialog.Builder(
					BluetoothSetedOldActivity.this)
					.setTitle("温馨提示")
					.setMessage(
							"确定把蓝牙设备["
									+ ((TextView) view
											.findViewById(R.id.bluetooth_name))
											.getText() + "]和本应用绑定")
					.setPositiveButton(
							R.string.activity_bluetooth_seted_positive,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Kept in the field so the bind callback can save it; the
									// broadcast carries the same address under SELECTDEVICEADRESS.
									address = bluetoothDevice.getAddress();
									Intent intent3 = new Intent(
											QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS);
									Bundle bundle2 = new Bundle();
									bundle2.putString(
											QDBluetoothTools.SELECTDEVICEADRESS,
											address);
									intent3.putExtras(bundle2);
									sendBroadcast(intent3);
									// Blocks the screen until onBluetoothBindState reports success
									// or failure and calls closeDialog.
									showDialog();
								}
							}).setNegativeButton(R.string.negative, null)
					.show();
		}
	};

	/**
	 * @Description ListView子项点击事件
	 */
	private AdapterView.OnItemClickListener pair_onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			AlertDialog dialog = new AlertDialog.Builder(
					BluetoothSetedOldActivity.this)
					.setTitle("温馨提示")
					.setMessage(
							"确定把蓝牙设备["
									+ ((TextView) view
											.findViewById(R.id.bluetooth_name))
											.getText() + "]和本应用绑定")
					.setPositiveButton(
							R.string.activity_bluetooth_seted_positive,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Unlike the available list, the device is looked up only when
									// the user confirms, using the adapter that pair_list holds at
									// that moment.
									BluetoothDevice bluetoothDevice = (BluetoothDevice) pair_bluetoothAdapter
											.getItem(position);
									address = bluetoothDevice.getAddress();
									Intent intent3 = new Intent(
											QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS);
									Bundle bundle2 = new Bundle();
									bundle2.putString(
											QDBluetoothTools.SELECTDEVICEADRESS,
											address);
									intent3.putExtras(bundle2);
									sendBroadcast(intent3);
									showDialog();
								}
							}).setNegativeButton(R.string.negative, null)
					.show();
		}
	};
	/**
	 * 已配对设备回调：查找名为 linvor 的秤并记录其地址，其余设备列入配对列表
	 */
	private QDBluetoothClientServiceListener.OnBondedDevice onBondedDevice = new QDBluetoothClientServiceListener.OnBondedDevice() {
		@Override
		public void getBondedDevices(Set<BluetoothDevice> bluetoothDevices) {
			List<BluetoothDevice> listBluetoothDevices = new ArrayList<BluetoothDevice>();
			BluetoothDevice bindBluetoothDevice = null;
			for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
				// The device named "linvor" is kept as the scale and is not listed; every other
				// device goes into the pair list.
				if ("linvor".equals(bluetoothDevice.getName())) {
					bindBluetoothDevice = bluetoothDevice;
				} else {
					listBluetoothDevices.add(bluetoothDevice);
				}
			}
			// Without a bonded device named "linvor", the user is offered the system Bluetooth
			// settings to pair one. The pair list below is filled in either case.
			if (bindBluetoothDevice == null) {
				// 提示未绑定
				AlertDialog dialog = new AlertDialog.Builder(
						BluetoothSetedOldActivity.this)
						.setTitle("温馨提示")
						.setMessage("你尚未绑定电子蓝牙秤")
						.setPositiveButton(
								R.string.activity_bluetooth_seted_positive,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent bluetoothSettingsIntent = new Intent(
												Settings.ACTION_BLUETOOTH_SETTINGS);
										startActivity(bluetoothSettingsIntent);
									}
								}).setNegativeButton(R.string.negative, null)
						.show();
			} else {
				// 设置绑定的蓝牙设备地址
				SettingBeans
						.setBluetoothAddress(bindBluetoothDevice.getAddress());
			}
			// A new adapter is built on every call. No click listener is set here; taps work only
			// after a search reaches OnFinished.
			pair_bluetoothAdapter = new QDBluetoothAdapter(
					BluetoothSetedOldActivity.this, listBluetoothDevices);
			pair_list.setAdapter(pair_bluetoothAdapter);
		}
	};

	/**
	 * @Description 绑定初始化参数
	 */
	private QDBluetoothClientServiceListener.OnBluetoothBindState onBluetoothBindState = new QDBluetoothClientServiceListener.OnBluetoothBindState() {

		@Override
		public void OnSucceed() {
			Log.d(TAG, "连接设备成功");
			closeDialog();

			Intent intent = new Intent(BluetoothSetedOldActivity.this,
					JinRuActivity.class);
			startActivity(intent);

			// Runs after JinRuActivity is started and replaces any address that getBondedDevices
			// stored for the "linvor" device.
			SettingBeans.setBluetoothAddress(address);
		}

		@Override
		public void OnFail(String msg) {
			Log.d(TAG, "连接设备失败");
			// Only the dialog is closed, so the user stays on this screen and can confirm another
			// device.
			closeDialog();
		}
	};

	/**
	 * @Description 搜索蓝牙设备参数
	 */
	private QDBluetoothClientServiceListener.OnBluetoothSearchState onBluetoothSearchState = new QDBluetoothClientServiceListener.OnBluetoothSearchState() {
		/**
		 * 开始搜索
		 */
		@Override
		public void OnStarted() {
			progressBar1.setVisibility(View.VISIBLE);
			// Taps are switched off while results are still arriving, so no device can be picked
			// from a list that is being rebuilt.
			pair_list.setOnItemClickListener(null);
			available_list.setOnItemClickListener(null);
			// A fresh list, so a new search does not show the previous search's devices. The old
			// adapter keeps showing them until the first OnFound.
			bluetoothDevices = new ArrayList<BluetoothDevice>();
		}

		/**
		 * 搜索到设备
		 */
		@Override
		public void OnFound(BluetoothDevice bluetoothDevice) {
			bluetoothDevices.add(bluetoothDevice);
			// The adapter is rebuilt for each device found. For example, after three devices it
			// has been created three times and the last one holds all three.
			available_bluetoothAdapter = new QDBluetoothAdapter(
					BluetoothSetedOldActivity.this, bluetoothDevices);
			available_list.setAdapter(available_bluetoothAdapter);
		}

		/**
		 * 结束搜索
		 */
		@Override
		public void OnFinished(List<BluetoothDevice> bluetoothDevices) {
			// The argument is not used; the list shown is the one built up by OnFound.
			progressBar1.setVisibility(View.GONE);
			pair_list.setOnItemClickListener(pair_onItemClickListener);
			available_list.setOnItemClickListener(available_onItemClickListener);
		}
	};

	private void showDialog() {
		dialog = new Dialog(BluetoothSetedOldActivity.this, R.style.alertDialog);
		View view = LayoutInflater.from(
				BluetoothSetedOldActivity.this).inflate(
				R.layout.uploading, null);
		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Returning true swallows every key, Back included. Together with setCancelable(false),
		// only closeDialog can remove this dialog.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				Log.d(TAG, "KeyCode=" + keyCode);
				return true;
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	private void closeDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			// 当传感器检测到的数值发生变化时就会执行这里的代码
			float[] values = event.values;// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
			float x = values[0];
			float y = values[1];
			float z = values[2];
			// 15 m/s² on any single axis counts as a shake. At rest, gravity gives about 9.8 on
			// one axis, which stays below it. For example, x=3, y=16, z=8 trips on y. Each event
			// above the threshold vibrates and posts its own message, so a long shake can request
			// several searches.
			int medumValue = 15;// 摇动判定阈值
			if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
					|| Math.abs(z) > medumValue) {
				vibrator.vibrate(200);
				Message msg = new Message();
				msg.what = BluetoothSetedOldActivity.SENSOR_SHAKE;
				// Goes through the handler, so the discovery broadcast is sent from handleMessage
				// on the thread that created the handler.
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (sensorManager != null) {
			// Registered on each resume and removed in onStop, where unregisterListener drops this
			// listener for all sensors.
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL); // Sensor.TYPE_ACCELEROMETER加速传感器
			// SensorManager.SENSOR_DELAY_NORMAL正常;
			// SensorManager.SENSOR_DELAY_GAME游戏；
			// SensorManager.SENSOR_DELAY_UI界面；
			// SensorManager.SENSOR_DELAY_FASTEST最快
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (sensorManager != null)
			sensorManager.unregisterListener(sensorEventListener);
		// The callbacks are cleared before unbinding, so later service events do not reach this
		// stopped screen; onStart sets them again.
		QDBluetoothClientServiceListener.setOnBondedDevice(null);
		QDBluetoothClientServiceListener.setOnBluetoothSearchState(null);
		QDBluetoothClientServiceListener.setOnBluetoothBindState(null);
		QDServiceConnection.unbindService();
	}

	/**
	 * @Description 通过handler处理搜索蓝牙
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only SENSOR_SHAKE is handled; messages with any other what value are ignored.
			switch (msg.what) {
			case SENSOR_SHAKE:
				// 摇晃手机搜索蓝牙
				Log.d(TAG, "检测到设备摇动");
				Intent intent2 = new Intent(
						QDBluetoothTools.ACTION_START_DISCOVERY);
				sendBroadcast(intent2);
				break;
			}
		}
	};

	/**
	 * Both side buttons of the title bar are hidden, leaving only the title text.
	 */
	private void setTitleBar() {
		findViewById(R.id.button_left).setVisibility(View.GONE);
		findViewById(R.id.button_right).setVisibility(View.GONE);
		TextView text_middle = (TextView) findViewById(R.id.text_middle);
		text_middle.setText(R.string.activity_bluetooth_seted_title);
	}
}
