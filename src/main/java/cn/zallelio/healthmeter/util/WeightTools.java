/*
 * Reads and deletes weight entries in the WeightData table through DBTools: lookups for one user
 * on one date, a check that a day has data, and deletion by time value.
 */
package cn.zallelio.healthmeter.util;

import android.content.Context;
import android.database.Cursor;

import cn.zallelio.healthmeter.entity.WeightData;

import java.util.ArrayList;
import java.util.List;

public class WeightTools {
	
	/**
	 * Returns all rows whose user_id equals id and whose date text equals time exactly, including
	 * the stored bmi, or an empty list when nothing matches.
	 */
	public static List<WeightData> getWeightAllData(Context context,int id,String time){
		List<WeightData> list=new ArrayList<WeightData>();
		
		DBTools dbTool=new DBTools(context);
		String sql="select * from WeightData where user_id="+id+" and date=?";
		
		Cursor cursor=dbTool.selectData(sql, new String[]{String.valueOf(time)});
		while(cursor.moveToNext()){
			WeightData weight=new WeightData();
			weight.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			weight.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
			weight.setDate(cursor.getString(cursor.getColumnIndex("date")));
			weight.setWeigh_kg(cursor.getString(cursor.getColumnIndex("weight_kg")));
			weight.setWeigh_lb(cursor.getString(cursor.getColumnIndex("weight_lb")));
			weight.setWeigh_st(cursor.getString(cursor.getColumnIndex("weight_st")));
			weight.setBmi(cursor.getDouble(cursor.getColumnIndex("bmi")));
			weight.setTime(cursor.getString(cursor.getColumnIndex("time")));
			list.add(weight);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 判断这一天是否有数据
	 * @param context
	 * @param id
	 * @param time
	 * @return
	 */
	public static boolean haveData(Context context,int id,String time)
	{
		DBTools dbTool=new DBTools(context);
		String sql="select * from WeightData where user_id="+id+" and date=?";
		Cursor cursor=dbTool.selectData(sql, new String[]{String.valueOf(time)});
		boolean flag;
		// A single row is enough for the day to count as having data.
		if(cursor.getCount()<=0) //没有找到
			flag=false;
		else
			flag=true;
		cursor.close();
		return flag;
	}
	/**
	 * Removes WeightData rows with this time value for every user at once. updateDataObject is
	 * used only to bind the argument, and the method returns true unless an exception is thrown.
	 */
	public static Boolean getDeleteData(Context context,String hms){
		try {
			DBTools dbTool=new DBTools(context);
			String sql="delete from WeightData where time=?";
			dbTool.updateDataObject(sql, new Object[]{String.valueOf(hms)});
			
			return true;
		} catch (Exception e) {
		}
		return false;
	}
}
