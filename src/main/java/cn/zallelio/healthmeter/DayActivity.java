/*
 * Shows one day's saved measurements for the current user, with each record drawn as a vertical
 * strip of cells. The mode comes from UserTools.jinru: "zhifang" gives an eight-column body-fat
 * table, and anything else gives a four-column weight table. onCreate calls init, which picks the
 * layout and reads the day's timestamp. It then loads that day's records through FatTools or
 * WeightTools, turns each record into a String array and builds the strips. Tapping a strip offers
 * a delete; afterwards a worker thread posts message 9 to the handler made in onResume, which
 * clears the container and reloads. The right button emails the first loaded record.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zallelio.healthmeter.entity.FatData;
import cn.zallelio.healthmeter.entity.WeightData;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.util.DBTools;
import cn.zallelio.healthmeter.util.FatTools;
import cn.zallelio.healthmeter.util.UserTools;
import cn.zallelio.healthmeter.util.WeightTools;
import cn.veltaVel.healthmeter.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DayActivity extends Activity{
	private DBTools db;

	/**
	 * Millisecond timestamp of the day shown, taken from the "date" extra; 0 (the epoch) when the
	 * extra is missing. It feeds both query keys.
	 */
	private long time;

	/**
	 * Header cells of the fat table; they are assigned only in fat mode.
	 */
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
	private int num1;
	/**
	 * init assigns lindata and linearlayout only in fat mode, and lindata1 and linearlayout1 only
	 * in weight mode; the other pair stays null for the whole life of the activity.
	 */
	private LinearLayout lindata, lindata1, linearlayout, linearlayout1;
	/**
	 * Created in onResume; the delete callbacks send their reload message through whichever
	 * instance is current when they run.
	 */
	private Handler handler;
	/**
	 * The fat records last loaded; the send button reads this field when clicked, not the list it
	 * was built from.
	 */
	private List<FatData> listFat;

	private List<FatData> list = new ArrayList<FatData>();
	/**
	 * format1 gives the yyyy-MM-dd date key that both queries use; format2 gives the clock part,
	 * which only the fat query and the debug prints use.
	 */
	private SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
	private SimpleDateFormat format2 = new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
	/**
	 * Starts as an empty list rather than null, so the send button's isEmpty check also works in
	 * fat mode, where this list is never loaded.
	 */
	private List<WeightData> wd = new ArrayList<WeightData>();
	private ListView lv2;
	
	/**
	 * Must run before any data is drawn, because it sets the content view and assigns the
	 * containers that setfatData and setrenti append to. Both layouts must provide text_middle,
	 * button_left and button_right, since those ids are looked up after the branch.
	 */
	private void init() {
		if (UserTools.jinru.equals("zhifang")) {
			
			setContentView(R.layout.day);
			tv1 = (TextView) findViewById(R.id.textview1);
			tv2 = (TextView) findViewById(R.id.textview2);
			tv3 = (TextView) findViewById(R.id.textview3);
			tv4 = (TextView) findViewById(R.id.textview4);
			tv5 = (TextView) findViewById(R.id.textview5);
			tv6 = (TextView) findViewById(R.id.textview6);
			tv7 = (TextView) findViewById(R.id.textview7);
			tv8 = (TextView) findViewById(R.id.textview8);
			lindata = (LinearLayout) findViewById(R.id.lin_data);
			linearlayout = (LinearLayout) findViewById(R.id.linear);
			

			tv1.setText(R.string.day_0001);
			tv2.setText(R.string.day_0002);
			tv3.setText(R.string.day_0006);
			tv4.setText(R.string.day_0007);
			tv5.setText(R.string.day_0008);
			tv6.setText(R.string.day_0009);
			tv7.setText(R.string.day_0005);
			tv8.setText(R.string.day_0004);
			
		} else {
			setContentView(R.layout.day_other);
			linearlayout1=(LinearLayout) findViewById(R.id.linear1);
			lindata1 = (LinearLayout) findViewById(R.id.lin_data1);
			TextView text1 = (TextView)findViewById(R.id.text1);
			TextView text2 = (TextView)findViewById(R.id.text2);
			TextView text3 = (TextView)findViewById(R.id.text3);
			TextView text4 = (TextView)findViewById(R.id.text4);
			text1.setText(R.string.day_0001);
			text2.setText(R.string.day_0002);
			text3.setText(R.string.day_0003);
			text4.setText(R.string.day_0004);
			
		}
		((TextView)findViewById(R.id.text_middle)).setText(R.string.History);
		// Read here, after the layout is chosen, so that onCreate's queries and the handler's
		// reloads all use the same day.
		time = this.getIntent().getLongExtra("date", 0);
		
		Button btn1 = (Button) findViewById(R.id.button_left);
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DayActivity.this.finish();
			}
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init comes first: without it lindata or lindata1 would be null when the rows are added.
		init();
		
		if (UserTools.jinru.equals("zhifang")) {
			// The fat query is also handed the clock time (HH:mm:ss) of the timestamp, but like the
			// weight query below it matches the date only.
			listFat=FatTools.getFatAllData(
					DayActivity.this, UserTools.user.getId(),format1.format(new Date(time)),
					format2.format(new Date(time)));
			setfatData(fatDataTostr(listFat));
		}else{
			// The weight query is keyed by user id and date alone, so every weight record of that
			// day is returned.
			wd=WeightTools.getWeightAllData(DayActivity.this, UserTools.user.getId(),format1.format(new Date(time)));
			setrenti(rentiData(wd));
		}
		
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		// The no-argument Handler binds to the looper of the thread that creates it, here the main
		// thread. A message sent from a worker thread is therefore handled on the UI thread, where
		// the views may be changed. A new handler replaces the old one on every resume.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 9 is the only code that is handled; any other message is ignored.
				if (msg.what == 9) {
					if (UserTools.jinru.equals("zhifang")) {
						// The old strips are removed first; otherwise the reloaded records would
						// be appended after them and every record would appear twice.
						lindata.removeAllViews();
						// Reassigns the listFat field, so the send button sees the reloaded list.
						listFat=FatTools.getFatAllData(
								DayActivity.this, UserTools.user.getId(),format1.format(new Date(time)),
								format2.format(new Date(time)));
						setfatData(fatDataTostr(listFat));
					}else{
						lindata1.removeAllViews();
						// Reassigns the wd field, so the send button sees the reloaded list.
						wd=WeightTools.getWeightAllData(DayActivity.this, UserTools.user.getId(),format1.format(new Date(time)));
						setrenti(rentiData(wd));
					}
				}
			}
		};

	}

	/**
	 * Turns each weight record into {row number from 1, weight in the user's unit plus that unit's
	 * label, BMI, time}. For example, the third record of a kg user with 70.5 kg gives {"3", "70.5
	 * " + label, bmi, time}. A unit outside the three cases leaves the second cell null.
	 */
	private List<String[]> rentiData(List<WeightData> wd2) {
		System.out.println("wd=" + wd.size());
		int count = 1;
		List<String[]> list1 = new ArrayList<String[]>();
		for (WeightData weightData : wd2) {
			String array[] = new String[4];
			array[0] = "" + count++;
			switch (UserTools.user.getUnit()) {
				case kg: 
					array[1] = weightData.getWeigh_kg() +" "+UserTools.user.getUnit().getValue();
					break;
				case lb: 
					array[1] = weightData.getWeigh_lb() +" "+UserTools.user.getUnit().getValue(); 
					break;
				case st: 
					array[1] = weightData.getWeigh_st() +" "+UserTools.user.getUnit().getValue(); 
					break;
				
			}
			array[2] =weightData.getBmi()+"";
			// Time must stay the last cell, because the delete handler uses the last element of a
			// row as the key for the record it removes.
			array[3] =weightData.getTime()+"";
			list1.add(array);
		}
		return list1;
	}

	/**
	 * 人体模式
	 * @param list2
	 */
	private void setrenti(List<String[]> list2) {
		// Builds one vertical strip per row and appends it to lindata1. Each strip holds a cell of
		// fixed size (history_width by history_height) for every element of its array.
		for (int index = 0; index < list2.size(); index++) {
			final LinearLayout linearLayout = new LinearLayout(this);

			// A LinearLayout created this way has no layout params yet, so the null branch
			// supplies WRAP_CONTENT by FILL_PARENT.
			ViewGroup.LayoutParams lp1 = linearLayout.getLayoutParams();
			if (lp1 == null) {
				lp1 = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.FILL_PARENT);
			}
			// The view id doubles as the row index into list2, so the click handler can find this
			// strip's row without capturing index.
			linearLayout.setId(index);
			linearLayout.setLayoutParams(lp1);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			for (String cell : list2.get(index)) {
				TextView childTextView = new TextView(this);
				childTextView.setBackgroundResource(R.drawable.text_bg);
				childTextView.setGravity(Gravity.CENTER);
				childTextView.setTextColor(Color.WHITE);
				childTextView.setTextSize(19);
				childTextView.setText(cell);
				ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(
						getResources().getDimensionPixelSize(
								R.dimen.history_width),
						getResources().getDimensionPixelSize(
								R.dimen.history_height));
				childTextView.setLayoutParams(lp2);
				linearLayout.addView(childTextView);
			}
			lindata1.addView(linearLayout);
			num1=index;
			linearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog layout is inflated without a parent, and each tap inflates and
					// shows a fresh dialog.
					LinearLayout layout = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.delet_day, null);
					final Button btnDel = (Button) layout
							.findViewById(R.id.btnDel);
					Button btnQu = (Button) layout.findViewById(R.id.btnQu);
					final Dialog dialog = new AlertDialog.Builder(
							DayActivity.this).setView(layout).create();

					dialog.show();
					btnQu.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();

						}

					});
					btnDel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
							// The last cell of the row is the record's time string, and it is the
							// only key passed to the delete.
							String	time1 = list2.get(linearLayout.getId())[list2
									.get(linearLayout.getId()).length - 1];
							boolean flag=WeightTools.getDeleteData(
									DayActivity.this,
									time1);
							
							// Both outcomes show whether the delete went through and trigger a
							// reload through message 9.
							if (flag) {
								// The message is posted from a new thread, but handleMessage still
								// runs on the main thread, so the rebuild happens on the UI
								// thread.
								new Thread(new Runnable() {

									@Override
									public void run() {
										Message msg=new Message();
										msg.what=9;
										handler.sendMessage(msg);
									
									}
								}).start();
								Toast.makeText(
										DayActivity.this,R.string.shanchuchengg, Toast.LENGTH_SHORT)
										.show();
							}else{
								Toast.makeText(
										DayActivity.this,R.string.shanchushibai, Toast.LENGTH_SHORT)
										.show();
								new Thread(new Runnable() {

									@Override
									public void run() {
										Message msg=new Message();
										msg.what=9;
										handler.sendMessage(msg);
									}
								}).start();
								Message msg=new Message();
								msg.what=9;
								handler.sendMessage(msg);
							}

						}

					});
				}

			});

		}

		// This is registered again on every rebuild. At click time it sends the first record in
		// wd; an empty day has nothing to send.
		Button btn2 = (Button) findViewById(R.id.button_right);
		// The listener set here replaces the one from the previous rebuild, because a view holds
		// only one click listener.
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wd.isEmpty()) {
					return;
				}
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.biaoti));
				// The body always uses the kg weight and the BMI, whatever unit the table shows.
				emailIntent.putExtra(Intent.EXTRA_TEXT, "体重是:"+wd.get(0).getWeigh_kg()+"\n"+"bmi:"+wd.get(0).getBmi());
 
				// 调用系统发送邮件
				startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));

				
			}
		});

	}

	/**
	 * Turns each fat record into eight cells: row number, weight in the user's unit plus label,
	 * fat, water, muscle and bone with "%", calories, and time last. A zero reading shows as "-":
	 * for example water 0 becomes "-" and fat 22.5 becomes "22.5%". Calories get no suffix.
	 */
	public List<String[]>  fatDataTostr(List<FatData> listFat) {
		int count = 1;
		System.out.println("listFat=" + listFat.size());
		List<String[]> list1 = new ArrayList<String[]>();
		for (FatData fatData : listFat) {
			String array[] = new String[8];
			array[0] = "" + count++;
			switch (UserTools.user.getUnit()) {
				case kg: 
					array[1] = fatData.getWeigh_kg() +" "+UserTools.user.getUnit().getValue();
					break;
				case lb: 
					array[1] = fatData.getWeigh_lb() +" "+UserTools.user.getUnit().getValue(); 
					break;
				case st: 
					array[1] = fatData.getWeigh_st() +" "+UserTools.user.getUnit().getValue(); 
					break;
				
			}
			array[2] =fatData.getFatData()== 0 ? "-": fatData.getFatData()+"%";			
			array[3] =fatData.getWater()== 0 ? "-": fatData.getWater()+"%";
			array[4] =fatData.getMuscle()== 0 ? "-": fatData.getMuscle()+"%";			
			array[5] =fatData.getBone()== 0 ? "-": fatData.getBone()+"%";				
			array[6] =fatData.getKaluli()== 0 ? "-": fatData.getKaluli()+"";		
			array[7] =fatData.getTime()+"";
			list1.add(array);
		}
		return list1;
	}

	/**
	 * Works like setrenti, but appends to lindata and deletes through FatTools. The row arrays
	 * come from fatDataTostr, so the last cell is again the time key.
	 */
	public void setfatData(List<String[]> list1) {
	
		for (int index = 0; index < list1.size(); index++) {
			final LinearLayout linearLayout = new LinearLayout(this);

			ViewGroup.LayoutParams lp1 = linearLayout.getLayoutParams();
			if (lp1 == null) {
				lp1 = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.FILL_PARENT);
			}
			linearLayout.setId(index);
			linearLayout.setLayoutParams(lp1);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			for (String cell : list1.get(index)) {
				TextView childTextView = new TextView(this);
				childTextView.setBackgroundResource(R.drawable.text_bg);
				childTextView.setGravity(Gravity.CENTER);
				childTextView.setTextColor(Color.WHITE);
				childTextView.setTextSize(19);
				childTextView.setText(cell);
				ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(
						getResources().getDimensionPixelSize(
								R.dimen.history_width),
						getResources().getDimensionPixelSize(
								R.dimen.history_height));
				childTextView.setLayoutParams(lp2);
				linearLayout.addView(childTextView);
			}
			lindata.addView(linearLayout);
			num1=index;
			linearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LinearLayout layout = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.delet_day, null);
					final Button btnDel = (Button) layout
							.findViewById(R.id.btnDel);
					Button btnQu = (Button) layout.findViewById(R.id.btnQu);
					final Dialog dialog = new AlertDialog.Builder(
							DayActivity.this).setView(layout).create();

					dialog.show();
					// This local re-reads the "date" extra and hides the field of the same name
					// inside this listener; only the two prints after the delete use it.
					long time = DayActivity.this.getIntent().getLongExtra(
							"date", 0);
					btnQu.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();

						}

					});
					btnDel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
							// Index is the strip's view id, and the key is the row's last cell,
							// its time string.
							String	time1 = list1.get(linearLayout.getId())[list1
									.get(linearLayout.getId()).length - 1];
							boolean flag=FatTools.getDeleteData(
									DayActivity.this,
									time1);
							
							// These prints show the date and clock parts of the local timestamp,
							// not the deleted record's time.
							System.out.println(format1.format(new Date(time)));
							System.out.println(format2.format(new Date(time)));
							if (flag) {
								new Thread(new Runnable() {

									@Override
									public void run() {
										Message msg=new Message();
										msg.what=9;
										handler.sendMessage(msg);
									
									}
								}).start();
								Toast.makeText(
										DayActivity.this,R.string.shanchuchengg, Toast.LENGTH_SHORT)
										.show();
							}else{
								new Thread(new Runnable() {

									@Override
									public void run() {
										Message msg=new Message();
										msg.what=9;
										handler.sendMessage(msg);
									
									
									}
								}).start();
								Toast.makeText(
										DayActivity.this,R.string.shanchushibai, Toast.LENGTH_SHORT)
										.show();
							}
						}

					});
				}

			});

		}

		// At click time this reads the listFat field, the list last loaded, and sends its first
		// record; an empty list has nothing to send.
		Button btn2 = (Button) findViewById(R.id.button_right);
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listFat.isEmpty()) {
					return;
				}
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.biaoti));
				// Unlike the table, this text always uses kg and prints zero readings as 0 rather
				// than "-"; calories carry no unit.
				emailIntent.putExtra(Intent.EXTRA_TEXT, "体重是:"+listFat.get(0).getWeigh_kg()+"kg\n"+"水分:"+listFat.get(0).getWater()+"%\n"+"脂肪值:"+listFat.get(0).getFatData()
						+"%\n"+"肌肉值:"+listFat.get(0).getMuscle()+"%\n"+"骨骼值:"+listFat.get(0).getBone()+"%\n"+"卡路里值:"+listFat.get(0).getKaluli());
              
				// 调用系统发送邮件
				startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
				
			}
		});
	}
}
