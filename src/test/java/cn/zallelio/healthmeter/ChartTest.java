/*
 * Checks the weight and fat chart screens against rows written straight into the database for a
 * user with a 70 kg goal. Only the current user's recent rows may be plotted, labels must show the
 * stored value, and switching views changes the plotted series. Private chart state is read by
 * reflection, and labels are collected by drawing the chart onto a canvas that records every text
 * instead of painting it.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.util.DBTools;
import cn.zallelio.healthmeter.util.UserTools;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
	private final String longAgo = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
			.format(new Date(System.currentTimeMillis() - 400L * 24 * 3600 * 1000));
	private DBTools db;

	@Before
	public void setUp() {
		Host.freshProcess();
		db = new DBTools(RuntimeEnvironment.getApplication());
		// The goal is given in all three units (70 kg, 154.3 lb, 11:0.3 st), as UserInfo's
		// conversion would write it.
		UserTools.user = Host.addUser("孙七", "男", 175, WeightType.kg, "", "70", "154.3", "11:0.3");
	}

	private static XYSeries curve(Activity activity) throws ReflectiveOperationException {
		return series(activity, "mCurrentSeries");
	}

	private static XYSeries series(Activity activity, String name) throws ReflectiveOperationException {
		Field field = activity.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (XYSeries) field.get(activity);
	}

	/** The texts that the chart draws: the labels of its points. */
	private static List<String> labels(Activity activity) throws ReflectiveOperationException {
		Field field = activity.getClass().getDeclaredField("graphicalView");
		field.setAccessible(true);
		View chart = (View) field.get(activity);
		// The chart gets a 480×400 area before drawing, matching the bitmap behind the recording
		// canvas.
		chart.layout(0, 0, 480, 400);
		List<String> texts = new ArrayList<String>();
		chart.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	private static double lastY(XYSeries series) {
		return series.getY(series.getItemCount() - 1);
	}

	private void weightRow(int user, String date, String kg, double bmi) {
		// Weight rows set lb to "0" and st to "0:0"; the assertions use only kg, BMI, date and
		// user.
		db.insertDataObject("insert into WeightData(user_id,date,weight_kg,weight_lb,weight_st,bmi,time) values(?,?,?,?,?,?,?)",
				new Object[] { user, date, kg, "0", "0:0", bmi, "08:00:00" });
	}

	private void fatRow(int user, String date, String kg, double fat) {
		db.insertDataObject("insert into FatData(user_id,date,zhifang,guge,jirou,kcal,water,weight_kg,weight_lb,weight_st,time) values(?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { user, date, fat, 3.0, 40.0, 1600, 55.0, kg, "0", "0:0", "08:00:00" });
	}

	@Test
	public void weightChartPlotsThisWeeksBmiLabelledAsStoredThenTheWeight() throws Exception {
		weightRow(UserTools.user.getId(), today, "72.5", 26.4);
		// The row for another user id and the old row must not change the last plotted value.
		weightRow(UserTools.user.getId() + 1, today, "99.0", 30.0);
		weightRow(UserTools.user.getId(), longAgo, "90.0", 29.0);
		ScaleWeightActivity activity = Robolectric.buildActivity(ScaleWeightActivity.class).setup().get();
		Host.settle();

		XYSeries series = curve(activity);
		assertEquals(2, series.getItemCount());
		// The BMI view plots BMI scaled by 35/30, so 26.4 is drawn at 30.8 while its label still
		// reads 26.4.
		assertEquals(26.4 * 35 / 30, lastY(series), 0.001);
		assertTrue(labels(activity).contains("26.4"));

		// iv_cheng switches to weight: 72.5 kg is plotted, plus a second series for the 70 kg
		// goal.
		activity.findViewById(R.id.iv_cheng).performClick();
		assertEquals(2, series.getItemCount());
		assertEquals(72.5, lastY(series), 0.001);
		XYSeries target = series(activity, "_mCurrentSeries");
		assertEquals(2, target.getItemCount());
		assertEquals(70.0, lastY(target), 0.001);

		activity.findViewById(R.id.iv_1y).performClick();
		assertEquals(2, series.getItemCount());
		assertEquals(72.5, lastY(series), 0.001);
		// In the year view the latest point's x is the month index times 3; month index 4 gives
		// 12.0.
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) * 3.0, series.getX(1), 0.001);
	}

	@Test
	public void fatChartPlotsThisWeeksWeightThenTheFatLabelledAsStored() throws Exception {
		fatRow(UserTools.user.getId(), today, "71.0", 36.8);
		fatRow(UserTools.user.getId(), longAgo, "88.0", 35.0);
		ScaleFatActivity activity = Robolectric.buildActivity(ScaleFatActivity.class).setup().get();
		Host.settle();

		XYSeries series = curve(activity);
		assertEquals(2, series.getItemCount());
		assertEquals(71.0, lastY(series), 0.001);

		activity.findViewById(R.id.iv_zhifang).performClick();
		assertEquals(2, series.getItemCount());
		// A man over 30: fat above 28.5 % is drawn squeezed by 4.846.
		assertEquals((36.8 - 28.5) / 4.846153846153846 + 28.5, lastY(series), 0.001);
		// The point is drawn at (36.8 − 28.5) / 4.846 + 28.5 ≈ 30.21, but the label keeps the
		// stored 36.8.
		assertTrue(labels(activity).contains("36.8"));

		activity.findViewById(R.id.iv_cheng).performClick();
		// Back on the weight view, the renderer's y axis must start at 0.
		Field renderer = ScaleFatActivity.class.getDeclaredField("renderer");
		renderer.setAccessible(true);
		assertEquals(0, ((XYMultipleSeriesRenderer) renderer.get(activity)).getYAxisMin(), 0.001);
	}
}
