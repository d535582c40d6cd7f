/*
 * Shows heart-function results: a rate in a text view and four readings, each drawn as the gravity
 * of a row layout. onCreate shows values read through DataStore and then creates the handler.
 * onResume binds the Bluetooth service and registers the search, bind and read listeners. onPause
 * broadcasts a close-read request and undoes that registration. A finished or failed bind sends
 * the stored fat-scale address by broadcast, and a successful remote bind broadcasts a request to
 * open reading. Each read is split into 8-byte frames whose values are posted to the handler to
 * refresh the views.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.healthmeter.bluetooth.QDBluetoothClientServiceListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothTools;
import cn.zallelio.healthmeter.bluetooth.QDServiceConnection;
import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.util.DataStore;
import cn.zallelio.healthmeter.util.MyApplication;
import cn.veltaVel.healthmeter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率页面
 */
public class HeartActivity extends Activity {
	private static final String TAG = "HeartActivity";
	private TextView textXinlv;// 心率数
	private LinearLayout xinshuchuliang;// 心输出量
	private LinearLayout xinzhangzhishu;// 心瓣指数
	private LinearLayout waizhouzuli;// 外周阻力
	private LinearLayout shunyingxing;// 顺应性
	private Button button_left;
	private Button button_right;
	private TextView text_middle;// 顶部
	private String hhr;// 心率
	/**
	 * Holds the bytes of the frame being assembled. It persists across reads, so a frame split
	 * over two OnReadSucceed calls is still completed.
	 */
	private List<Byte> list = new ArrayList<Byte>();
	private List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();
	// 心输出量
	private String hco;
	// 心瓣指数
	private String hci;
	// 外周阻力
	private String tpi;
	// 顺应性
	private String hac;
	/**
	 * Created in onCreate, before onResume registers the read listener, so posts from
	 * OnReadSucceed find it set. It runs setData on the thread that created it.
	 */
	private Handler handler;
	// 绑定监听
		private QDBluetoothListener.OnBindState onBindState = new QDBluetoothListener.OnBindState() {
			@Override
			public void bindFinish() {
				// When the service connection reports bound, the saved fat-scale address, if any,
				// is broadcast as the selected device. With no saved address nothing is sent.
				if (SettingBeans.getFatBluetoothAddress() != null) {
				Intent intent = new Intent(QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS);
				Bundle bundle = new Bundle();
				bundle.putString(QDBluetoothTools.SELECTDEVICEADRESS,
						SettingBeans.getFatBluetoothAddress());
				intent.putExtras(bundle);
				sendBroadcast(intent);
				}
			}
		};
	// 设置监听读取数据
		private QDBluetoothClientServiceListener.OnBluetoothReadState readState = new QDBluetoothClientServiceListener.OnBluetoothReadState() {

			@Override
			public void OnReadSucceed(Object data) {
				Log.d(TAG, "读取成功");
				// 每8个字节为一帧，第2个字节为0x53时解析心功能数据
				byte[] b = (byte[]) data;
				for (byte bb : b) {
					list.add(bb);

					// A full 8-byte frame is handled as soon as its eighth byte is added. Frame
					// boundaries come from the count alone, and byte 0 is never checked.
					if (list.size() == 8) {
						// Integer.toHexString of a negative byte gives a sign-extended string such
						// as "ffffffd3", so only a second byte of exactly 0x53 matches. Other
						// frames are dropped by the clear below.
						if ("53".equals(Integer.toHexString(list.get(1)))) {
							// Masking with 0xFF and going through hex yields the unsigned byte as
							// decimal text. For example, 0xC8 becomes "200" and 0x03 becomes "3",
							// which fangXiang later reads. Bytes 2 to 6 are used.
							hhr = Integer.parseInt(
									(Integer.toHexString(list.get(2) & 0xFF)), 16)
									+ "";
							hco = Integer.parseInt(
									(Integer.toHexString(list.get(3) & 0xFF)), 16)
									+ "";
							hci = Integer.parseInt(
									(Integer.toHexString(list.get(4) & 0xFF)), 16)
									+ "";
							tpi = Integer.parseInt(
									(Integer.toHexString(list.get(5) & 0xFF)), 16)
									+ "";
							hac = Integer.parseInt(
									(Integer.toHexString(list.get(6) & 0xFF)), 16)
									+ "";
							// The values reach the views through the handler rather than directly
							// here, so the views are changed only on the handler's thread.
							Message mess = new Message();
							mess.what = 0;
							handler.sendMessage(mess);
						}
						// The list is cleared whether or not the frame matched, so the next byte
						// starts a new frame.
						list.clear();
					}

				}
			}

			@Override
			public void OnReadFail(String msg) {
			}
		};
	// 蓝牙搜索监听
	private QDBluetoothClientServiceListener.OnBluetoothSearchState bluetoothSearchState = new QDBluetoothClientServiceListener.OnBluetoothSearchState() {

		@Override
		public void OnStarted() {
			Log.d(TAG, "开始搜索");
		}

		@Override
		public void OnFound(BluetoothDevice device) {
			Log.d(TAG, "正在搜索");
			if (device != null) {
				Log.d(TAG, "正在搜索:搜索到设备[名称=" + device.getName() + ",地址="
						+ device.getAddress() + "]");
			}
		}

		@Override
		public void OnFinished(List<BluetoothDevice> devices) {
			Log.d(TAG, "搜索结束");
			bluetoothDevices = devices;
			List<String> list = new ArrayList<String>();
			for (BluetoothDevice device : bluetoothDevices) {
				list.add("[" + device.getName() + "," + device.getAddress()
						+ "]");
			}
		}
	};

