/*
 * Builds the More list from two parallel resource arrays and routes a tapped row by its text
 * resource. Troubleshooting, history, Bluetooth pairing and About each open their own screen.
 * Every other row opens ManualActivity1 with the row position as its chapter tag. The header's
 * side buttons are hidden, leaving only the title.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.Manual.ManualActivity1;
import cn.zallelio.healthmeter.adapter.MoreAdapter;

/**
 * 更多：说明书、疑难解答、历史记录、蓝牙配对和关于
 */
public class MoreActivity extends Activity {

	// 前五项是说明书的五章，对应ManualActivity1的tag 0-4
	private static final int[] TEXTS = { R.string.diff1, R.string.diff2, R.string.diff3, R.string.diff4,
			R.string.diff5, R.string.difficult00, R.string.History, R.string.activity_bluetooth_seted_title,
			R.string.guanyu };
	/**
	 * Nine entries, one for each TEXTS entry in the same order.
	 */
	private static final int[] IMAGES = { R.drawable.more_list, R.drawable.more_list, R.drawable.more_list,
			R.drawable.more_list, R.drawable.more_list, R.drawable.icon_yinanjieda, R.drawable.icon_clock,
			R.drawable.icon_search, R.drawable.icon_guanyu };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		findViewById(R.id.button_left).setVisibility(View.GONE);
		findViewById(R.id.button_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.text_middle)).setText(R.string.more);

		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new MoreAdapter(this, R.layout.more_list_item, TEXTS, R.id.textView1, IMAGES));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				// Matching on the resource id keeps the four special rows working if TEXTS is
				// reordered. Only the manual chapters depend on position, because the default case
				// passes the position as the tag.
				switch (TEXTS[position]) {
				case R.string.difficult00:
					intent = new Intent(MoreActivity.this, DifficultActivity.class);
					break;
				case R.string.History:
					intent = new Intent(MoreActivity.this, DayActivity.class);
					// DayActivity receives the present instant as a millisecond long, so it opens
					// on today.
					intent.putExtra("date", System.currentTimeMillis());
					break;
				case R.string.activity_bluetooth_seted_title:
					intent = new Intent(MoreActivity.this, BluetoothSetedOldActivity.class);
					break;
				case R.string.guanyu:
					intent = new Intent(MoreActivity.this, AboutActivity.class);
					break;
				default:
					intent = new Intent(MoreActivity.this, ManualActivity1.class);
					intent.putExtra("tag", position);
					break;
				}
				startActivity(intent);
			}
		});
	}
}
