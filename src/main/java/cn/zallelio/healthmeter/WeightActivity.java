/*
 * Shows a weighing dial that is driven by a Bluetooth scale and lets the user save a steady
 * reading. onCreate sizes the dial to the smaller screen side, starts a clock thread that ticks
 * the handler once a second, and calls setLayoutWH, which moves the needle to its zero position.
 * onResume binds the service and registers three static listener hooks; onPause broadcasts a
 * close-read request and clears them. Read callbacks collect bytes into 8-byte frames starting at
 * 0xff, decode kg and lb values, show BMI and the reading in the user's unit, and turn the needle
 * through startAn, whose animation end updates the arc view. A frame whose byte 6 is 0xaa enables
 * the save button, which writes a row to the WeightData table after the user confirms.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zallelio.healthmeter.bluetooth.QDBluetoothClientServiceListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothTools;
import cn.zallelio.healthmeter.bluetooth.QDServiceConnection;
import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.entity.User;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.util.DBTools;
import cn.zallelio.healthmeter.util.DataStore;
import cn.zallelio.healthmeter.util.MyApplication;
import cn.zallelio.healthmeter.util.QDDanWeiHuanSuan;
import cn.zallelio.healthmeter.util.UserTools;
import cn.zallelio.healthmeter.view.QDArcPaintGradualView;
import cn.zallelio.healthmeter.view.QDZhifangTextView;
import cn.veltaVel.healthmeter.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 体重管理界面
 */
public class WeightActivity extends Activity {
	/**
	 * View references filled by findViews; every later method assumes they are non-null, so
	 * findViews must run before anything touches them.
	 */
	private TextView danwei, textBmi, zhi, textUser, textTime, textDanwei;
	private EditText editMuBiao;
	private QDZhifangTextView save;
	private QDArcPaintGradualView weight_pgv;
	private ImageView zheng, weight_waiyuan, weight_neiyuan, guanyuicon1,
			number1, number2, number3;
	private ImageView blutoothicon1;
	private RelativeLayout relativeLayout0, relativeLayout1;
	// 秤的原始角度
	private float initAngle = 22.74f;
	// 上一次秤指向的角度
	private float lastWeight = 0.0f;
	// 当前秤指向的角度
	private float nowAngle = 0.0f;
	// 秤的直径
	private static int zlength = -1;
	// 指方仪周边绘图宽
	private static float strokeWidth = -1;
	/**
	 * Log tag for the Log.d calls in the Bluetooth callbacks and the save path.
	 */
	private static final String TAG = "WeightActivity";
	// 获取分辨率
	DisplayMetrics dm;
	// 判断是否保存
	private boolean isSave = false;
	// 体重(千克)
	private Float num1;
	// 体重(磅)
	private Float num2;
	// 定义一个动画
	private AnimationDrawable anim;
	// 获取用户信息
	private User user;
	// 记录读取到的一帧字节数据
	private List<Byte> list = new ArrayList<Byte>();
	// 搜索结束后存取设备的集合
	private List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();
	// 创建数据库工具类
	private DBTools dbTool;
	/**
	 * BMI from the latest frame: kg weight divided by the square of height/100, shown through df.
	 */
	private double bmi;
	private int bmi1;
	/**
	 * One decimal place, so a BMI of 23.044 is shown and stored as "23.0".
	 */
	private DecimalFormat df = new DecimalFormat("0.0");
	/**
	 * Main-thread handler. It handles the clock ticks (what == 1), the delayed stroke sizing and
	 * every needle rotation, so it must exist before setLayoutWH runs.
	 */
	private Handler handler;
	private double weight;
	
