/*
 * A menu screen with three entries. Each entry opens UserActivity, or UserNone when no user is
 * stored, after setting UserTools.chanageZhifang: fatcetizhong and fatchaxun set "1", and
 * fatcerentichengfen sets "3". onResume calls init every time, so the layout, the listeners and
 * the user list from UserTools.getAllUser are rebuilt whenever the screen comes back to the front.
 * A user added on another screen therefore counts on return. Back asks for confirmation before the
 * whole app exits.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.zallelio.healthmeter.bluetooth.QDBluetoothTools;
import cn.zallelio.healthmeter.entity.User;
import cn.zallelio.healthmeter.util.MyApplication;
import cn.zallelio.healthmeter.util.UserTools;
import cn.veltaVel.healthmeter.R;

import java.util.List;

public class FatChanageActivity extends Activity {
	
	private TextView fatcetizhong;
	private TextView fatcerentichengfen;
	private TextView fatchaxun;
	/**
	 * Filled at the end of init, which runs before any of its click listeners can fire.
	 */
	private List<User> listUser;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No layout is set here; init sets it in onResume, which runs after onCreate.
		super.onCreate(savedInstanceState);
		
	}
	private void init() {
		setContentView(R.layout.activity_fat_chanage);
		// Registers with MyApplication, whose exit() is what the back dialog's positive button
		// calls.
		MyApplication.getInstance().addActivity(this);
	    findViews();
	    fatcetizhong.setOnClickListener(new ChaOnclickListener());
	    fatchaxun.setOnClickListener(new ChaOnclickListener());
	   fatcerentichengfen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Intent intent = new Intent();
				// Only the number of stored users matters here; a count of zero leads to UserNone.
				if (listUser.size()>0) {
					intent.setClass(FatChanageActivity.this, UserActivity.class);
				}else{
					intent.setClass(FatChanageActivity.this, UserNone.class);
				}
				UserTools.chanageZhifang="3";
				startActivity(intent);
			}
		});
	   fatcetizhong.setText(R.string.fatcetizhong);
	   fatcerentichengfen.setText(R.string.fatcerentichengfen);
	   fatchaxun.setText(R.string.fatchaxun);
	   listUser=UserTools.getAllUser(this);
	}
	private void findViews() {
		fatcetizhong = (TextView)findViewById(R.id.fatcetizhong);
		fatcerentichengfen = (TextView)findViewById(R.id.fatcerentichengfen);
		fatchaxun = (TextView)findViewById(R.id.fatchaxun);
	}

	@Override
	protected void onResume() {		
		super.onResume();
		init();
	}
	
	public class ChaOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if (listUser.size()>0) {
				intent.setClass(FatChanageActivity.this, UserActivity.class);
			}else{
				intent.setClass(FatChanageActivity.this, UserNone.class);
			}
			UserTools.chanageZhifang="1";
			startActivity(intent);
		}
		
	}
	
	
	/**
	 * Back opens an exit confirmation instead of calling super. Every other key goes to super.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		// Becomes false once the dialog is shown, so the && on the return line skips super and
		// Back does not close the screen.
		boolean flag = true;
        if(keyCode == KeyEvent.KEYCODE_BACK )      
        {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.wenxintishi);
			builder.setMessage(R.string.niquerenyaotuichuma);
			builder.setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    Intent intent = new Intent(QDBluetoothTools.ACTION_CLOSE_DEVICE);
				    sendBroadcast(intent);
				    QDBluetoothTools.closeBluetooth();
				    
				    // The app is told to exit only after the device-close broadcast has been sent
				    // and Bluetooth has been closed.
				    MyApplication.getInstance().exit();
					
				}
			});
			// With a null listener the negative button just closes the dialog and leaves the
			// screen open.
			builder.setNegativeButton(R.string.negative, null);
			builder.create().show();
			flag = false;
		}
		return flag && super.onKeyDown(keyCode, event);
    }
	
}
