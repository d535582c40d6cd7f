/*
 * Offers the two scale types after manual pairing and records the choice. A tap sets
 * UserTools.jinru, copies the current paired address from SettingBeans into the weight or fat
 * slot, opens the next screen and finishes itself, so Back does not return here.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.util.UserTools;

/**
 * 手动配对后选择秤的类型：体重秤或体脂秤
 */
public class JinRuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jinru);
		TextView jinrurenti = (TextView) findViewById(R.id.jinrurenti);
		TextView jinruzhifang = (TextView) findViewById(R.id.jinruzhifang);
		jinrurenti.setText(R.string.jinrurenticheng);
		jinruzhifang.setText(R.string.jinruzhifangcheng);

		// 与BluetoothSetedActivity识别到秤后的处理相同
		jinrurenti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserTools.jinru = "renti";
				SettingBeans.setWeightBluetoothAddress(SettingBeans.getBluetoothAddress());
				startActivity(new Intent(JinRuActivity.this, UserActivity.class));
				finish();
			}
		});
		jinruzhifang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserTools.jinru = "zhifang";
				SettingBeans.setFatBluetoothAddress(SettingBeans.getBluetoothAddress());
				// The fat path opens FatChanageActivity rather than UserActivity, so a mode menu
				// comes before the user list.
				startActivity(new Intent(JinRuActivity.this, FatChanageActivity.class));
				finish();
			}
		});
	}
}