	/**
	 * Opens AboutActivity when the about icon is tapped; attached at the end of onCreate.
	 */
	View.OnClickListener guanyuClick = new View.OnClickListener() {

		public void onClick(View v) {
			Intent intent=new Intent(WeightActivity.this,AboutActivity.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores UserTools.jinru under the key "global" in DataStore before the layout is built.
		DataStore.setData(getApplicationContext(), "global",
				UserTools.jinru);
		setContentView(R.layout.activity_weight);
		// 加入Activity,退出时集中销毁
		MyApplication.getInstance().addActivity(this);
		// findViews reads UserTools.user.getUnit(), and the next lines read the user's unit,
		// target weight and name, so UserTools.user must already be set when this screen starts.
		findViews();
		dbTool = new DBTools(this);
		user = UserTools.user;
		danwei.setText(user.getUnit().getValue());
		
		editMuBiao.setText(UserTools.user.getMubiaoWeight(true));
		

		// 读取并设置用户名
		textUser.setText(user.getName());
		textDanwei.setText(user.getUnit().getValue());
		// 获取分辨率
		dm = new DisplayMetrics();

		// 获取系统时间
		long sysTime = System.currentTimeMillis();
		// "hh" gives a 12-hour clock with no AM/PM marker, so 15:04:05 shows as 03:04:05.
		CharSequence sysTimeStr = DateFormat.format("hh:mm:ss", sysTime);
		// 在TextView上设置显示获取的系统时间
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/LED_0.TTF");
		textTime.setTypeface(tf);
		textTime.setText(sysTimeStr);
		// 创建线程以改变时间
		handler = new Handler() {
			// Runs on the main thread, so the TextView can be changed here even though the ticks
			// come from a background thread.
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// 设置系统时间以改变显示内容
					long sysTime = System.currentTimeMillis();
					CharSequence sysTimeStr = DateFormat
							.format("hh:mm:ss", sysTime);
					textTime.setText(sysTimeStr);
					break;
				default:
					break;
				}
			}
		};
		// Posts a tick every second until the screen is destroyed. An interrupt is printed and the
		// loop carries on.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!isDestroyed()) {
					try {
						Thread.sleep(1000);
						Message msg = new Message();
						msg.what = 1; // 消息(一个整型值)
						handler.sendMessage(msg);// 每隔1秒发送一个msg给handler
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

		// zlength is static and is reused by setLayoutWH and by the delayed setLayout call. On a
		// 1080×1920 screen it becomes 1080, making the dial 1080 square and the needle image 540
		// high.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 取屏幕宽度和高度中较小的值
		zlength = dm.widthPixels < dm.heightPixels ? dm.widthPixels
				: dm.heightPixels;
		// 动态设置控件的宽高属性
		relativeLayout1.getLayoutParams().width = zlength;
		relativeLayout1.getLayoutParams().height = zlength;
		zheng.getLayoutParams().height = zlength / 2;
		// 设置秤
		setLayoutWH();
		guanyuicon1.setOnClickListener(guanyuClick);
	}

	// 初始化控件
	private void findViews() {
		danwei = (TextView) findViewById(R.id.danwei);
		zheng = (ImageView) findViewById(R.id.zheng);
		zhi = (TextView) findViewById(R.id.zhi);

		System.out.println("->" + UserTools.user);
		System.out.println("->" + WeightType.st);
		// Stone readings are shown as a stone:pound form, so the blank value has a different shape
		// from the kg and lb form.
		if (WeightType.st.equals(UserTools.user.getUnit())) {
			zhi.setText("0:00.0");
		} else {
			zhi.setText("00.0");
		}
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		weight_neiyuan = (ImageView) findViewById(R.id.weight_neiyuan);
		weight_waiyuan = (ImageView) findViewById(R.id.weight_waiyuan);
		weight_pgv = (QDArcPaintGradualView) findViewById(R.id.weight_pgv);
		relativeLayout0 = (RelativeLayout) findViewById(R.id.relativeLayout0);
		textBmi = (TextView) findViewById(R.id.textBmi);
		editMuBiao = (EditText) findViewById(R.id.editMuBiao);
		// The target weight is display only on this screen.
		editMuBiao.setEnabled(false);
		save = (QDZhifangTextView) findViewById(R.id.save);
		textUser = (TextView) findViewById(R.id.textUser);
		blutoothicon1=(ImageView) findViewById(R.id.blutoothicon1);
		textTime = (TextView) findViewById(R.id.texttime);
		guanyuicon1=(ImageView) findViewById(R.id.guanyuicon1);
		textDanwei = (TextView) findViewById(R.id.textDanwei);
		number1 = (ImageView) findViewById(R.id.number1);
		number2 = (ImageView) findViewById(R.id.number2);
		number3 = (ImageView) findViewById(R.id.number3);
	}

	// 使用秤时的宽高适应
	private void setLayoutWH() {
		// 定义位图对象
		Bitmap waiyuan_bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.watch);
		Bitmap neiyuan_bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weight_neiyuan);
		// 设置秤的外圆宽高
		ViewGroup.LayoutParams waiyuan_params = weight_waiyuan.getLayoutParams();
		waiyuan_params.width = zlength;
		waiyuan_params.height = zlength;
		weight_waiyuan.setLayoutParams(waiyuan_params);

