/*
 * Checks small helpers directly: weekday naming, the week and month date ranges from QDCalendar,
 * pound-to-stone conversion, the input rules of the weight field, and WeChat transaction ids.
 * Dates are compared as yyyy-MM-dd strings, so string order matches date order.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zallelio.healthmeter.adapter.DayStyle;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.share.wechat.WechatUtil;
import cn.zallelio.healthmeter.util.QDCalendar;
import cn.zallelio.healthmeter.util.QDDanWeiHuanSuan;
import cn.zallelio.healthmeter.view.QDWeightEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

	@Test
	public void dayStyleNamesCalendarDays() {
		DayStyle style = new DayStyle();
		assertEquals("周日", style.getWeekDayName(Calendar.SUNDAY));
		assertEquals("周一", style.getWeekDayName(Calendar.MONDAY));
		// With Monday as the first day, index 6 is Sunday and index 0 is Monday.
		assertEquals(Calendar.SUNDAY, style.getWeekDay(6, Calendar.MONDAY));
		assertEquals(Calendar.MONDAY, style.getWeekDay(0, Calendar.MONDAY));
		// With Tuesday as the first day, the test expects -1 for index 0.
		assertEquals(-1, style.getWeekDay(0, Calendar.TUESDAY));
	}

	@Test
	public void calendarScopesCoverThisWeekAndMonth() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String today = format.format(new Date());
		String[] week = QDCalendar.getNowWeekScope();
		// The current week's range ends today, and its start is today or earlier within the same
		// month, since the first 7 characters ("yyyy-MM") must match.
		assertEquals(today, week[1]);
		assertTrue(week[0].compareTo(today) <= 0 && week[0].substring(0, 7).equals(today.substring(0, 7)));

		List<String[]> weeks = QDCalendar.getMonthWeeksScope();
		// The first week of the month starts on day 01, so "yyyy-MM-" is followed by "01".
		assertEquals(today.substring(0, 8) + "01", weeks.get(0)[0]);
		// Each week ends before the next one starts, so the weeks never overlap.
		for (int i = 1; i < weeks.size(); i++) {
			assertTrue(weeks.get(i - 1)[1].compareTo(weeks.get(i)[0]) < 0);
		}
		Calendar calendar = Calendar.getInstance();
		// The last week ends on the month's last day; for example, a 30-day month must end on
		// "30".
		assertEquals(calendar.getActualMaximum(Calendar.DATE),
				Integer.parseInt(weeks.get(weeks.size() - 1)[1].substring(8)));
		// getXMonth(3) is expected to give four entries.
		assertEquals(4, QDCalendar.getXMonth(3).size());
	}

	@Test
	public void unitConversionsUseFourteenPoundStones() {
		// 150 lb divided by 14 lb per stone is 10.714, shown as 10.7.
		assertEquals(10.7f, QDDanWeiHuanSuan.lbToSt(150f), 0.001f);
		// The form version is stones:pounds; 150 lb is 10 stone (140 lb) plus 10 lb, giving
		// "10:10", and 150.5 gives "10:10.5".
		assertEquals("10:10", QDDanWeiHuanSuan.lbTostByForm(150f));
		assertEquals("10:10.5", QDDanWeiHuanSuan.lbTostByForm(150.5));
		// Zero is expected as "0:00.0", padded unlike the non-zero cases.
		assertEquals("0:00.0", QDDanWeiHuanSuan.lbTostByForm(0f));
	}

	@Test
	public void weightFieldKeepsTwoDecimalsAndNoColonForKgButTakesStones() {
		// For kg, the field accepts at most two decimals and no colon, and a lone "0" takes no
		// further digit. For stones it accepts the colon form.
		QDWeightEditText field = new QDWeightEditText(RuntimeEnvironment.getApplication());
		field.setWeightType(WeightType.kg);
		field.setText("72.5");
		field.append("5");
		// "72.5" plus "5" gives two decimals, so the following "1" and ":" are refused.
		assertEquals("72.55", field.getText().toString());
		field.append("1");
		assertEquals("72.55", field.getText().toString());
		field.append(":");
		assertEquals("72.55", field.getText().toString());
		field.setText("0");
		field.append("5");
		assertEquals("0", field.getText().toString());

		field.setWeightType(WeightType.st);
		field.setText("10:7");
		assertEquals("10:7", field.getText().toString());
	}

	@Test
	public void wechatTransactionsAreTaggedAndUnique() throws InterruptedException {
		String first = WechatUtil.buildTransaction("img");
		Thread.sleep(2);
		assertTrue(first.startsWith("img"));
		assertTrue(!first.equals(WechatUtil.buildTransaction("img")));
	}
}
