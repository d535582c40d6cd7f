/*
 * Searches the devices that the Bluetooth service reports as bonded for one named "iFit Scale",
 * asks the service to bind to it and start reading, then uses the first 8-byte frame to choose
 * between the body-fat screen and the weight-scale screens. Control runs through listener
 * callbacks: onStart binds the service, bindFinish asks for the bonded list, getBondedDevices
 * resets the cursor and calls findBind, and bind or read failures call findBind again to try the
 * next device. findBind and the retry dialog share deviceIndex and iterator as one cursor over the
 * set. When the set is empty or used up, startActivity falls back to a screen chosen from the
 * stored "global" value. onStop asks the service to stop reading, clears the listeners and
 * unbinds.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.zallelio.healthmeter.bluetooth.QDBluetoothClientServiceListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothTools;
import cn.zallelio.healthmeter.bluetooth.QDServiceConnection;
import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.entity.User;
import cn.zallelio.healthmeter.util.DataStore;
import cn.zallelio.healthmeter.util.UserTools;
import cn.zallelio.healthmeter.view.QDBluetoothAdapter;
import cn.veltaVel.healthmeter.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BluetoothSetedActivity extends Activity {

	private ListView available_list;

	private QDBluetoothAdapter available_bluetoothAdapter;
	
	private ListView pair_list;

	private QDBluetoothAdapter pair_bluetoothAdapter;

	private Intent intent;

	private ProgressBar progressBar1;
	
	private static final int SENSOR_SHAKE = 1;
	private SensorManager sensorManager;
	private Vibrator vibrator;
	
	private static final String TAG = "BluetoothSetedActivity";

	private Set<BluetoothDevice> bluetoothDevices = new HashSet<BluetoothDevice>();
	
	private Iterator<BluetoothDevice> iterator;
	
	private Dialog dialog;
	
	private BluetoothDevice bluetoothDevice;
	
	private String address;
	
	private List<Byte> list = new ArrayList<Byte>();
	
	/**
	 * One-based number of the next device to take from iterator; with 3 devices findBind takes
	 * them at 1, 2 and 3, and at 4 the scan counts as used up.
	 */
	private int deviceIndex = 1;
	
	/**
	 * Counts retry dialogs and is not reset here, so each instance shows the dialog at most 3
	 * times.
	 */
	private int retryCount = 0;
	
	private Boolean bindPending = true;
	
	/**
	 * Stops a second screen from opening when more frames arrive after the first match; the early
	 * return also leaves the rest of that data unparsed.
	 */
	private Boolean redirected = false;
	
	private QDBluetoothListener.OnBindState onBindState = new QDBluetoothListener.OnBindState() {
	
		@Override
		public void bindFinish() {
			// Registers the bonded-device listener before broadcasting the request for that list.
			QDBluetoothTools.setError(false);
			QDBluetoothClientServiceListener.setOnBondedDevice(onBondedDevice);
			Intent intent = new Intent(QDBluetoothTools.ACTION_BONDED_DEVICE);
			sendBroadcast(intent);
		}
	
	};
	
	private QDBluetoothClientServiceListener.OnBondedDevice onBondedDevice = new QDBluetoothClientServiceListener.OnBondedDevice() {
	
		@Override
		public void getBondedDevices(Set<BluetoothDevice> _bluetoothDevices) {
			
			bluetoothDevices = _bluetoothDevices;
			deviceIndex = 1;
			iterator = bluetoothDevices.iterator();
			// OnReadSucceed later sets this intent's target class and starts it, so it relies on
			// this assignment having run first.
			intent = new Intent();
			findBind();
		}
	
	};
	
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Positive restarts the scan from the first device of the same set; negative gives up
			// and falls back to the stored screen choice.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				deviceIndex = 1;
				iterator = bluetoothDevices.iterator();
				findBind();
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				Toast.makeText(getApplicationContext(),
						R.string.yuchengtilianjieshibai, 4000).show();
				startActivity();
			}			
		}
	};
	
	private QDBluetoothClientServiceListener.OnBluetoothReadState onBluetoothReadState = new QDBluetoothClientServiceListener.OnBluetoothReadState() {

		@Override
		public void OnReadSucceed(Object obj) {
			Log.d(TAG, "读取成功");
			System.out.println("读取成功");
			// 得到蓝牙数据
			byte[] data = (byte[]) obj;
			// Frames are 8 bytes and start with 0xFF, since -1 clears the buffer before it is
			// added. A frame is parsed as soon as its eighth byte is added, and list keeps partial
			// frames across calls.
			for (byte bs : data) {
				if (bs == -1) {
					list.clear();
				}
				list.add(bs);
				if (list.size() == 8) {
					Log.d(TAG, "->"  + Integer.toHexString(list.get(1)));
					// Integer.toHexString sign-extends negative bytes to eight digits, so 0xA4
					// gives "ffffffa4"; only the last two digits are kept.
					String weightStr = Integer.toHexString(list.get(2));
					if (weightStr.length() > 2 ) {
						weightStr = weightStr.substring(weightStr.length() - 2);
					}
					String tempStr =  Integer.toHexString(list.get(3));
					if (tempStr.length() > 2) {
						tempStr = tempStr.substring(tempStr.length() - 2);
					}
					float weight = Integer.parseInt(weightStr + tempStr, 16) / 10.0f;

					List<User> users = UserTools.getAllUser(BluetoothSetedActivity.this);
							
					// Byte 1 selects the screen; as signed bytes 0xA5 and 0xAA print as "ffffffa5"
					// and "ffffffaa", which is why the full eight-digit strings are compared.
					if ("ffffffa5".equals(Integer.toHexString(list.get(1)))) {
						if (redirected) return;
						redirected = true;
						Toast.makeText(getApplicationContext(), R.string.lianjiezhifangcheng, 4000).show();
						intent.setClass(BluetoothSetedActivity.this, FatChanageActivity.class);
						UserTools.jinru = "zhifang";
						// bluetoothDevice is the device that findBind last picked, so its address
						// is stored as the body-fat scale.
						SettingBeans.setFatBluetoothAddress(bluetoothDevice.getAddress());
						startActivity(intent);
						finish();
					} else if ("ffffffaa".equals(Integer.toHexString(list.get(1)))) {
						if (redirected) return;
						redirected = true;
						Toast.makeText(getApplicationContext(), R.string.lianjierenticheng, 4000).show();
						// With saved users the user list opens, otherwise the empty-user screen.
						if (users.size() > 0) {
							intent.setClass(BluetoothSetedActivity.this, UserActivity.class);
						} else {
							intent.setClass(BluetoothSetedActivity.this, UserNone.class);
						}
						UserTools.jinru = "renti";
						SettingBeans.setWeightBluetoothAddress(bluetoothDevice.getAddress());
						startActivity(intent);
						finish();
					}
					// Clears the buffer after every full frame, so a frame with an unknown marker
					// is dropped and parsing waits for the next 0xFF.
					list.clear();

				}
			}

		}

		@Override
		public void OnReadFail(String msg) {
			// A read failure moves to the next device only once some bind has succeeded and set
			// UserTools.isSuccess.
			if (UserTools.isSuccess) {
				Log.d(TAG, "读取失败");
				System.out.println("读取失败");
				findBind();
			}
		}

	};
	
	private QDBluetoothClientServiceListener.OnBluetoothBindState onBluetoothBindState = new QDBluetoothClientServiceListener.OnBluetoothBindState() {

		@Override
		public void OnSucceed() {
			Log.d(TAG, "绑定远程蓝牙成功");
			bindPending = false;
			// After a bind succeeds the service is asked to start reading, which leads to
			// OnReadSucceed.
			Intent intent = new Intent(QDBluetoothTools.ACTION_OPEN_READ_DEVICE);
			sendBroadcast(intent);
			UserTools.isSuccess = true;
		}
	
		@Override
		public void OnFail(String msg) {
			// A failed bind moves on to the next device in the set.
			findBind();
		}
	
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_bluetooth_seted);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Bound on every start, since onStop unbinds: a screen left during the scan scans again
		// when it comes back.
		QDServiceConnection.bindService(onBindState);
	}
	
	@Override
	protected void onStop() {
		// The close request is sent first, and all four listeners are cleared before unbinding so
		// that later callbacks do not reach this stopped instance.
		Intent intent = new Intent(QDBluetoothTools.ACTION_CLOSE_READ_DEVICE);
		sendBroadcast(intent);
		QDBluetoothClientServiceListener.setOnBondedDevice(null);
		QDBluetoothClientServiceListener.setOnBluetoothSearchState(null);
		QDBluetoothClientServiceListener.setOnBluetoothBindState(null);
		QDBluetoothClientServiceListener.setOnBluetoothReadState(null);
		QDServiceConnection.unbindService();
		super.onStop();
		Log.d(TAG, "onStop");
	}

	/**
	 * Non-matching names recurse at once, so one call uses up devices until a match or the end; a
	 * match returns and waits for the bind callbacks. Example: with {phone, iFit Scale}, index 1
	 * skips the phone and index 2 sends the scale's address; if that bind fails, OnFail calls
	 * again with index 3 > 2, reaching the last branch.
	 */
	private void findBind() {
		System.out.println("bluetoothDevices.size()--------->" + bluetoothDevices.size());
		if (bluetoothDevices.size() == 0) {
			Toast.makeText(getApplicationContext(), R.string.lanyanyichang, 4000).show();
			startActivity();
		} else if (deviceIndex <= bluetoothDevices.size()) {
			System.out.println("i-------->" + deviceIndex);
			deviceIndex++;
			bluetoothDevice = iterator.next();
			Log.d(TAG, "蓝牙=" + bluetoothDevice.getName());
			// Null names are skipped; the rest must equal "iFit Scale" exactly once trimmed, case
			// included.
			if (bluetoothDevice.getName() != null && bluetoothDevice.getName().trim().equals("iFit Scale")) {
				Log.d(TAG, "配对到iFit Scale");
				SettingBeans.setBluetoothAddress(bluetoothDevice.getAddress());
				QDBluetoothClientServiceListener.setOnBluetoothBindState(onBluetoothBindState);
				QDBluetoothClientServiceListener.setOnBluetoothReadState(onBluetoothReadState);
				Intent selected_intent = new Intent(QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS);
				Bundle selected_bundle = new Bundle();
				selected_bundle.putString(QDBluetoothTools.SELECTDEVICEADRESS, SettingBeans.getBluetoothAddress());
				selected_intent.putExtras(selected_bundle);
				BluetoothSetedActivity.this.sendBroadcast(selected_intent);
			} else {
				findBind();
			}
		} else {
			// The retry dialog appears only while the adapter is off and fewer than 3 dialogs have
			// been shown; otherwise a failure toast and the fallback screen follow.
			if (retryCount < 3 && !QDBluetoothTools.getDefaultAdapter().isEnabled()) {
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setTitle(R.string.wenxintishi);
		    	builder.setMessage(R.string.shifouzaicilianjie);
		    	builder.setPositiveButton(R.string.queding, listener);
		    	builder.setCancelable(false);
		    	builder.setNegativeButton(R.string.negative, listener);
		    	builder.show();
		    	retryCount++;
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.yuchengtilianjieshibai, 4000).show();
				startActivity();
			}
		}
				
	}
		
	
	
	/**
	 * Routes by the stored "global" value: text ending in "zhifang" opens the body-fat screen, any
	 * other non-null text opens UserActivity, and null opens the body-fat screen. Each path sets
	 * UserTools.jinru to match and finishes this activity.
	 */
	private void startActivity() {
		System.out.println("DataStore.getData(getApplicationContext(), 'global')=" + DataStore.getData(getApplicationContext(), "global"));
		if (DataStore.getData(getApplicationContext(), "global") != null) {
			String str = DataStore.getData(getApplicationContext(), "global");
			System.out.println("str-------->" + str);
			if (str.endsWith("zhifang")) {
				UserTools.jinru = "zhifang";
				Intent intent = new Intent(BluetoothSetedActivity.this, FatChanageActivity.class);
				startActivity(intent);
				finish();
			} else {
				UserTools.jinru = "renti";
				Intent intent = new Intent(BluetoothSetedActivity.this, UserActivity.class);
				startActivity(intent);
				finish();
			}
		} else {
			UserTools.jinru = "zhifang";
			Intent intent = new Intent(BluetoothSetedActivity.this, FatChanageActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}
}
