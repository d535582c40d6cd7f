/*
 * Shows the stored users in a list and sends the chosen user onward, asking for that user's
 * password first when one is set. GengXin loads users through UserTools.getAllUser on create and
 * on restart, and hands off to UserNone when there are none. The click handlers index the same
 * listUser snapshot that the adapter shows. A tap stores UserTools.user and opens a screen picked
 * by UserTools.jinru and UserTools.chanageZhifang. A long press opens an edit/delete menu, and the
 * right button adds a user while fewer than 12 exist.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zallelio.healthmeter.bluetooth.QDBluetoothTools;
import cn.zallelio.healthmeter.entity.User;
import cn.zallelio.healthmeter.util.DataStore;
import cn.zallelio.healthmeter.util.MyApplication;
import cn.zallelio.healthmeter.util.UserTools;
import cn.veltaVel.healthmeter.R;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends Activity {

	private static final String TAG = "UserActivity";
	private ListView listView;
	private Button button_left;
	private Button button_right;
	private TextView text_middle;
	/**
	 * GengXin replaces this list wholesale; handlers read it by list position, so it must stay the
	 * same instance the current adapter shows.
	 */
	private List<User> listUser = new ArrayList<User>();
	/**
	 * dialog is the edit/delete menu, dialog1 the long-press password prompt and dialog2 the tap
	 * password prompt; onResume dismisses any that are still showing.
	 */
	private Dialog dialog;
	private Dialog dialog1;
	private Dialog dialog2;
	private List<Byte> list = new ArrayList<Byte>();

	private Handler handler;

	private boolean isBind = false;
	private boolean isConn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		init(); // 初始化页面
		// The entry mode is stored under "global" only when it is one of the two known values; any
		// other value leaves the stored setting as it was.
		if ("renti".equals(UserTools.jinru)) {
			DataStore.setData(getApplicationContext(), "global", UserTools.jinru);
		} else if ("zhifang".equals(UserTools.jinru)) {
				DataStore.setData(getApplicationContext(), "global", UserTools.jinru);
		}
	}

	private void init() {
		// Registering here lets MyApplication.exit(), called from the BACK confirmation, close
		// this screen too.
		MyApplication.getInstance().addActivity(this);
		// Must run before GengXin, which sets the adapter on listView.
		findViews();// 找到相对应的控件
		// 刷新listview
		GengXin();
		handler = new Handler();
		// listview点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Log.d(TAG, "OnItemClickListener");
				Log.d(TAG, "UserTools.jinru=" + UserTools.jinru);
				// The user is published to UserTools.user before any password check, so it stays
				// set even if the prompt is cancelled.
				UserTools.user = listUser.get(position);
				// 点击用户，判断字段是否为空，如果不为空，需要用户输入用户密码
				if (!"".equals(UserTools.user.getPassword())
						&& UserTools.user.getPassword() != null) {
					LinearLayout layout = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.userpass_alert, null);
					final EditText edit = (EditText) layout
							.findViewById(R.id.editUserPassAlert);
					final TextView text = (TextView) layout
							.findViewById(R.id.textError);
					text.setVisibility(View.GONE);
					Button btnOK = (Button) layout
							.findViewById(R.id.buttonQueding);
					Button btnQuxiao = (Button) layout
							.findViewById(R.id.buttonQuxiao);
					dialog2 = new AlertDialog.Builder(UserActivity.this)
							.setView(layout).create();
					btnQuxiao.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog2.cancel();
						}
					});
					btnOK.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Trimmed before comparison, so leading or trailing spaces in the
							// typed text are ignored here.
							final String str = edit.getText().toString().trim();
							// On a match the prompt is left open; the new activity covers it, and
							// onResume dismisses it when this screen comes back.
							if(UserTools.user.getPassword().equals(str)){
								text.setVisibility(View.GONE);
								if("renti".equals(UserTools.jinru)) {
									Intent intent = new Intent();
									intent.setClass(UserActivity.this, GroupWeightActivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("tag", 1);
									intent.putExtras(bundle);
									startActivity(intent);
								}else if ("zhifang".equals(UserTools.jinru)) {
									// In "zhifang" mode, a chanageZhifang value ending in "3"
									// opens ProgressBarSendActivity instead of GroupFatActivity;
									// both receive tag 1.
									if(UserTools.chanageZhifang.endsWith("3")){
										Intent intent = new Intent();
										intent.setClass(UserActivity.this, ProgressBarSendActivity.class);
										Bundle bundle = new Bundle();
										bundle.putInt("tag", 1);
										intent.putExtras(bundle);
										startActivity(intent);
									}else{
										Intent intent = new Intent();
										intent.setClass(UserActivity.this, GroupFatActivity.class);
										Bundle bundle = new Bundle();
										bundle.putInt("tag", 1);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							}else{
								// A wrong password shows the error line and keeps the dialog open
								// for another try.
								text.setVisibility(View.VISIBLE);
							}
						}
					});
					dialog2.show();
				} else { // 如果密码为空
					// Same routing as after a correct password; a jinru other than the two values
					// opens nothing.
					if("renti".equals(UserTools.jinru)) {
						Intent intent = new Intent(UserActivity.this, GroupWeightActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("tag", 1);
						intent.putExtras(bundle);
						startActivity(intent);
					}else if ("zhifang".equals(UserTools.jinru)) {
						if(UserTools.chanageZhifang.endsWith("3")){
							Intent intent = new Intent();
							intent.setClass(UserActivity.this, ProgressBarSendActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("tag", 1);
							intent.putExtras(bundle);
							startActivity(intent);
						}else {
							Intent intent = new Intent();
							intent.setClass(UserActivity.this, GroupFatActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("tag", 1);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			}

		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (listUser.get(position).getPassword() != null
						&& !"".equals(listUser.get(position).getPassword())) {
					LinearLayout layout = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.userpass_alert, null);
					final EditText edit = (EditText) layout
							.findViewById(R.id.editUserPassAlert);
					final TextView text = (TextView) layout
							.findViewById(R.id.textError);
					text.setVisibility(View.GONE);
					Button btnOK = (Button) layout
							.findViewById(R.id.buttonQueding);
					Button btnQuxiao = (Button) layout
							.findViewById(R.id.buttonQuxiao);
					dialog1 = new AlertDialog.Builder(UserActivity.this)
							.setView(layout).create();
					btnQuxiao.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog1.cancel();
						
						}
					});
					btnOK.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Not trimmed, unlike the tap prompt, so the typed text must match the
							// stored password exactly.
							final String str = edit.getText().toString();
							if (listUser.get(position).getPassword()
									.equals(str)) {
								// The keyboard is hidden before the prompt closes, because the
								// menu dialog opens right after.
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
								imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								dialog1.dismiss();
								// The position captured at long-press time is passed on, so the
								// menu acts on that row of listUser.
								showUserMenu(position);
							} else {
								text.setVisibility(View.VISIBLE);
							}
						}
					});
					dialog1.show();
				} else {
					showUserMenu(position);
				}

				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
			}
		});
		button_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int listuser = listUser.size();
				// With 11 users the add screen opens in insert mode; with 12 or more, only the
				// limit notice is shown.
				if (listuser < 12) {
					Intent intent = new Intent(UserActivity.this, UserInfo.class); // 创建Intent对象
					Bundle bundle = new Bundle();
					bundle.putString("state", "insert");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							UserActivity.this);
					builder.setTitle(R.string.wenxintishi);
					builder.setMessage(R.string.buneng12ge);
					builder.setNegativeButton(R.string.queding,
							null);
					builder.create().show();

				}
			}
		});

	}

	/**
	 * The menu's actions read listUser at the given position, so the list must not be reloaded
	 * between the long press and a click here.
	 */
	private void showUserMenu(final int position) {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.user_alert, null);
		Button btnDel = (Button) layout.findViewById(R.id.btnDel);
		Button btnUpdate = (Button) layout.findViewById(R.id.btnUpdate);
		Button btnQu = (Button) layout.findViewById(R.id.btnQu);
		// Dialog
		dialog = new AlertDialog.Builder(UserActivity.this).setView(layout)
				.create();

		btnQu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is closed first; deletion waits for the confirmation dialog.
				dialog.cancel();
				AlertDialog.Builder dia = new AlertDialog.Builder(
						UserActivity.this);
				dia.setTitle(R.string.wenxintishi);
				dia.setMessage(R.string.niquedingshanchugaiyonghuxinxima);
				dia.setNegativeButton(R.string.quxiao,
						null);
				dia.setPositiveButton(R.string.queding,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Deletes by the user's id. On success GengXin reloads the list,
								// which moves to UserNone if this was the last user.
								Boolean deleted = UserTools.getDeleteUser(
										UserActivity.this,
										listUser.get(position).getId());
								if (deleted) {
									GengXin();
									Toast.makeText(UserActivity.this,
											  R.string.shanchuchengg,
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(UserActivity.this,
											  R.string.shanchushibai,
											Toast.LENGTH_SHORT).show();
								}
							}
						});
				dia.create().show();
			}
		});
		btnUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(UserActivity.this, UserInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("state", "update");
				// The User object is passed whole for update mode; the menu stays open until
				// onResume dismisses it.
				bundle.putSerializable("user", listUser.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		dialog.show();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart");
		// Reloading on restart makes users added or changed in UserInfo appear on return.
		GengXin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		text_middle = (TextView) findViewById(R.id.text_middle);
		text_middle.setText(R.string.gerenxinxi);
		// 关闭仍在显示的对话框
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		if (dialog1 != null) {
			if (dialog1.isShowing()) {
				dialog1.dismiss();
			}
		}

		if (dialog2 != null) {
			if (dialog2.isShowing()) {
				dialog2.dismiss();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * listview item适配器
	 * 
	 */
	public class ItemAdapter extends BaseAdapter {
		/**
		 * Holds the list instance it was given; GengXin builds a new adapter on each refresh
		 * rather than notifying this one.
		 */
		private List<User> list;
		private Context context;

		public ItemAdapter(Context context, List<User> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the User; the click handlers read listUser directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View view = View.inflate(context, R.layout.user_listitem, null);
			ImageView image = (ImageView) view.findViewById(R.id.imgItem);
			TextView text = (TextView) view.findViewById(R.id.txtItem);
			text.setText(list.get(position).getName());
			Log.d(TAG, "list.get(position).getPhoto().length="
					+ list.get(position).getPhoto().length);
			// An empty photo array falls back to a drawable chosen from the sex field: img_addman
			// when it equals the checked literal, and img_addwoman for any other value.
			if (list.get(position).getPhoto().length > 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(list.get(position)
						.getPhoto(), 0, list.get(position).getPhoto().length);
				image.setBackgroundDrawable(new BitmapDrawable(bitmap));
			} else {
				Log.d(TAG, "list.get(position).getSex()="
						+ list.get(position).getSex());
				if (list.get(position).getSex().equals("男")) {
					image.setBackgroundResource(R.drawable.img_addman);
				} else {
					image.setBackgroundResource(R.drawable.img_addwoman);
				}

			}
			return view;
		}

	}

	private void GengXin() {
		listUser = UserTools.getAllUser(this);
		// With no users it opens UserNone and finishes; the adapter is still set on the empty list
		// before the activity closes.
		if (listUser.size() == 0) {
			Intent intent = new Intent(this, UserNone.class);
			startActivity(intent);
			finish();
		}
		listView.setAdapter(new ItemAdapter(this, listUser));
	}

	// 绑定页面上相对应的控件
	private void findViews() {
		button_left = (Button) findViewById(R.id.button_left);
		// The left header button loses its background and gets no listener here.
		button_left.setBackgroundDrawable(null);
		button_right = (Button) findViewById(R.id.button_right);
		button_right.setBackgroundResource(R.drawable.btn_adduser);
		listView = (ListView) findViewById(R.id.listViewUser);
	}

	/**
	 * Returns null for an empty array; otherwise BitmapFactory decodes the whole array, which also
	 * yields null when the bytes are not an image.
	 */
	public Bitmap Bytes2Bimap(byte[] b) {
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	// 设置返回销毁Activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For "renti", BACK never reaches super, so this screen is not closed by it; false is
		// returned. Every other key, and every key for any other jinru, goes to super, and its
		// result is returned.
		boolean flag = true;
		if (!"renti".equals(UserTools.jinru)) {
			Log.d(TAG, "UserTools.jinru=" + UserTools.jinru);
			flag = super.onKeyDown(keyCode, event);
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 发送关闭设备的广播
				Intent bleService = new Intent(QDBluetoothTools.ACTION_CLOSE_DEVICE);
				sendBroadcast(bleService);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UserActivity.this);
				builder.setTitle(R.string.wenxintishi);
				builder.setMessage(R.string.niquerenyaotuichuma);
				builder.setPositiveButton(R.string.queding,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Bluetooth is closed before MyApplication exits the registered
								// activities.
								QDBluetoothTools.closeBluetooth();
								MyApplication.getInstance().exit();
							}
						});
				builder.setNegativeButton(R.string.negative,
						null);
				builder.create().show();
				flag = false;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		}
		return flag;
	}
}
