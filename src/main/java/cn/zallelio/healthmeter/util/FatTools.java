/*
 * Reads and removes body-composition rows in the FatData table through DBTools. Lookups select
 * rows by user id and an exact date string, copy every column onto a FatData object, and close the
 * cursor before returning. Deletion instead matches on the time column alone, across all users.
 */
package cn.zallelio.healthmeter.util;

import android.content.Context;
import android.database.Cursor;

import cn.zallelio.healthmeter.entity.FatData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FatTools implements Serializable {
	
	/**
	 * Returns every matching row in cursor order, or an empty list when none match.
	 */
	public static List<FatData> getFatAllData(Context context,int id,String time,String hms){
		List<FatData> list=new ArrayList<FatData>();
		
		DBTools dbTool=new DBTools(context);
		// The id is concatenated into the SQL while the date goes through a bind argument, so the
		// date string must equal the stored text exactly.
		String sql="select * from FatData where user_id="+id+" and date=?";
		
		Cursor cursor=dbTool.selectData(sql, new String[]{String.valueOf(time)});
		while(cursor.moveToNext()){
			FatData fat=new FatData();
			fat.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			fat.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
			fat.setDate(cursor.getString(cursor.getColumnIndex("date")));
			fat.setFatData(cursor.getDouble(cursor.getColumnIndex("zhifang")));
			fat.setBone(cursor.getDouble(cursor.getColumnIndex("guge")));
			fat.setMuscle(cursor.getDouble(cursor.getColumnIndex("jirou")));
			
			fat.setKaluli(cursor.getDouble(cursor.getColumnIndex("kcal")));
			fat.setWater(cursor.getDouble(cursor.getColumnIndex("water")));
			fat.setWeigh_kg(cursor.getString(cursor.getColumnIndex("weight_kg")));
			fat.setWeigh_lb(cursor.getString(cursor.getColumnIndex("weight_lb")));
			fat.setWeigh_st(cursor.getString(cursor.getColumnIndex("weight_st")));
			fat.setTime(cursor.getString(cursor.getColumnIndex("time")));
			list.add(fat);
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
		String sql="select * from FatData where user_id="+id+" and date=?";
		Cursor cursor=dbTool.selectData(sql, new String[]{String.valueOf(time)});
		boolean flag;
		if(cursor.getCount()<=0) //没有找到
			flag=false;
		else
			flag=true;
		cursor.close();
		return flag;
	}
	/**
	 * Deletes every FatData row whose time equals hms, regardless of user; it returns true unless
	 * an exception is thrown, including when no row matched.
	 */
	public static Boolean getDeleteData(Context context,String hms){
		try {
			DBTools dbTool=new DBTools(context);
			String sql="delete from FatData where time=?";
			dbTool.updateDataObject(sql, new Object[]{String.valueOf(hms)});
			return true;
		} catch (Exception e) {
		}
		return false;
	}

}
