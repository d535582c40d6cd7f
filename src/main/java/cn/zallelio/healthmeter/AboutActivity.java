/*
 * Shows a fixed about screen: onCreate inflates the layout, findViews looks up the title-bar views
 * and sets their text and background, then the left button is set to close the activity and the
 * body text is filled from a string resource. The right title-bar button is hidden, so the left
 * one is the only control on the bar.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.veltaVel.healthmeter.R;

public class AboutActivity extends Activity{
	
	private Button button_left; //左边按钮.	//返回
	private Button button_right;//右边按钮.   //不显示右边的按钮
	private TextView text_middle; //中间字样.  //显示中间的文字
	
	private TextView textAbout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViews();
		button_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { //返回
				AboutActivity.this.finish();
			}
		});
		
		textAbout.setText(R.string.guanyu);
	}
	
	/**
	 * Must run after setContentView, since findViewById searches the inflated layout and returns
	 * null before it exists.
	 */
	private void findViews() {
		button_left = (Button) findViewById(R.id.button_left); 
		button_right = (Button) findViewById(R.id.button_right); 
		text_middle = (TextView) findViewById(R.id.text_middle);
		button_left.setBackgroundResource(R.drawable.btn_backxml);
		button_left.setText(R.string.btn_back);
		button_right.setVisibility(View.GONE);   //不显示右边的按钮
		text_middle.setText(R.string.guanyurenticheng);  // 显示中间的文字
		
		textAbout = (TextView) findViewById(R.id.textAbout);
	}
}
