/*
 * Edits one user profile in a mode chosen by the "state" extra. "insert" writes a new row through
 * DBTools and returns to the user list; "update" fills the form from a serialized User and saves
 * it through UserTools. Listeners tie the unit choice to the target-weight field, the password
 * toggle to both password boxes, and the photo view to the system picker, whose result is
 * re-encoded as PNG. save() checks name, height, password match and birth date before converting
 * the target weight into kg, lb and st texts.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.entity.User;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.util.DBTools;
import cn.zallelio.healthmeter.util.QDDanWeiHuanSuan;
import cn.zallelio.healthmeter.util.UserTools;
import cn.zallelio.healthmeter.view.QDWeightEditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 新建或修改用户信息
 */
public class UserInfo extends Activity {

	/**
	 * Request code that lets onActivityResult recognise the picker's reply.
	 */
	private static final int PICK_PHOTO = 1;
	/** 1千克 = 2.20462磅 */
	private static final double LB_PER_KG = 2.20462;

	private Button button_left, button_right;
	private TextView text_middle;
	private EditText name, birth, height, pass, rePass;
	private RadioGroup radioSex, radioUnit, radioTrueOrFalse;
	private CheckBox checkAsia;
	private QDWeightEditText infoMubiaotizhong;
	private ImageView imagePhone;

	// "insert"：新建；"update"：修改
	private String state;
	/**
	 * Set only in update mode, from the "user" extra; it stays null when inserting.
	 */
	private User user;
	// 头像的PNG数据，没有头像时为空数组
	private byte[] photo = new byte[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		// findViews must run before showUser: it sets the defaults (male, kg, no password) that
		// showUser then overwrites.
		findViews();
		Bundle bundle = getIntent().getExtras();
		// With no extras at all the screen creates a new user; any state other than "update" also
		// behaves as insert.
		state = bundle == null ? "insert" : bundle.getString("state", "insert");
		if ("update".equals(state)) {
			user = (User) bundle.getSerializable("user");
			text_middle.setText(R.string.gengaiyonghuxinxi);
			showUser();
		} else {
			text_middle.setText(R.string.chuangjianxinyonghu);
		}
	}

	private void findViews() {
		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);
		text_middle = (TextView) findViewById(R.id.text_middle);
		button_right.setText(R.string.baocun);
		name = (EditText) findViewById(R.id.name);
		radioSex = (RadioGroup) findViewById(R.id.radioSex);
		birth = (EditText) findViewById(R.id.birth);
		height = (EditText) findViewById(R.id.height);
		radioUnit = (RadioGroup) findViewById(R.id.radioUnit);
		checkAsia = (CheckBox) findViewById(R.id.checkAsia);
		infoMubiaotizhong = (QDWeightEditText) findViewById(R.id.infoMubiaotizhong);
		radioTrueOrFalse = (RadioGroup) findViewById(R.id.radioTrueOrFalse);
		pass = (EditText) findViewById(R.id.pass);
		rePass = (EditText) findViewById(R.id.rePass);
		imagePhone = (ImageView) findViewById(R.id.imagePhone);

