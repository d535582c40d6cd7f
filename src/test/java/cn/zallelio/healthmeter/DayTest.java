/*
 * Drives DayActivity for today in both modes, chosen by UserTools.jinru: weight rows list in
 * lin_data1 and fat rows in lin_data. Each test inserts rows directly and opens the screen with
 * the current instant as the "date" extra. It deletes the first row through its dialog and checks
 * both the list and the stored rows. The mail button must start nothing on an empty day.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.entity.FatData;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.util.DBTools;
import cn.zallelio.healthmeter.util.FatTools;
import cn.zallelio.healthmeter.util.UserTools;
import cn.zallelio.healthmeter.util.WeightTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DayTest {

	/**
	 * One instant feeds both the inserted rows' date and the screen's extra, so they agree on the
	 * day even near midnight.
	 */
	private final long now = System.currentTimeMillis();
	private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(now));
	private DBTools db;

	@Before
	public void setUp() {
		Host.freshProcess();
		db = new DBTools(RuntimeEnvironment.getApplication());
		UserTools.user = Host.addUser("周八", "女", 160, WeightType.kg, "", "", "", "");
	}

	private DayActivity open() {
		DayActivity activity = Robolectric.buildActivity(DayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DayActivity.class).putExtra("date", now)).setup().get();
		Host.settle();
		return activity;
	}

	private static void deleteFirst(LinearLayout rows) {
		// Tapping a row opens a dialog whose btnDel button removes that row.
		rows.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDel).performClick();
		Host.settle();
	}

	@Test
	public void weightModeListsTheDaysRowsAndDeletesOne() {
		UserTools.jinru = "renti";
		// Two identical weighings at different times give two rows for one day.
		for (String time : new String[] { "07:00:00", "21:00:00" }) {
			db.insertDataObject("insert into WeightData(user_id,date,weight_kg,weight_lb,weight_st,bmi,time) values(?,?,?,?,?,?,?)",
					new Object[] { UserTools.user.getId(), today, "58.5", "129.0", "9:3", 22.9, time });
		}
		LinearLayout rows = (LinearLayout) open().findViewById(R.id.lin_data1);
		assertEquals(2, rows.getChildCount());
		// The second child of a weight row shows the kg value followed by its unit.
		assertEquals("58.5 kg", ((TextView) ((LinearLayout) rows.getChildAt(0)).getChildAt(1)).getText().toString());

		deleteFirst(rows);
		assertEquals(1, rows.getChildCount());
		// One row must also remain in the database, not just on screen.
		assertEquals(1, WeightTools.getWeightAllData(RuntimeEnvironment.getApplication(), UserTools.user.getId(), today).size());
	}

	@Test
	public void fatModeListsTheDaysRowsDeletesOneAndMailsOneStillStored() {
		UserTools.jinru = "zhifang";
		String[][] kgAndTime = { { "58.5", "07:00:00" }, { "60.1", "21:00:00" } };
		for (String[] row : kgAndTime) {
			db.insertDataObject("insert into FatData(user_id,date,zhifang,guge,jirou,kcal,water,weight_kg,weight_lb,weight_st,time) values(?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { UserTools.user.getId(), today, 24.5, 2.4, 35.0, 1400, 0, row[0], "129.0", "9:3", row[1] });
		}
		DayActivity activity = open();
		LinearLayout rows = (LinearLayout) activity.findViewById(R.id.lin_data);
		assertEquals(2, rows.getChildCount());
		LinearLayout first = (LinearLayout) rows.getChildAt(0);
		assertEquals("24.5%", ((TextView) first.getChildAt(2)).getText().toString());
		// Child 2 shows the fat reading as "24.5%"; child 3 shows "-" for a row stored with water
		// 0.
		assertEquals("-", ((TextView) first.getChildAt(3)).getText().toString());

		deleteFirst(rows);
		assertEquals(1, rows.getChildCount());
		List<FatData> stored = FatTools.getFatAllData(RuntimeEnvironment.getApplication(), UserTools.user.getId(), today, null);
		assertEquals(1, stored.size());

		activity.findViewById(R.id.button_right).performClick();
		// The started intent carries the mail intent in EXTRA_INTENT; its text must begin with the
		// kg of the row still stored.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("体重是:" + stored.get(0).getWeigh_kg() + "kg"));
	}

	@Test
	public void mailingAnEmptyDaySendsNothingInEitherMode() {
		// Both modes are tried in turn on a day with no rows, and neither may start an intent.
		for (String mode : new String[] { "renti", "zhifang" }) {
			UserTools.jinru = mode;
			DayActivity activity = open();
			activity.findViewById(R.id.button_right).performClick();
			assertTrue(shadowOf(activity).getNextStartedActivity() == null);
		}
	}
}
