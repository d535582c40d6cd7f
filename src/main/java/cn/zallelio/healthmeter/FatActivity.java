/*
 * Drives a body-fat scale screen. It sizes a square dial to the screen, binds a Bluetooth client
 * service on resume and releases it on pause, and decodes 8-byte frames that arrive through the
 * read listener. Weight frames rotate a pointer and update the arc view, while body frames fill
 * five value fields and set their "full" flags. Once all five flags are set and no error frame has
 * arrived, a confirm dialog can insert one row into the fatdata table. The byte buffer, the flags,
 * isSave and num1/num2 are shared state that persists across reads until a 0xA0 frame resets them.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zallelio.healthmeter.bluetooth.QDBluetoothClientServiceListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothTools;
import cn.zallelio.healthmeter.bluetooth.QDServiceConnection;
import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.util.DBTools;
import cn.zallelio.healthmeter.util.DataStore;
import cn.zallelio.healthmeter.util.MyApplication;
import cn.zallelio.healthmeter.util.QDDanWeiHuanSuan;
import cn.zallelio.healthmeter.util.UserTools;
import cn.zallelio.healthmeter.view.QDArcPaintGradualView;
import cn.zallelio.healthmeter.view.QDZhifangTextView;
import cn.veltaVel.healthmeter.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// 体脂活动
public class FatActivity extends Activity {

	private static final String TAG = "FatActivity";
	private Handler handler;
	/**
	 * Holds the smaller screen side so the square dial stays inside the screen in either
	 * orientation. It is static, so it keeps the last value measured, and setLayoutWH and its
	 * delayed runnable read it.
	 */
	private static int zlength = 0;// 屏幕宽高中较小的一边
	private static final int MAXSENDCOUNT = 50;
	private ImageView blutoothicon, zheng, weight_neiyuan, weight_waiyuan,
			guanyun, guanyuicon;
	private QDArcPaintGradualView weight_pgv;
	/**
	 * The pointer angle, in degrees, for a weight of zero. startAn adds the weight-scaled angle to
	 * it, and the arc view receives the angle with this offset removed.
	 */
	private float initAngle = 22.74f;
	/**
	 * Despite its name, lastWeight holds the last target angle in degrees, not a weight. Each new
	 * rotation starts from it, so the pointer moves on from where it stopped.
	 */
	private float lastWeight = 0, nowAngle = 0;
	private TextView zhi, textUser1, tv_zhifang, tv_guge, tv_jirou, tv_kcal,
			tv_water, danwei1, editzhiMuBiao;
	private RelativeLayout relativeLayout1;
	private boolean isConn = true;
	private boolean isSave = false;
	private QDZhifangTextView save1;
	/**
	 * Buffers incoming bytes across reads until eight have been collected. It is cleared after
	 * each frame is decoded.
	 */
	private List<Byte> list = new ArrayList<Byte>();
	private List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();
	private int now_send_count = 0;
	private ImageView number1, number2, number3;
	private RotateAnimation animation;
	private boolean isguanyuanAnimation = false;
	DisplayMetrics dm;
	/**
	 * num1 is the kg weight and num2 the lb weight from the last 0xAA frame. A confirmed save
	 * writes these, not the values currently shown.
	 */
	private float num1, num2;

	/**
	 * These five flags are set by body frames or by an error frame. The save button is offered
	 * only when all of them are true and noError also holds.
	 */
	private boolean iszhifangdataFull = false;
	private boolean isgugedataFull = false;
	private boolean isjiroudataFull = false;
	private boolean iskcaldataFull = false;
	private boolean iswaterdataFull = false;
	private boolean noError = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataStore.setData(getApplicationContext(), "global", UserTools.jinru);
		setContentView(R.layout.activity_fat);
		MyApplication.getInstance().addActivity(this);
		findViews();
		danwei1.setText(UserTools.user.getUnit().getValue());
		textUser1.setText(UserTools.user.getName());
		// Must be set before any save dialog can run, because the confirm handlers insert through
		// it.
		dbTool = new DBTools(this);
		editzhiMuBiao.setText(UserTools.user.getMubiaoWeight(true) + " "
				+ UserTools.user.getUnit().getValue());
		dm = new DisplayMetrics();
		// The handler has to exist before setLayoutWH runs, because that method posts a delayed
		// runnable and calls startAn, which also posts.
		handler = new Handler();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, on a 1080x1920 display zlength is 1080, and the dial area becomes a
		// 1080x1080 square.
		zlength = (dm.widthPixels < dm.heightPixels) ? dm.widthPixels
				: dm.heightPixels;
		relativeLayout1.getLayoutParams().width = zlength;
		relativeLayout1.getLayoutParams().height = zlength;
		zheng.getLayoutParams().height = zlength / 2;
		setLayoutWH();
		guanyun.setVisibility(View.INVISIBLE);
		guanyuicon.setOnClickListener(guanyuClick);
		// Writes fixed values for five keys on every create. A later frame whose byte 1 is 0x53
		// overwrites them with device values.
		moNi();
	}
	/**
	 * Stores five constant strings in DataStore under the same keys that the 0x53 frame handler
	 * writes.
	 */
	public void moNi(){
		DataStore.setData(FatActivity.this, "hhr", "75");
		DataStore.setData(FatActivity.this, "hco", "01");
		DataStore.setData(FatActivity.this, "hci", "01");
		DataStore.setData(FatActivity.this, "tpi", "01");
		DataStore.setData(FatActivity.this, "hac", "01");
	}
	private void startGuanyuanAnimation() {
		// The halo runs only when chanageZhifang ends with "3". isguanyuanAnimation stops a second
		// start while one is already spinning.
		if (UserTools.chanageZhifang.endsWith("3")) {
			if (!isguanyuanAnimation) {
				// The pivot is half the view's measured size in pixels, so the halo turns about
				// its own centre, one full turn every 500 ms, repeating until it is cleared.
				animation = new RotateAnimation(0, 360,
						guanyun.getWidth() / 2, guanyun.getHeight() / 2);
				animation.setDuration(500);
				animation.setRepeatMode(Animation.RESTART);
				animation.setRepeatCount(Animation.INFINITE);
				animation.setStartOffset(0);
				LinearInterpolator lir = new LinearInterpolator();
				animation.setInterpolator(lir);
				guanyun.startAnimation(animation);
				animation.setAnimationListener(guanyuanAnimationListener);
				guanyun.setVisibility(View.VISIBLE);
				isguanyuanAnimation = true;
			}
		}
	}

	private void stopGuanyuanAnimation() {
		// No running check is made here. Calling it while idle just clears and hides the view
		// again, which the many reset paths rely on.
		if (UserTools.chanageZhifang.endsWith("3")) {
			guanyun.clearAnimation();
			guanyun.setVisibility(View.INVISIBLE);
			isguanyuanAnimation = false;

		}
	}

	View.OnClickListener guanyuClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(FatActivity.this, AboutActivity.class);
			startActivity(intent);
		}
	};
	private Animation.AnimationListener guanyuanAnimationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {

		}

		public void onAnimationRepeat(Animation animation) {

		}
	};

	/**
	 * 各种View的初始化来源.
	 */
	private void findViews() {
		danwei1 = (TextView) findViewById(R.id.danwei1);
		zheng = (ImageView) findViewById(R.id.zheng);
		// The pointer stays hidden until setLayoutWH has sized the views and makes it visible.
		zheng.setVisibility(View.GONE);
		zhi = (TextView) findViewById(R.id.zhi);
		// st readings are displayed in the lbTostByForm style, so the placeholder uses a colon
		// form. kg and lb use a plain decimal.
		if (WeightType.st.equals(UserTools.user.getUnit())) {
			zhi.setText("0:00.0");
		} else {
			zhi.setText("00.0");
		}
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		weight_neiyuan = (ImageView) findViewById(R.id.weight_neiyuan);
		weight_waiyuan = (ImageView) findViewById(R.id.weight_waiyuan);
		weight_pgv = (QDArcPaintGradualView) findViewById(R.id.weight_pgv);
		textUser1 = (TextView) findViewById(R.id.textUser1);
		tv_zhifang = (TextView) findViewById(R.id.textzhifang);
		tv_guge = (TextView) findViewById(R.id.textguge);
		tv_jirou = (TextView) findViewById(R.id.textjirou);
		tv_kcal = (TextView) findViewById(R.id.textkcal);
		tv_water = (TextView) findViewById(R.id.textwater);
		save1 = (QDZhifangTextView) findViewById(R.id.save1);
		guanyun = (ImageView) findViewById(R.id.guanyun00);
		blutoothicon = (ImageView) findViewById(R.id.blutoothicon);
		editzhiMuBiao = (TextView) findViewById(R.id.text_mubiao);
		guanyuicon = (ImageView) findViewById(R.id.guanyuicon);
		number1 = (ImageView) findViewById(R.id.number1);
		number2 = (ImageView) findViewById(R.id.number2);
		number3 = (ImageView) findViewById(R.id.number3);

	}

	/**
	 * 设置各种view的大小
	 */
	private void setLayoutWH() {

		// The two bitmaps are decoded only to read their pixel widths, which give the ratio of the
		// inner circle to the outer circle.
		Bitmap waiyuan_bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.watch);
		Bitmap neiyuan_bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weight_neiyuan);
		ViewGroup.LayoutParams waiyuan_params = weight_waiyuan
				.getLayoutParams();
		waiyuan_params.width = zlength;
		waiyuan_params.height = zlength;
		weight_waiyuan.setLayoutParams(waiyuan_params);
		ViewGroup.LayoutParams neiyuan_params = weight_neiyuan
				.getLayoutParams();
		// The inner circle keeps its bitmap ratio to the outer ring. For example, zlength 1080, a
		// 540-wide outer bitmap and a 400-wide inner bitmap give 1080/540*400 = 800.
		int neiyuan_width = (int) (((double) zlength / waiyuan_bitmap
				.getWidth()) * neiyuan_bitmap.getWidth());
		neiyuan_params.width = neiyuan_width;
		neiyuan_params.height = neiyuan_width;
		weight_neiyuan.setLayoutParams(neiyuan_params);
		ViewGroup.LayoutParams zhi_params = zhi.getLayoutParams();
		// The reading text is kept 5 px narrower than the inner circle so it fits inside it.
		zhi_params.width = neiyuan_width - 5;
		zhi.setLayoutParams(zhi_params);
		// Views report a width of 0 until layout has run, so the ring thickness is measured after
		// a delay rather than straight away.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Stroke is the ring thickness. With the example above it is (1080-800)/2 = 140.
				// It stays at -1 until this runnable runs.
				strokeWidth = (weight_waiyuan.getWidth() - weight_neiyuan
						.getWidth()) / 2f;
				weight_pgv.setStrokeWidth(strokeWidth);
				weight_pgv.setLayout(zlength);
			}
		}, 600);
		zheng.setVisibility(View.VISIBLE);
		// Rotates the pointer to initAngle, which is its zero position.
		startAn(0);
	}

	private static float strokeWidth = -1;

	@Override
	protected void onResume() {
		super.onResume();
		// When the bind finishes, onBindState broadcasts the stored fat-scale address if one is
		// set. The three listeners registered here are cleared again in onPause.
		QDServiceConnection.bindService(onBindState);
		QDBluetoothClientServiceListener.setOnBluetoothSearchState(bluetoothSearchState);
		QDBluetoothClientServiceListener.setOnBluetoothBindState(onBluetoothBindState);
		QDBluetoothClientServiceListener.setOnBluetoothReadState(onBluetoothReadState);
		// Shows the scale image that matches the user's unit. If the unit matches none of the
		// three, every image keeps its previous visibility.
		if (WeightType.lb.equals(UserTools.user.getUnit())) {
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
		// Asks the service to stop reading, then removes the three listeners and unbinds,
		// reversing what onResume did.
		Intent intent = new Intent(QDBluetoothTools.ACTION_CLOSE_READ_DEVICE);
		sendBroadcast(intent);
		QDBluetoothClientServiceListener.setOnBluetoothSearchState(null);
		QDBluetoothClientServiceListener.setOnBluetoothBindState(null);
		QDBluetoothClientServiceListener.setOnBluetoothReadState(null);
		QDServiceConnection.unbindService();
	}

	/**
	 *
	 * @param nowWeight
	 *            当前重量(用户所选单位)
	 */
	public void startAn(final float nowWeight) {
		// The worker thread only posts to the handler. The angle math and the animation run on the
		// thread that created the handler, which is the UI thread.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						// The lb factor is half the kg factor and the st factor is five times it.
						// For example, 10 kg gives 10*1.5284762+22.74 = 38.02°. Any other unit
						// leaves nowAngle unchanged.
						switch (UserTools.user.getUnit()) {
						case kg:
							nowAngle = nowWeight * 1.5284762f + initAngle;
							break;
						case lb:
							nowAngle = nowWeight * 0.7642381f + initAngle;
							break;
						case st:
							nowAngle = nowWeight * 7.6423807f + initAngle;
							break;
						default:
							break;
						}
						// The rotation goes from the previous angle to the new one. fillAfter
						// keeps the pointer at its end angle instead of snapping back.
						RotateAnimation animation = new RotateAnimation(
								lastWeight, nowAngle);
						Log.d(TAG, "nowAngle=" + nowAngle);
						animation.setFillAfter(true);
						animation.setAnimationListener(animationListener);
						zheng.startAnimation(animation);
						lastWeight = nowAngle;
					}
				});
			}
		});
		thread.start();
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
		}
		public void onAnimationRepeat(Animation animation) {
		}
		public void onAnimationEnd(Animation animation) {
			// The arc view gets the swept angle less 2 degrees. For example, 38.02-22.74-2 = 13.28
			// for 10 kg.
			weight_pgv.setNowAngle(nowAngle - initAngle - 2);
		}
	};

	private QDBluetoothListener.OnBindState onBindState = new QDBluetoothListener.OnBindState() {

		public void bindFinish() {
			// Sends the saved device address only when one is stored; otherwise the bind finishes
			// with no device selected.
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
	private QDBluetoothClientServiceListener.OnBluetoothSearchState bluetoothSearchState = new QDBluetoothClientServiceListener.OnBluetoothSearchState() {

		public void OnStarted() {
			Log.d(TAG, "开始搜索");
		}

		public void OnFound(BluetoothDevice bluetoothDevice) {
			Log.d(TAG, "正在搜索");
			if (bluetoothDevice != null) {
				Log.d(TAG,
						"正在搜索:" + "搜索到设备[名称=" + bluetoothDevice.getName()
								+ ",地址=" + bluetoothDevice.getAddress() + "]");
			}
		}

		public void OnFinished(List<BluetoothDevice> devices) {
			Log.d(TAG, "搜索结束");
			// Keeps the device list that the finished search returned. The name/address strings
			// are built only locally.
			bluetoothDevices = devices;
			List<String> list = new ArrayList<String>();
			for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
				list.add("[" + bluetoothDevice.getName() + ","
						+ bluetoothDevice.getAddress() + "]");
			}
		}

	};
	private QDBluetoothClientServiceListener.OnBluetoothBindState onBluetoothBindState = new QDBluetoothClientServiceListener.OnBluetoothBindState() {

		// After a successful bind, it opens both the read and send channels and marks the icon as
		// connected.
		public void OnSucceed() {
			Log.d(TAG, "绑定远程蓝牙成功");
			Intent readIntent = new Intent(QDBluetoothTools.ACTION_OPEN_READ_DEVICE);
			sendBroadcast(readIntent);
			Intent sendIntent = new Intent(QDBluetoothTools.ACTION_OPEN_SEND_DEVICE);
			sendBroadcast(sendIntent);
			blutoothicon.setBackgroundResource(R.drawable.bluetooth_h);
			blutoothicon.setSelected(true);
			isConn = true;
		}

		public void OnFail(String msg) {
			Log.d(TAG, "绑定远程蓝牙失败:" + msg);
			blutoothicon.setBackgroundResource(R.drawable.bluetooth_q);
			blutoothicon.setSelected(false);
			isConn = false;
			// Broadcasts the stored address again, exactly as bindFinish does, when one is stored.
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

	/* 保存数据 */
	private DBTools dbTool;

	/**
	 * 解析蓝牙读到的数据(每8个字节一帧)
	 */
	private QDBluetoothClientServiceListener.OnBluetoothReadState onBluetoothReadState = new QDBluetoothClientServiceListener.OnBluetoothReadState() {
		public void OnReadSucceed(Object obj) {

			// Any data that arrives marks the icon as connected, even after an earlier failure has
			// cleared it.
			if (!blutoothicon.isSelected()) {
				blutoothicon.setBackgroundResource(R.drawable.bluetooth_h);
				blutoothicon.setSelected(true);
			}
			// The payload is cast directly to byte[]. Bytes beyond a multiple of eight stay in the
			// buffer for the next read.
			byte[] b = (byte[]) obj;
			String str1, str2;
			// Bytes accumulate across reads in list, and a full 8-byte frame is decoded as soon as
			// its eighth byte is added.
			for (byte c : b) {
				list.add(c);
				if (list.size() == 8) {
					// The save button's background is expected to be an AnimationDrawable; it is
					// started and stopped to prompt for a save.
					final AnimationDrawable anim = (AnimationDrawable) save1
							.getBackground();
					Log.d(TAG, Integer.toHexString(list.get(6)));
					// toHexString sign-extends a negative byte. For example, 0xA0 is -96 and gives
					// "ffffffa0", so the tags are matched in that form. Bytes below 0x80 come out
					// unpadded, so zero gives "0".
					String hexTag = Integer.toHexString(list.get(6));

					if ("0".equals(hexTag)) {
						// A zero tag only clears isConn. The frame then still reaches the save
						// check below.
						isConn = false;
					} else if ("ffffffa0".equals(hexTag)
							|| "ffffffaa".equals(hexTag)
							|| "ffffffb0".equals(hexTag)
							|| "ffffffc0".equals(hexTag)
							|| "ffffffd0".equals(hexTag)) {
						// Each byte is reduced to exactly two hex digits. -18 gives "ffffffee",
						// cut to "ee"; 2 gives "2", padded to "02".
						str1 = Integer.toHexString(list.get(2));
						if (str1.length() > 2) {
							str1 = str1.substring(str1.length() - 2);
						} else if (str1.length() < 2) {
							str1 = "0" + str1;
						}
						str2 = Integer.toHexString(list.get(3));
						if (str2.length() > 2) {
							str2 = str2.substring(str2.length() - 2);
						} else if (str2.length() < 2) {
							str2 = "0" + str2;
						}
						// Bytes 2 and 3 form a big-endian value in tenths. For example, 0x02,0xEE
						// gives 0x02EE = 750, which becomes 75.0.
						float one = Integer.parseInt(str1 + str2, 16) / 10.0f;

						str1 = Integer.toHexString(list.get(4));
						if (str1.length() > 2) {
							str1 = str1.substring(str1.length() - 2);
						} else if (str1.length() < 2) {
							str1 = "0" + str1;
						}
						str2 = Integer.toHexString(list.get(5));
						if (str2.length() > 2) {
							str2 = str2.substring(str2.length() - 2);
						} else if (str2.length() < 2) {
							str2 = "0" + str2;
						}
						float two = Integer.parseInt(str1 + str2, 16) / 10.0f;

						// Weight frames carry kg in bytes 2-3 and lb in bytes 4-5. An st display
						// converts the lb value rather than the kg one.
						if ("ffffffa0".equals(hexTag)
								|| "ffffffaa".equals(hexTag)) {
							if (WeightType.st.equals(UserTools.user.getUnit())) {
								startAn(QDDanWeiHuanSuan.lbToSt(two));
								zhi.setText(QDDanWeiHuanSuan
										.lbTostByForm(two));
							} else if (WeightType.lb == UserTools.user
									.getUnit()) {
								startAn(two);
								zhi.setText(two + "");
							} else if (WeightType.kg == UserTools.user
									.getUnit()) {
								startAn(one);
								zhi.setText(one + "");
							}

							// 0xA0 turns saving off and stops the halo, and starts a new weighing:
							// the body values and any error of the last one no longer count. 0xAA
							// keeps the weights for saving and, unless chanageZhifang is exactly
							// "3", offers the save button right away.
							if ("ffffffa0".equals(hexTag)) {
								isSave = false;
								anim.stop();
								save1.setBackgroundResource(R.anim.save);
								save1.setClickable(false);
								stopGuanyuanAnimation();
								isgugedataFull = false;
								isjiroudataFull = false;
								iswaterdataFull = false;
								iskcaldataFull = false;
								iszhifangdataFull = false;
								noError = true;
							} else {
								// The weights are kept so that a later confirm saves them even if
								// the display changes.
								num1 = one;
								num2 = two;
								if (UserTools.chanageZhifang.equals("3")) {// 设置为3时只显示光晕动画
									startGuanyuanAnimation();
								} else {
									save1.setClickable(true);
									if (!isSave) {
										anim.start();
									}
									// This replaces the click listener on every 0xAA frame. The
									// dialog it opens matches the one used by the all-data path
									// below.
									save1.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
															AlertDialog.Builder builder = new AlertDialog.Builder(
																	getParent());
															builder.setTitle(R.string.wenxintishi);
															builder.setMessage(R.string.niyaoquedingma);
															builder.setPositiveButton(
																			R.string.queding,
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																					String zhifang = tv_zhifang
																							.getText()
																							.toString();
																					String water = tv_water
																							.getText()
																							.toString();
																					String jirou = tv_jirou
																							.getText()
																							.toString();
																					String guge = tv_guge
																							.getText()
																							.toString();
																					String kcal = tv_kcal
																							.getText()
																							.toString();
																					Log.d(TAG,
																							"User="
																									+ UserTools.user
																											.getId());
																					String sql = "insert into fatdata(user_id,date,zhifang,guge,jirou,kcal,water,weight_kg,weight_lb,weight_st,time) values(?,?,?,?,?,?,?,?,?,?,?)";
																					SimpleDateFormat sdf = new SimpleDateFormat(
																							"yyyy-MM-dd",
																							Locale.getDefault());
																					String shijian = sdf
																							.format(new Date());
																					SimpleDateFormat sdf_time = new SimpleDateFormat(
																							"HH:mm:ss",
																							Locale.getDefault());
																					String time = sdf_time
																							.format(new Date());
																					// Column order matches the SQL. kcal is stored as
																					// shown, while weight_st is derived from the lb
																					// value.
																					Object[] obj = {
																							UserTools.user
																									.getId(),
																							shijian,
																							chuLiData(zhifang),
																							chuLiData(guge),
																							chuLiData(jirou),
																							kcal,
																							chuLiData(water),
																							num1 + "",
																							num2 + "",
																							QDDanWeiHuanSuan
																									.lbTostByForm(num2),
																							time };

																					dbTool.insertDataObject(
																							sql,
																							obj);
																					isSave = true;
																					anim.stop();
																					save1.setBackgroundResource(R.anim.save);
																					save1.setClickable(false);
																					Log.d(TAG,
																							"num1="
																									+ num1);
																					Log.d(TAG,
																							"num2="
																									+ num2);
																					Toast.makeText(
																							getParent(),
																							R.string.baocunchengg,
																							Toast.LENGTH_SHORT)
																							.show();
																					guanyun.setVisibility(View.INVISIBLE);
																					Log.d(TAG,
																							"anim.stop()");
																				}
																			});
															builder.setNegativeButton(
																			R.string.negative,
																			null);
															builder.create()
																	.show();
														}

													});
								}
							}
						} else if ("ffffffb0".equals(hexTag)) {
							// 0xB0 carries body fat in bytes 2-3 and water in bytes 4-5, both as
							// tenths of a percent.
							tv_zhifang.setText(one + "%");
							tv_water.setText(two + "%");
							iszhifangdataFull = true;
							iswaterdataFull = true;
						} else if ("ffffffc0".equals(hexTag)) {

							// 0xC0 carries muscle in bytes 2-3, shown in tenths.
							tv_jirou.setText(one + "%");
							tv_guge.setText(Integer.parseInt(str2 + str1, 16)
									/ 10.0f + "%");
							isjiroudataFull = true;
							isgugedataFull = true;
						} else if ("ffffffd0".equals(hexTag)) {
							// Multiplying by ten undoes the tenths scaling. For example, 0x07,0xD0
							// gives 2000, then 200.0, then "2000".
							tv_kcal.setText((int) (one * 10) + "");
							iskcaldataFull = true;
						}

						// 第2字节为0x53时保存帧中的参数
						if ("53".equals(Integer.toHexString(list.get(1)))) {
							String hhr = Integer.toHexString(list.get(2));
							String hco = Integer.toHexString(list.get(3));
							String hci = Integer.toHexString(list.get(4));
							String tpi = Integer.toHexString(list.get(5));
							String hac = Integer.toHexString(list.get(6));
							DataStore.setData(FatActivity.this, "hhr", hhr);
							DataStore.setData(FatActivity.this, "hco", hco);
							DataStore.setData(FatActivity.this, "hci", hci);
							DataStore.setData(FatActivity.this, "tpi", tpi);
							DataStore.setData(FatActivity.this, "hac", hac);
						}
					} else if ("ffffffbe".equals(hexTag)
							|| "be".equals(hexTag)) {
						// The value is not padded, but parseInt does not need it. A byte of -1
						// gives "ffffffff", cut to "ff", which is 255.
						str1 = Integer.toHexString(list.get(2));
						if (str1.length() > 2) {
							str1 = str1.substring(str1.length() - 2);
						}

						// Byte 2 selects the error. A value of 0 shows Err-L and 255 (0xFF) shows
						// Err-H; any other value changes nothing. Both error cases set every full
						// flag but also clear noError, so the save block below stays skipped
						// until the next unsteady weight.
						int one = Integer.parseInt(str1, 16);
						Log.d(TAG, "______________________________ffffffbe=" + one);
						if (one == 0) {
							tv_guge.setText("Err-L");
							tv_jirou.setText("Err-L");
							tv_water.setText("Err-L");
							tv_kcal.setText("Err-L");
							tv_zhifang.setText("Err-L");
							isgugedataFull=true;
							isjiroudataFull=true;
							iswaterdataFull=true;
							iskcaldataFull=true;
							iszhifangdataFull=true;
							noError=false;
							isSave=false;
							anim.stop();
							save1.setBackgroundResource(R.anim.save);
							save1.setClickable(false);
							stopGuanyuanAnimation();
						} else if (one == 255) {
							tv_guge.setText("Err-H");
							tv_jirou.setText("Err-H");
							tv_water.setText("Err-H");
							tv_kcal.setText("Err-H");
							tv_zhifang.setText("Err-H");
							isgugedataFull=true;
							isjiroudataFull=true;
							iswaterdataFull=true;
							iskcaldataFull=true;
							iszhifangdataFull=true;
							noError=false;
							isSave=false;
							anim.stop();
							save1.setBackgroundResource(R.anim.save);
							save1.setClickable(false);
							stopGuanyuanAnimation();
						}
					}

					// Saving is offered only when fat, water, muscle, bone and kcal have all been
					// received and no error frame has been seen since the last unsteady weight. Each
					// listener click re-reads whatever the five text views show at that moment.
					if (isgugedataFull && isjiroudataFull && iswaterdataFull
							&& iskcaldataFull && iszhifangdataFull&&noError) {

						// Reached after any frame, including a tag-0 frame, once the conditions
						// hold. The listener is set again each time, and isSave keeps an already
						// saved weighing from blinking.
						stopGuanyuanAnimation();
						save1.setClickable(true);
						if (!isSave) {
							anim.start();
						}
						save1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										getParent());
								builder.setTitle(R.string.wenxintishi);
								builder.setMessage(R.string.niyaoquedingma);
								builder.setPositiveButton(R.string.queding,new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int which) {
												String zhifang = tv_zhifang.getText().toString();
												String water = tv_water.getText().toString();
												String jirou = tv_jirou.getText().toString();
												String guge = tv_guge.getText().toString();
												String kcal = tv_kcal.getText().toString();
												Log.d(TAG, "User="+ UserTools.user.getId());
												String sql = "insert into fatdata(user_id,date,zhifang,guge,jirou,kcal,water,weight_kg,weight_lb,weight_st,time) values(?,?,?,?,?,?,?,?,?,?,?)";
												SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
												String shijian = sdf.format(new Date());
												SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
												String time = sdf_time.format(new Date());
												Object[] obj = {UserTools.user.getId(),shijian,chuLiData(zhifang),chuLiData(guge),
																chuLiData(jirou),kcal,chuLiData(water),num1 + "",num2 + "",
																QDDanWeiHuanSuan.lbTostByForm(num2),time };
												dbTool.insertDataObject(sql,obj);
												isSave = true;
												anim.stop();
												save1.setBackgroundResource(R.anim.save);
												save1.setClickable(false);
												Log.d(TAG, "num1="+ num1);
												Log.d(TAG, "num2="+ num2);
												Toast.makeText(getParent(),R.string.baocunchengg,Toast.LENGTH_SHORT).show();
												guanyun.setVisibility(View.INVISIBLE);
												Log.d(TAG,"anim.stop()");
											}
										});
								builder.setNegativeButton(R.string.negative,null);
								builder.create().show();
							}
						});
					}
					// Clearing after every eighth byte keeps frames aligned to the byte stream. A
					// frame split across two reads is still joined.
					list.clear();
				}

			}
		}

		public void OnReadFail(String msg) {
			// A read failure marks the icon as disconnected and broadcasts the stored address
			// again, as OnFail does.
			isConn = false;
			blutoothicon.setBackgroundResource(R.drawable.bluetooth_q);
			blutoothicon.setSelected(false);
			if (SettingBeans.getFatBluetoothAddress() != null) {
				Intent intent = new Intent(QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS);
				Bundle bundle = new Bundle();
				bundle.putString(QDBluetoothTools.SELECTDEVICEADRESS,
						SettingBeans.getFatBluetoothAddress());
				intent.putExtras(bundle);
				sendBroadcast(intent);
			}
		};

	};

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	/**
	 * Cuts the text at "%": "23.5%" becomes "23.5". Text without "%" (empty before any body
	 * frame, or Err-L/Err-H) is kept as it is, as kcal is.
	 */
	private String chuLiData(String str) {
		int i = str.indexOf("%");
		return i < 0 ? str : str.substring(0, i);
	}
}
