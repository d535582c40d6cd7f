/*
 * Hosts the fat-management screens behind a tab radio group. The "tag" extra picks the first
 * screen, and tab changes pick later ones. onCreate sets the layout and uses findViews to fill the
 * inherited container field and the group. It then registers itself as the group's listener before
 * reading the extra. Both the extra and each checked tab end in swichActivity, which turns an
 * index from 0 to 4 into an intent. Indices 1 to 4 go to changeActivity inherited from
 * QDActivityGroup, while 0 starts UserActivity as a separate activity.
 */
package cn.zallelio.healthmeter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.veltaVel.healthmeter.R;

/**
 * 脂肪管理activty
 */
@SuppressWarnings("deprecation")
public class GroupFatActivity extends QDActivityGroup implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	RadioButton radioButton1;
	Handler handler;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_fat);
		findViews();
		radioGroup.setOnCheckedChangeListener(this);
		Bundle bundle = getIntent().getExtras();
		radioButton1 = (RadioButton) findViewById(R.id.radio_fatchengzhong);
		// With no extras, no inner page is chosen here. When extras exist but lack "tag", getInt
		// returns 0 and UserActivity is started.
		if (bundle != null) {
			int tag = bundle.getInt("tag");
			if (tag == 1) {
				radioButton1.setChecked(true);
			}
			swichActivity(tag);
		}
	}

	/**
	 * 获取到对象
	 */
	private void findViews() {
		container = (LinearLayout) findViewById(R.id.containerBody1);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
	}

	/**
	 * 选择不同的界面
	 * 
	 * @param index
	 *            0：用户页面；1：脂肪页面；2：秤页面；3：心功能；4:更多
	 */
	private void swichActivity(int index) {
		Intent intent;
		// An index outside 0 to 4 matches no case, and nothing is started.
		switch (index) {
		case 0:
			intent = new Intent(this, UserActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(GroupFatActivity.this, FatActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			changeActivity(intent);
			break;
		case 2:
			intent = new Intent(GroupFatActivity.this, ScaleFatActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			changeActivity(intent);
			break;
		case 3:
			intent = new Intent(GroupFatActivity.this, HeartActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			changeActivity(intent);
			break;
		case 4:
			intent = new Intent(GroupFatActivity.this, MoreActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			changeActivity(intent);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id maps to the index of its page, in the order given in the javadoc of
		// swichActivity. An id not listed is ignored.
		switch (checkedId) {
		case R.id.radio_fatuser:
			swichActivity(0);
			break;
		case R.id.radio_fatchengzhong:
			swichActivity(1);
			break;
		case R.id.radio_fatscale:
			swichActivity(2);
			break;
		case R.id.radio_fatxingongneng:
			swichActivity(3);
			break;
		case R.id.radio_fatmore:
			swichActivity(4);
			break;
		}
	}
}
