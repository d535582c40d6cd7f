/*
 * Builds date ranges as {start, end} pairs of yyyy-MM-dd strings for the current week, for single
 * months, or for the weeks inside recent months. Every method starts from Calendar.getInstance for
 * the current time and relies on the calendar being lenient, so months or days out of range roll
 * into neighbouring months and years. The multi-month week variants concatenate the per-month week
 * lists, oldest month first.
 */
package cn.zallelio.healthmeter.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class QDCalendar {

	/**
	 * Returns one first-to-last-day pair per month from January to the current month of this year,
	 * for example 12 pairs in December.
	 */
	public static List<String[]> get1YearWeeksScope(){
		return getXMonthScope(Calendar.getInstance().get(Calendar.MONTH));
	}
	/**
	 * Returns lastMonths + 1 month ranges ending with the current month, oldest first. Example: in
	 * February (index 1) with lastMonths 3, i runs 1, 0, -1, -2, which gives Feb, Jan, then Dec
	 * and Nov of the previous year.
	 */
	public static List<String[]> getXMonth(int lastMonths) {

		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		List<String[]> list = new ArrayList<String[]>();
		int temp_month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		int xx = -1;

		for (int i = temp_month; i >= temp_month - lastMonths; i--) {
			if (i < 0) {
				int tmp_i = i * -1;
				// With a max month of 11, i = -1 to -12 give x = 1 (December to January of the
				// previous year) and i = -13 gives x = 2.
				int x = (calendar.getActualMaximum(Calendar.MONTH) + tmp_i)
						/ (calendar.getActualMaximum(Calendar.MONTH) + 1);
				if (xx != x) {
					calendar.set(Calendar.YEAR, year - x);
					xx = x;
				}
				if (tmp_i > calendar.getActualMaximum(Calendar.MONTH)) {
					// When going back more than a year, tmp_i 13 with x 2 gives month 24 - 13 =
					// 11.
					calendar.set(Calendar.MONTH, (calendar.getActualMaximum(Calendar.MONTH) + 1) * x - tmp_i);
				} else {
					// Within the previous year, tmp_i 1 gives 11 - 1 + 1 = 11, which is December.
					calendar.set(Calendar.MONTH, calendar.getActualMaximum(Calendar.MONTH) - tmp_i + 1);
				}
			} else {
				calendar.set(Calendar.MONTH, i);
			}
			calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
			String max = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(calendar.getTime());
			// Leaving the day at the 1st means the next iteration's month change cannot roll a
			// long month's day into the following month.
			calendar.set(Calendar.DATE, calendar.getGreatestMinimum(Calendar.DATE));
			String min = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(calendar.getTime());
			list.add(new String[] { min, max });

		}
		// The loop collected the months newest first; copying the list backwards gives
		// chronological order.
		int size = list.size();
		List<String[]> tmp_list = new ArrayList<String[]>();
		for (int i = size - 1; i >= 0; i--) {
			tmp_list.add(list.get(i));
		}
		return tmp_list;
	}

	private static List<String[]> getXMonthScope(int month) {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		List<String[]> list = new ArrayList<String[]>();
		for (int i = 0; i <= month; i++) {
			calendar.set(Calendar.MONTH, i);
			String start = "";
			calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
			start = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(calendar.getTime());
			String end = "";
			calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
			end = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(calendar.getTime());
			list.add(new String[] { start, end });
		}
		return list;
	}
	
	public static List<String[]> get6MonthWeeksScope() {
		return getXMonthWeeksScope(5);
	}

	public static List<String[]> get3MonthWeeksScope() {
		return getXMonthWeeksScope(2);
	}

	/**
	 * i can be negative, for example -1 in January with lastMonths 1, and the lenient calendar
	 * resolves that as December of the previous year.
	 */
	public static List<String[]> getXMonthWeeksScope(int lastMonths) {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		List<String[]> list = new ArrayList<String[]>();
		int temp_month = calendar.get(Calendar.MONTH);
		for (int i = temp_month - lastMonths; i <= temp_month; i++) {
			List<String[]> temp_list = getMonthWeeksScope(i);
			list.addAll(temp_list);
		}
		return list;
	}

	public static List<String[]> getMonthWeeksScope() {
		return getMonthWeeksScope(Calendar.getInstance(Locale.getDefault())
				.get(Calendar.MONTH));
	}

	private static List<String[]> getMonthWeeksScope(int month) {

		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		// From the 1st, so that setting a shorter month does not roll over into the next one.
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
		// The week number of the last day is how many calendar weeks the month touches. With
		// Sunday-first weeks, a 31-day month that starts on a Wednesday ends in week 5, which
		// gives the ranges 1-4, 5-11, 12-18, 19-25 and 26-31.
		int temp_week_number = calendar.get(Calendar.WEEK_OF_MONTH);
		// Day 0 resolves to the previous month's last day, so the first +1 below lands on the 1st.
		calendar.set(Calendar.DATE, 0);// 从上个月末倒数
		List<String[]> list = new ArrayList<String[]>();
		for (int i = 0; i < temp_week_number; i++) {
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			String today = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(calendar.getTime());
			// A week with seven or more days left in the month ends on its Saturday; otherwise the
			// range is cut at the month's last day.
			if (calendar.get(Calendar.DATE) + 7 <= calendar
					.getActualMaximum(Calendar.DATE)) {
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
			} else {
				calendar.set(Calendar.DATE,
						calendar.getActualMaximum(Calendar.DATE));
			}
			String sunday = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(calendar.getTime());
			list.add(new String[] { today, sunday });
		}

		return list;

	}

	public static String[] getNowWeekScope() {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());

		String today = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(calendar.getTime());

		int temp_day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
		int temp_date = calendar.get(Calendar.DATE);
		// This is true when this week's Sunday falls inside the month. On the 3rd, if that day is
		// a Thursday (day-of-week 5), 3 < 5, so the range starts at the 1st instead.
		if (temp_date >= temp_day_of_week) {
			calendar.set(Calendar.DAY_OF_WEEK, -6);
		} else {
			calendar.set(Calendar.DATE, 1);
		}
		String sunday = new SimpleDateFormat("yyyy-MM-dd").format(calendar
				.getTime());

		return new String[] { sunday, today };
	}

	public static String[] getWeekScope() {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		String today = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(calendar.getTime());
		calendar.set(Calendar.DAY_OF_WEEK, -6);
		String sunday = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(calendar.getTime());
		return new String[] { sunday, today };
	}

}
