/*
 * Hosts the weight-management screens the same way: a four-tab radio group and a "tag" extra both
 * lead to swichActivity, which maps an index from 0 to 3 to an intent. onCreate uses findViews to
 * fill the inherited container field and the group, and registers the listener before reading the
 * extra. Indices 1 to 3 are passed to changeActivity inherited from QDActivityGroup, and index 0
 * starts UserActivity on its own.
 */
package cn.zallelio.healthmeter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.veltaVel.healthmeter.R;

/**
 * 体重管理activty
 */
@SuppressWarnings("deprecation")
public class GroupWeightActivity extends QDActivityGroup implements
		android.widget.RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;
	private RadioButton radioButton1;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_weight);
		findViews();
		radioGroup.setOnCheckedChangeListener(this);
		 radioButton1 = (RadioButton) findViewById(R.id.radio_button1);   
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A bundle without "tag" gives 0 here, so UserActivity is started. Tag 1 also marks
			// the weight tab as checked before its page is chosen.
			int tag = bundle.getInt("tag",0);
			
			if(tag == 1){
				radioButton1.setChecked(true);
			}
			swichActivity(tag);
		}
	}

	/**
	 * 获取to对象
	 * 
	 */
	private void findViews() {
		container = (LinearLayout) findViewById(R.id.containerBody);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
	}

	/**
	 * 选择不同的界面
	 * 
	 * @param index
	 *            0：用户页面；1：体重页面；2：秤页面；3：更多
	 */
	private void swichActivity(int index) {
		Intent intent;
		// An index below 0 or above 3 falls through every case and changes nothing.
		switch (index) {
		case 0:
			intent = new Intent(this, UserActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(GroupWeightActivity.this, WeightActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			changeActivity(intent);
			break;
		case 2:
			intent = new Intent(GroupWeightActivity.this, ScaleWeightActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			changeActivity(intent);
			break;
		case 3:
			intent = new Intent(GroupWeightActivity.this, MoreActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			changeActivity(intent);
			break;

		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tab ids map one to one onto indices 0 to 3. Any other id is ignored.
		switch (checkedId) {
		case R.id.radio_button0:
			swichActivity(0);
			break;
		case R.id.radio_button1:
			swichActivity(1);
			break;
		case R.id.radio_button2:
			swichActivity(2);
			break;
		case R.id.radio_button3:
			swichActivity(3);
			break;
	
		}

	}

}
