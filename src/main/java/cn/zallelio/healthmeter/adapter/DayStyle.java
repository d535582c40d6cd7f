/*
 * Supplies localized weekday names indexed by java.util.Calendar day constants. It also converts a
 * column position in a week row into such a constant, for either a Monday or a Sunday start.
 */
package cn.zallelio.healthmeter.adapter;

import java.util.Calendar;

import cn.zallelio.healthmeter.QDApplication;
import cn.veltaVel.healthmeter.R;

/** 星期的样式 */
public class DayStyle {
	/** 星期名称 */
	private final String vecStrWeekDayNames[];

	public DayStyle() {
		vecStrWeekDayNames = getWeekDayNames();
	}

	/** 获取星期名称 */
	private String[] getWeekDayNames() {
		// Slots 1 to 7 match Calendar.SUNDAY through Calendar.SATURDAY; slots 0, 8 and 9 stay
		// null.
		String weekDayNames[] = new String[10];
		weekDayNames[1] = QDApplication.getInstance().getResources()
				.getString(R.string.xinqi7);
		weekDayNames[2] = QDApplication.getInstance().getResources()
				.getString(R.string.xinqi1);
		weekDayNames[3] = QDApplication.getInstance().getResources()
				.getString(R.string.xinqi2);
		weekDayNames[4] = QDApplication.getInstance().getResources()
				.getString(R.string.xinqi3);
		weekDayNames[5] = QDApplication.getInstance().getResources()
				.getString(R.string.xinqi4);
		weekDayNames[6] = QDApplication.getInstance().getResources()
				.getString(R.string.xinqi5);
		weekDayNames[7] = QDApplication.getInstance().getResources()
				.getString(R.string.xinqi6);
		return weekDayNames;
	}

	public String getWeekDayName(int iDay) {
		return vecStrWeekDayNames[iDay];
	}

	/**
	 * With a Monday start, iDay 0 gives 2 (MONDAY), iDay 5 gives 7 (SATURDAY), and iDay 6 gives 8,
	 * which wraps to SUNDAY (1). With a Sunday start, iDay 0 gives 1. Any other first day returns
	 * -1.
	 */
	public int getWeekDay(int iDay, int iFirstDayOfWeek) {
		int iWeekDay = -1;
		if (iFirstDayOfWeek == Calendar.MONDAY) {
			iWeekDay = iDay + Calendar.MONDAY;
			if (iWeekDay > Calendar.SATURDAY)
				iWeekDay = Calendar.SUNDAY;
		}
		if (iFirstDayOfWeek == Calendar.SUNDAY) {
			iWeekDay = iDay + Calendar.SUNDAY;
		}
		return iWeekDay;
	}
}
