/*
 * Reads a stored weight string for the chosen unit from the current cursor row, and converts
 * pounds to stones, either as a rounded decimal or as a stones:pounds string.
 */
package cn.zallelio.healthmeter.util;

import android.database.Cursor;

import cn.zallelio.healthmeter.entity.WeightType;

import java.text.DecimalFormat;

public class QDDanWeiHuanSuan {

	public static String huanSuan(WeightType danWeiEnum, Cursor cursorTemp) {
		String result = "0";

        switch (danWeiEnum) {
            case kg:
                result = cursorTemp.getString(cursorTemp.getColumnIndex("weight_kg"));

                break;
            case lb:
                result = cursorTemp.getString(cursorTemp.getColumnIndex("weight_lb"));

                break;
            case st:
		result= cursorTemp.getString(cursorTemp.getColumnIndex("weight_lb"));

                break;
        }
		return result;
	}
	
	/**
	 * Divides by 14 and rounds to one decimal with DecimalFormat, for example 150 lb becomes 10.7.
	 */
	public static Float lbToSt(Float m) {
		DecimalFormat df = new DecimalFormat("#.#");
		return Float.parseFloat(df.format(m/14.0));
	}
	
	/**
	 * Uses 14 pounds per stone: 30 lb gives 2 stones and 2 lb, formatted as "2:2". Zero returns
	 * the fixed text "0:00.0".
	 */
	public static String lbTostByForm(Float m){
		String s;
		if(m==0){
			s="0:00.0";
		}else{
			int f1 = (int) (m/14);
			DecimalFormat df = new DecimalFormat("#.#");
			float f2=m%14;
			s=f1+":"+df.format(f2);
		}
		return s;
	}
	
	public static String lbTostByForm(Double m){
		String s;
		if(m==0){
			s="0:00.0";
		}else{
			int f1 = (int) (m/14);
			DecimalFormat df = new DecimalFormat("#.#");
			double f2=m%14;
			s=f1+":"+df.format(f2);
		}
		return s;
	}
}