		// 设置秤的内圆宽高
		ViewGroup.LayoutParams neiyuan_params = weight_neiyuan.getLayoutParams();
		// Scales the inner ring by the same ratio as the outer ring, using the two bitmaps' pixel
		// widths. For example, zlength 1080 with a 600-wide watch bitmap and a 400-wide inner
		// bitmap gives 1080 / 600 * 400 = 720.
		int neiyuan_width = (int) (((double) zlength)
				/ waiyuan_bitmap.getWidth() * neiyuan_bitmap
				.getWidth());
		neiyuan_params.width = neiyuan_width;
		neiyuan_params.height = neiyuan_width;
		weight_neiyuan.setLayoutParams(neiyuan_params);
		// 设置显示值的宽度
		ViewGroup.LayoutParams zhi_params = zhi.getLayoutParams();
		// The reading text is kept 5 px narrower than the inner ring, so 720 gives 715.
		zhi_params.width = neiyuan_width - 5;
		zhi.setLayoutParams(zhi_params);
		// 延时600毫秒，等秤的内圆设置好长宽
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Uses the measured widths after layout rather than the requested ones. With 1080
				// and 720 the ring band is (1080 − 720) / 2 = 180 px, which becomes the arc's
				// stroke width.
				strokeWidth = (weight_waiyuan.getWidth() - weight_neiyuan
						.getWidth()) / 2.0f;
				// 设置秤的画笔宽度
				weight_pgv.setStrokeWidth(strokeWidth);
				weight_pgv.setLayout(zlength);
			}
		}, 600);
		// Turns the needle from 0 to initAngle so the dial starts at its zero mark.
		startAn(0.0f);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Binding and registration happen on each resume, and onPause undoes all of them, so
		// callbacks only reach this screen while it is in the foreground.
		QDServiceConnection.bindService(onBindState);
		QDBluetoothClientServiceListener
				.setOnBluetoothSearchState(bluetoothSearchState);
		QDBluetoothClientServiceListener
				.setOnBluetoothBindState(onBluetoothBindState);
		QDBluetoothClientServiceListener
				.setOnBluetoothReadState(onBluetoothReadState);
		// 根据单位让相应的图片显示出
		if (WeightType.lb.equals(UserTools.user.getUnit())) {
			// Exactly one of the three dial-number images is visible for the user's unit; a unit
			// other than lb, kg or st leaves the visibility unchanged.
			number2.setVisibility(View.VISIBLE);
			number1.setVisibility(View.INVISIBLE);
			number3.setVisibility(View.INVISIBLE);
		} else if (WeightType.kg.equals(UserTools.user.getUnit())) {
			number1.setVisibility(View.VISIBLE);
			number2.setVisibility(View.INVISIBLE);
			number3.setVisibility(View.INVISIBLE);
		} else if (WeightType.st.equals(UserTools.user.getUnit())) {
			number3.setVisibility(View.VISIBLE);
			number2.setVisibility(View.INVISIBLE);
			number1.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Asks the service to stop reading before the listeners are cleared; OnSucceed sends the
		// matching open request.
		Intent intent = new Intent(QDBluetoothTools.ACTION_CLOSE_READ_DEVICE);
		sendBroadcast(intent);
		QDBluetoothClientServiceListener.setOnBluetoothSearchState(null);
		QDBluetoothClientServiceListener.setOnBluetoothBindState(null);
		QDBluetoothClientServiceListener.setOnBluetoothReadState(null);
		QDServiceConnection.unbindService();
	}

	private QDBluetoothListener.OnBindState onBindState = new QDBluetoothListener.OnBindState() {

		@Override
		public void bindFinish() {
			// After binding, a saved scale address is re-broadcast so the service connects to it.
			// With no saved address nothing is sent.
			if (SettingBeans.getWeightBluetoothAddress() != null) {
				Intent selected_intent = new Intent(
						QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS);
				Bundle selected_bundle = new Bundle();
				selected_bundle.putString(
						QDBluetoothTools.SELECTDEVICEADRESS,
						SettingBeans.getWeightBluetoothAddress());
				selected_intent.putExtras(selected_bundle);
				sendBroadcast(selected_intent);
			}
		}
	};

	/**
	 * The needle is turned on the main thread through handler.post. The outer thread only hands
	 * the work over, so calls run in the order they were posted.
	 */
	public void startAn(final float nowWeight) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						switch (UserTools.user.getUnit()) {
						case kg:
							// Degrees per displayed unit plus the zero offset. For example, 60 kg
							// gives 60 * 1.5284762 + 22.74 ≈ 114.45°. The kg factor is exactly
							// twice the lb factor, and an unknown unit keeps the previous
							// nowAngle.
							nowAngle = nowWeight * 1.5284762f
									+ initAngle;
							break;
						case lb:
							nowAngle = nowWeight * 0.7642381f
									+ initAngle;
							break;
						case st:
							nowAngle = nowWeight * 7.6423807f
									+ initAngle;
							break;

						default:
							break;
						}
						// lastWeight holds the previous angle, not a weight, so each animation
						// starts where the last one ended.
						RotateAnimation animation = new RotateAnimation(
								lastWeight, nowAngle);
						// Without fillAfter the needle would jump back to its layout position when
						// the animation ends.
						animation.setFillAfter(true);
						animation.setAnimationListener(animationListener);
						zheng.startAnimation(animation);
						lastWeight = nowAngle;

					}
				});
			}
		}).start();
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			// Passes the swept angle to the arc view. For 114.45° this gives 114.45 − 22.74 − 2 =
			// 89.71.
			weight_pgv.setNowAngle(nowAngle - initAngle - 2);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	// 设置接收搜索蓝牙设备列表
	private QDBluetoothClientServiceListener.OnBluetoothSearchState bluetoothSearchState = new QDBluetoothClientServiceListener.OnBluetoothSearchState() {
		@Override
		public void OnStarted() {
			Log.d(TAG, "开始搜索");
		}

		@Override
		public void OnFound(BluetoothDevice bluetoothDevice) {
			Log.d(TAG, "正在搜索");
			if (bluetoothDevice != null) {
				Log.d(TAG, "正在搜索:搜索到设备[名称="
						+ bluetoothDevice.getName() + ",地址="
						+ bluetoothDevice.getAddress() + "]");
			}
		}

		@Override
		public void OnFinished(List<BluetoothDevice> bluetoothDeviceList) {
			Log.d(TAG, "搜索结束");
			// Keeps the device list delivered when the search ends; the found devices are only
			// logged here.
			bluetoothDevices = bluetoothDeviceList;
			List<String> l = new ArrayList<String>();
			for (int i = 0; i < bluetoothDevices.size(); i++) {
				BluetoothDevice device = bluetoothDevices.get(i);// 获取当前设备
				l.add("[" + device.getName() + "," + device.getAddress() + "]");// 获得设备的名称、地址
			}
		}
	};

	// 设置接收绑定远程蓝牙设备
	private QDBluetoothClientServiceListener.OnBluetoothBindState onBluetoothBindState = new QDBluetoothClientServiceListener.OnBluetoothBindState() {
		@Override
		public void OnSucceed() {
			Log.d(TAG, "绑定远程蓝牙成功");
			// A successful bind triggers the read request, and the icon's selected state is then
			// used as the connected flag.
			Intent intent = new Intent(QDBluetoothTools.ACTION_OPEN_READ_DEVICE);
			sendBroadcast(intent);
			blutoothicon1.setBackgroundResource(R.drawable.bluetooth_h);
			blutoothicon1.setSelected(true);

		}

		@Override
		public void OnFail(String message) {
			Log.d(TAG, "绑定远程蓝牙失败:" + message);
			blutoothicon1.setBackgroundResource(R.drawable.bluetooth_q);
			blutoothicon1.setSelected(false);
			// On bind failure the icon shows disconnected and the saved address is broadcast
			// again, which starts another connection attempt.
			if (SettingBeans.getWeightBluetoothAddress() != null) {
				Intent selected_intent = new Intent(
						QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS);
				Bundle selected_bundle = new Bundle();
				selected_bundle.putString(
						QDBluetoothTools.SELECTDEVICEADRESS,
						SettingBeans.getWeightBluetoothAddress());
				selected_intent.putExtras(selected_bundle);
				sendBroadcast(selected_intent);
			}
		}
	};

	private QDBluetoothClientServiceListener.OnBluetoothReadState onBluetoothReadState = new QDBluetoothClientServiceListener.OnBluetoothReadState() {
		@Override
		public void OnReadSucceed(Object obj) {
			// Data arriving also proves a connection, so the icon is switched on if a bind
			// callback did not already do it.
			if (blutoothicon1.isSelected()==false) {
				blutoothicon1.setBackgroundResource(R.drawable.bluetooth_h);
				blutoothicon1.setSelected(true);
			}
			byte[] bs = (byte[]) obj;
			for (byte by : bs) {
				System.out.printf("%x   ", by);
			}
			// Bytes can arrive split across calls; list keeps a partial frame between calls. A
			// 0xff byte always starts a new frame and throws away whatever was collected.
			for (byte b : bs) {
				// 当读到ff时，清空存储低字节数据的集合,并重新添加ff
				if (b == ((byte) 0xff)) {
					list.clear();
				}
				// 将读取出来的字节数据添加进集合中
				list.add(b);
				// 收到完整的8字节数据后进行解析
				if (list.size() == 8) {
					// Read from the current background on each frame, because saving or an
					// unsteady frame replaces the background through setBackgroundResource.
					anim = (AnimationDrawable)save.getBackground();
					Log.d(TAG, "->" + Integer.toHexString(list.get(6)));
					// 获取千克体重的值
					String weight_high = Integer.toHexString(list.get(2));
					// A byte whose top bit is set widens to a negative int, so 0x9a prints as
					// "ffffff9a"; only the last two hex digits are kept. The high byte is not
					// padded because leading zeros do not change the value.
					if (weight_high.length() > 2) {
						weight_high = weight_high.substring(weight_high
								.length() - 2);
					}
					String weight_lower = Integer.toHexString(list.get(3));
					if (weight_lower.length() > 2) {
						weight_lower = weight_lower.substring(weight_lower
								.length() - 2);
					} else if (weight_lower.length() < 2) {
						weight_lower = "0" + weight_lower;
					}
					// The high and low bytes are joined as hex. Bytes 0x02 and 0x9a give "29a" =
					// 666, which is 66.6 kg.
					float num1 = Integer.parseInt(weight_high
							+ weight_lower, 16) / 10.0f;
					// 获取磅体重的值
					String bang_high = Integer.toHexString(list.get(4));
					if (bang_high.length() > 2) {
						bang_high = bang_high
								.substring(bang_high.length() - 2);
					} else if (bang_high.length() < 2) {
						bang_high = "0" + bang_high;
					}
					String bang_lower = Integer.toHexString(list
							.get(5));
					if (bang_lower.length() > 2) {
						bang_lower = bang_lower
								.substring(bang_lower.length() - 2);
					} else if (bang_lower.length() < 2) {
						bang_lower = "0" + bang_lower;
					}
					// The pound reading is decoded the same way from bytes 4 and 5. For example,
					// 0x05 0x6a gives "056a" = 1386, which is 138.6 lb.
					float num2 = Integer.parseInt(bang_high
							+ bang_lower, 16) / 10.0f;
					// 设置bmi
					bmi = num1
							/ ((user.getHeight() / 100.0) * (user
									.getHeight() / 100.0));
					// For example, 66.6 kg at height 170 gives 66.6 / 2.89 ≈ 23.04, shown as
					// "23.0".
					textBmi.setText(df.format(bmi));
					// toHexString of byte 0xaa sign-extends to "ffffffaa". Any other status byte
					// counts as an unsteady reading.
					if (!"ffffffaa".equals(Integer.toHexString(list
							.get(6)))) {
						// Resetting isSave lets the next steady reading start the save animation
						// again.
						isSave = false;
						Log.d(TAG, "isSave=" + isSave);
						// 停止动画并设置背景
						anim.stop();
						save.setBackgroundResource(R.anim.save);
						save.setClickable(false);
					} else if ("ffffffaa".equals(Integer.toHexString(list
							.get(6)))) {
						save.setClickable(true);
						// After a save, later steady frames of the same weighing leave the
						// animation stopped until an unsteady frame resets isSave.
						if (!isSave) {
							// 开启动画
							anim.start();
						}
						// 记录稳定后的体重，点击保存时弹出确认框并写入数据库
						WeightActivity.this.num1 = num1;
						// The fields are stored so that the dialog saves the most recent steady
						// reading. The click listener is replaced on every steady frame.
						WeightActivity.this.num2 = num2;
						save.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
								builder.setTitle(R.string.wenxintishi);
								builder.setMessage(R.string.niyaoquedingma);
								builder.setPositiveButton(R.string.queding,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// One row per confirmed save, holding the date and
												// time separately and the weight in all three units.
												String sql = "insert into WeightData(user_id,date,weight_kg,weight_lb,weight_st,bmi,time) values(?,?,?,?,?,?,?)";
												SimpleDateFormat simple = new SimpleDateFormat(
														"yyyy-MM-dd",
														Locale.getDefault());
												String shijian = simple
														.format(new Date());

												SimpleDateFormat simple1 = new SimpleDateFormat(
														"HH:mm:ss",
														Locale.getDefault());
												String time = simple1
														.format(new Date());

												// The stone value is converted from the pound
												// reading, and BMI is taken from the displayed text,
												// so it is stored already rounded to one decimal.
												Object[] obj = {
														user.getId(),
														shijian,
														WeightActivity.this.num1 + "",
														WeightActivity.this.num2 + "",
														QDDanWeiHuanSuan
																.lbTostByForm(WeightActivity.this.num2),
														textBmi.getText()
																.toString(),
														time };
												dbTool.insertDataObject(
														sql, obj);
												// Marks the reading as saved, so later steady frames
												// do not restart the animation.
												isSave = true;
												Log.d(TAG, "isSave="
														+ isSave);
												Log.d(TAG,
														"num1="
																+ String.valueOf(WeightActivity.this.num1));
												Log.d(TAG,
														"num2="
																+ String.valueOf(WeightActivity.this.num2));

												// 停止动画并设置背景
												anim.stop();
												save.setBackgroundResource(R.anim.save);
												save.setClickable(false);
												Toast.makeText(
														getParent(),
														R.string.baocunchengg,
														Toast.LENGTH_SHORT)
														.show();

											}
										});
								builder.setNegativeButton(R.string.negative, null);
								builder.create().show();
							}
						});
					}

					// 得到单位
					if (WeightType.st.equals(UserTools.user.getUnit())) {
						// In stone mode the needle gets the numeric stone value, while the text
						// uses the stone:pound form made from the same pound reading.
						startAn(QDDanWeiHuanSuan.lbToSt(num2));

						zhi.setText(QDDanWeiHuanSuan
								.lbTostByForm(Float.valueOf(num2)));

					} else if (WeightType.lb.equals(UserTools.user.getUnit())) {
						startAn(num2);

						zhi.setText(num2 + "");

					} else if (WeightType.kg.equals(UserTools.user.getUnit())) {

						startAn(num1);

						zhi.setText(num1 + "");
					}
					// Clears the buffer after parsing, so the next frame starts empty even if it
					// does not begin with 0xff.
					list.clear();
				}
			}
		}

		@Override
		public void OnReadFail(String message) {

			// Marks the scale as disconnected and, when an address is saved, asks the service to
			// reconnect to it, as OnFail does.
			blutoothicon1.setBackgroundResource(R.drawable.bluetooth_q);
			blutoothicon1.setSelected(false);
			// 重新选择已保存的设备地址
			if (SettingBeans.getWeightBluetoothAddress() != null) {
				Intent intent = new Intent(QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS);
				Bundle bundle = new Bundle();
				bundle.putString(QDBluetoothTools.SELECTDEVICEADRESS,
						SettingBeans.getWeightBluetoothAddress());
				intent.putExtras(bundle);
				sendBroadcast(intent);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Ending the activity makes isDestroyed() true, which stops the clock thread's loop after
		// its current sleep.
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}
}