	// 蓝牙绑定监听
	private QDBluetoothClientServiceListener.OnBluetoothBindState onBluetoothBindState = new QDBluetoothClientServiceListener.OnBluetoothBindState() {

		@Override
		public void OnSucceed() {
			Log.d(TAG, "绑定远程蓝牙成功");

			// Reading is requested only after a successful remote bind. bindFinish and OnFail send
			// only the device address.
			Intent intent = new Intent(QDBluetoothTools.ACTION_OPEN_READ_DEVICE);
			sendBroadcast(intent);
		}

		@Override
		public void OnFail(String msg) {
			Log.d(TAG, "绑定远程蓝牙失败:" + msg);
			// On a failed bind, the same selection broadcast as bindFinish is sent again when an
			// address is saved.
			if (SettingBeans.getFatBluetoothAddress() != null) {
			Intent selected_intent = new Intent(QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS);
			Bundle selected_bundle = new Bundle();
			selected_bundle.putString(QDBluetoothTools.SELECTDEVICEADRESS,
					SettingBeans.getFatBluetoothAddress());
			selected_intent.putExtras(selected_bundle);
			sendBroadcast(selected_intent);
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heart);
		// Registers with the application object, whose exit is what the back dialog's confirm
		// button calls.
		MyApplication.getInstance().addActivity(this);
		findViews();
		// Saved values are shown before the handler exists. This path calls setData directly and
		// does not need the handler.
		moNi();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					setData();
					break;
				}
			};
		};
	};

	/**
	 * 读取保存的数据并显示
	 */
	private void moNi() {
		// Each key is read separately. A null result leaves its view as laid out, because setData
		// skips nulls.
		hhr = DataStore.getData(this, "hhr");
		hco = DataStore.getData(this, "hco");
		hci = DataStore.getData(this, "hci");
		tpi = DataStore.getData(this, "tpi");
		hac = DataStore.getData(this, "hac");
		setData();
	};

	/**
	 * 设置数据
	 */
	private void setData() {
		if (hhr != null) {
			textXinlv.setText(hhr + getResources().getString(R.string.times));
		}
		if (hco != null) {
			// Each of the four readings positions its row's content through the gravity chosen by
			// fangXiang.
			xinshuchuliang.setGravity(fangXiang(hco));
		}
		if (hci != null) {
			xinzhangzhishu.setGravity(fangXiang(hci));
		}
		if (tpi != null) {
			waizhouzuli.setGravity(fangXiang(tpi));
		}
		if (hac != null) {
			shunyingxing.setGravity(fangXiang(hac));
		}
	}

	/**
	 * 获取到对象
	 */
	private void findViews() {
		button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.GONE);
		button_right = (Button) findViewById(R.id.button_right);
		button_right.setVisibility(View.GONE);
		text_middle = (TextView) findViewById(R.id.text_middle);
		text_middle.setText(R.string.xingongneng);

		textXinlv = (TextView) findViewById(R.id.textXinlv);
		xinshuchuliang = (LinearLayout) findViewById(R.id.xinshuchuliang);
		xinzhangzhishu = (LinearLayout) findViewById(R.id.xinzhangzhishu);
		waizhouzuli = (LinearLayout) findViewById(R.id.waizhouzuli);
		shunyingxing = (LinearLayout) findViewById(R.id.shunyingxing);
	}

	/**
	 * 对数据进行判断
	 * 
	 * @param message
	 *            三种
	 * @return 方向
	 */
	private int fangXiang(String message) {
		int gravity;
		// "3" gives LEFT, "1" gives CENTER and "2" gives RIGHT. Anything else, such as "0", "200"
		// or another saved string, falls back to CENTER.
		if ("3".equals(message)) {
			gravity = Gravity.LEFT;
		} else {
			if ("1".equals(message)) {
				gravity = Gravity.CENTER;
			} else {
				if ("2".equals(message)) {
					gravity = Gravity.RIGHT;
				} else {
					gravity = Gravity.CENTER;
				}
			}
		}
		return gravity;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The bind callback and listeners are installed here and removed in onPause, so they are
		// active only between those two calls.
		QDServiceConnection.bindService(onBindState);
		QDBluetoothClientServiceListener
				.setOnBluetoothSearchState(bluetoothSearchState);
		QDBluetoothClientServiceListener
				.setOnBluetoothBindState(onBluetoothBindState);
		QDBluetoothClientServiceListener.setOnBluetoothReadState(readState);
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = true;
		// Back shows the exit question and returns false without calling super, so the default
		// back action does not run. Confirming calls exit. Every other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					HeartActivity.this);
			builder.setTitle(R.string.wenxintishi);
			builder.setMessage(R.string.niquerenyaotuichuma);
			builder.setPositiveButton(R.string.queding,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MyApplication.getInstance().exit();
						}
					});
			builder.setNegativeButton(R.string.negative, null);
			builder.create().show();
			isExit = false;
		}
		return isExit && super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reading is closed by broadcast before the listeners are cleared and the service is
		// unbound, the reverse of the order in onResume.
		Intent intent = new Intent(QDBluetoothTools.ACTION_CLOSE_READ_DEVICE);
		sendBroadcast(intent);
		QDBluetoothClientServiceListener.setOnBluetoothSearchState(null);
		QDBluetoothClientServiceListener.setOnBluetoothBindState(null);
		QDBluetoothClientServiceListener.setOnBluetoothReadState(null);
		QDServiceConnection.unbindService();

	};
}