		button_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		button_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// 目标体重的输入规则跟随所选单位
		radioUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// This also fires for the default kg check at the end of findViews, so the field
				// starts in kg mode.
				infoMubiaotizhong.setWeightType(getUnit());
			}
		});
		// 不设密码时，密码框不可输入
		radioTrueOrFalse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The default radioFalse check below also triggers this, so both boxes start
				// disabled.
				pass.setEnabled(checkedId == R.id.radioTrue);
				rePass.setEnabled(checkedId == R.id.radioTrue);
			}
		});
		imagePhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PHOTO);
			}
		});
		// Defaults are applied after the listeners are attached, so the unit and password
		// listeners run once for them.
		radioSex.check(R.id.radioMale);
		radioUnit.check(R.id.radioKg);
		radioTrueOrFalse.check(R.id.radioFalse);
	}

	/**
	 * 修改时把用户信息填入各控件
	 */
	private void showUser() {
		name.setText(user.getName());
		// Any sex other than "女" shows as male, matching save(), which writes only "女" or "男".
		radioSex.check("女".equals(user.getSex()) ? R.id.radioFemale : R.id.radioMale);
		birth.setText(user.getBirth());
		height.setText(String.valueOf(user.getHeight()));
		// lb and st have their own buttons; kg and any other unit fall back to the kg button.
		switch (user.getUnit()) {
		case lb:
			radioUnit.check(R.id.radioBang);
			break;
		case st:
			radioUnit.check(R.id.radioYingshi);
			break;
		default:
			radioUnit.check(R.id.radioKg);
			break;
		}
		checkAsia.setChecked("1".equals(user.getAsia()));
		String target = user.getMubiaoWeight(true);
		// "0:0" is the st text target() writes when no goal was given, so it is shown as an empty
		// field instead of a zero.
		infoMubiaotizhong.setText("0:0".equals(target) ? "" : target);
		// A null or empty password counts as none. The same text fills both boxes, so saving
		// without changes passes the match check.
		boolean hasPass = user.getPassword() != null && !"".equals(user.getPassword());
		radioTrueOrFalse.check(hasPass ? R.id.radioTrue : R.id.radioFalse);
		pass.setText(hasPass ? user.getPassword() : "");
		rePass.setText(hasPass ? user.getPassword() : "");
		// The existing photo bytes are kept in photo, so saving without picking a new image keeps
		// them.
		if (user.getPhoto() != null && user.getPhoto().length > 0) {
			photo = user.getPhoto();
			showPhoto(BitmapFactory.decodeByteArray(photo, 0, photo.length));
		}
	}

	private WeightType getUnit() {
		int id = radioUnit.getCheckedRadioButtonId();
		if (id == R.id.radioBang) {
			return WeightType.lb;
		} else if (id == R.id.radioYingshi) {
			return WeightType.st;
		}
		return WeightType.kg;
	}

	private void refuse(int message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 检查输入后新建或修改用户，目标体重按三种单位分别保存
	 */
	private void save() {
		String userName = name.getText().toString().trim();
		String userHeight = height.getText().toString().trim();
		String userBirth = birth.getText().toString().trim();
		if (userName.length() == 0 || userHeight.length() == 0) {
			refuse(R.string.shuruyouwu);
			return;
		}
		boolean hasPass = radioTrueOrFalse.getCheckedRadioButtonId() == R.id.radioTrue;
		// With the password option off, any typed text is ignored and an empty password is stored.
		String password = hasPass ? pass.getText().toString() : "";
		if (hasPass && !password.equals(rePass.getText().toString())) {
			refuse(R.string.buyizhi);
			return;
		}
		try {
			// Strict parsing rejects an impossible day, such as month 13, instead of rolling it
			// over. An empty birth field throws ParseException and is refused as well.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			format.setLenient(false);
			if (format.parse(userBirth).after(new Date())) {
				refuse(R.string.riqibunengchaoguodanqianriqi);
				return;
			}
		} catch (ParseException e) {
			refuse(R.string.shuruyouwu);
			return;
		}
		WeightType unit = getUnit();
		String[] target;
		try {
			// An unparsable target throws NumberFormatException, which becomes the same
			// input-error toast.
			target = target(unit, infoMubiaotizhong.getText().toString().trim());
		} catch (NumberFormatException e) {
			refuse(R.string.shuruyouwu);
			return;
		}
		String sex = radioSex.getCheckedRadioButtonId() == R.id.radioFemale ? "女" : "男";
		String asia = checkAsia.isChecked() ? "1" : "0";

		if ("update".equals(state)) {
			user.setName(userName);
			user.setSex(sex);
			user.setBirth(userBirth);
			user.setHeight(Integer.parseInt(userHeight));
			user.setPassword(password);
			user.setPhoto(photo);
			user.setUnit(unit);
			user.setAsia(asia);
			user.setMubiaoWeight_kg(target[0]);
			user.setMubiaoWeight_lb(target[1]);
			user.setMubiaoWeight_st(target[2]);
			UserTools.getUpdateUser(this, user);
			Toast.makeText(this, R.string.genxinchenggle, Toast.LENGTH_SHORT).show();
		} else {
			// The eleven placeholders match the eleven values below in column order; the unit is
			// stored by its enum name.
			String sql = "insert into User(name,sex,birth,height,password,photo,unit,asia,mubiaoweight_kg,mubiaoweight_lb,mubiaoweight_st) values(?,?,?,?,?,?,?,?,?,?,?)";
			new DBTools(this).insertDataObject(sql, new Object[] { userName, sex, userBirth,
					Integer.parseInt(userHeight), password, photo, unit.toString(), asia, target[0], target[1], target[2] });
			Toast.makeText(this, R.string.zhengjiachenggong, Toast.LENGTH_SHORT).show();
			// 新建后回到用户列表
			Intent intent = new Intent(this, UserActivity.class);
			// CLEAR_TOP brings back an existing UserActivity and closes whatever lies above it, so
			// Back does not return to the form.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * 目标体重的 {kg, lb, st:lb}；没有目标时为 {"", "", "0:0"}
	 */
	private static String[] target(WeightType unit, String text) {
		if (text.length() == 0) {
			return new String[] { "", "", "0:0" };
		}
		// Every branch goes through pounds. In kg, "70" stays as the kg text and gives 70 ×
		// 2.20462 = 154.3234 lb, stored as "154.3"; the st text comes from lbTostByForm.
		double lb;
		switch (unit) {
		case lb:
			lb = Double.parseDouble(text);
			// The typed lb text is kept as is: "154.3" gives 154.3 / 2.20462 ≈ 69.99, stored as
			// "70.0" kg.
			return new String[] { oneDecimal(lb / LB_PER_KG), text, QDDanWeiHuanSuan.lbTostByForm(lb) };
		case st:
			String[] split = text.split(":");
			// St is entered as "stones:pounds" with 14 lb to the stone. "11:0.3" gives 11 × 14 +
			// 0.3 = 154.3 lb and about 70.0 kg; a missing pound part counts as 0.
			lb = Double.parseDouble(split[0]) * 14 + (split.length > 1 ? Double.parseDouble(split[1]) : 0);
			return new String[] { oneDecimal(lb / LB_PER_KG), oneDecimal(lb), text };
		default:
			lb = Double.parseDouble(text) * LB_PER_KG;
			return new String[] { text, oneDecimal(lb), QDDanWeiHuanSuan.lbTostByForm(lb) };
		}
	}

	/**
	 * Rounds to one decimal by rounding tenths: 69.9894 becomes 700 tenths, printed as "70.0".
	 */
	private static String oneDecimal(double value) {
		return String.valueOf(Math.round(value * 10) / 10.0);
	}

	private void showPhoto(Bitmap bitmap) {
		if (bitmap != null) {
			imagePhone.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful reply to this screen's own pick request that carries a Uri is handled.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			Uri uri = data.getData();
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Whatever format was picked, the image is re-encoded as PNG, and PNG ignores the
				// quality value.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				photo = out.toByteArray();
				showPhoto(bitmap);
			}
		} catch (Exception e) {
			refuse(R.string.shuruyouwu);
		}
	}
}
