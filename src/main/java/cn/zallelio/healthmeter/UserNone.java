/*
 * Landing screen shown when no users are stored. It offers adding a first user through UserInfo in
 * insert mode, or opening AboutActivity. It finishes itself on every pause, and on restart it also
 * finishes once at least one user exists.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.healthmeter.entity.User;
import cn.zallelio.healthmeter.util.UserTools;
import cn.veltaVel.healthmeter.R;

import java.util.List;

/**
 * 当用户表非用户时候，展示用户界面的登录页
 *   
 */
public class UserNone extends Activity {
	private Button button_left;
	private Button button_right;
	private TextView text_middle;
	private LinearLayout linear1;
	private LinearLayout linear2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usernone);
		findViews();
		Log.d("--->", "dddd");
	}

	private void findViews() {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		text_middle = (TextView) findViewById(R.id.text_middle);
		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);
		text_middle.setText(R.string.user);
		// Both header buttons are hidden, so this screen has no header actions.
		button_left.setVisibility(View.GONE);
		button_right.setVisibility(View.GONE);
		clickListener();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		List<User> list = UserTools.getAllUser(UserNone.this);
		// Leaves as soon as at least one user is stored.
		if (list.size() > 0) {
			finish();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause, including when UserInfo or AboutActivity opens, keeps this
		// screen from staying under them in the back stack.
		finish();
	}

	private void clickListener() {
		linear1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserNone.this, UserInfo.class);
				Bundle bundle = new Bundle();
				// Insert mode, the same state UserActivity passes when adding a user.
				bundle.putString("state", "insert");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		linear2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserNone.this, AboutActivity.class);
				startActivity(intent);
			}
		});
	}
}
