/*
 * Loads, updates and deletes rows of the User table through DBTools, and also keeps app-wide
 * values in public static fields. Queries turn the stored unit text back into a WeightType with
 * valueOf, so that text must match an enum constant name; getUpdateUser writes it with toString
 * for the same reason. Update and delete report failure only by returning false when an exception
 * is thrown.
 */
package cn.zallelio.healthmeter.util;

import android.content.Context;
import android.database.Cursor;

import cn.zallelio.healthmeter.entity.User;
import cn.zallelio.healthmeter.entity.WeightType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserTools implements Serializable {

	public static User user;
	public static String jinru="zhifang";
	
	public static Boolean isSuccess=false;
	public static String chanageZhifang="1";
	
	/**
	 * XuLieNum numbers users 1, 2, 3 by their position in the cursor, not by _id, so after the
	 * second of three users is deleted, the remaining users become 1 and 2.
	 */
	public static List<User> getAllUser(Context context){
		List<User> list=new ArrayList<User>();
		DBTools dbTool=new DBTools(context);
		String sql="select * from User";
		Cursor cursor=dbTool.selectData(sql, null);
		
		int num=0;
		while (cursor.moveToNext()) {
			User user=new User();
			num++;
			user.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			user.setName(cursor.getString(cursor.getColumnIndex("name")));
			user.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			user.setBirth(cursor.getString(cursor.getColumnIndex("birth")));
			user.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			user.setSex(cursor.getString(cursor.getColumnIndex("sex")));
			// valueOf throws for a null unit or an unknown one; nothing here catches it, so the
			// exception leaves getAllUser.
			user.setUnit(WeightType.valueOf(cursor.getString(cursor.getColumnIndex("unit"))));

			user.setPhoto(cursor.getBlob(cursor.getColumnIndex("photo")));
			user.setAsia(cursor.getString(cursor.getColumnIndex("asia")));

			user.setMubiaoWeight_kg(cursor.getString(cursor.getColumnIndex("mubiaoweight_kg")));
			user.setMubiaoWeight_lb(cursor.getString(cursor.getColumnIndex("mubiaoweight_lb")));
			user.setMubiaoWeight_st(cursor.getString(cursor.getColumnIndex("mubiaoweight_st")));

			user.setXuLieNum(num);
				list.add(user);
		}
		cursor.close();
		dbTool.closeDB();
		return list;
	}
	
	/**
	 * 删除用户信息
	 * @param context
	 * @param _id
	 * @return
	 */
	public static Boolean getDeleteUser(Context context,int _id){
		try {
			DBTools dbTool=new DBTools(context);
			// Only the User row goes; that user's WeightData and FatData rows remain, because the
			// schema declares no cascade.
			String sql="delete from User where _id="+_id;
			dbTool.deleteData(sql);
			
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 修改用户信息
	 * @param context
	 * @param user
	 */
	public static Boolean getUpdateUser(Context context,User user){
		try {
			DBTools dbTool=new DBTools(context);
			String sql="update User set name=?,sex=?,birth=?,height=?,password=?,photo=?,unit=?,asia=?,mubiaoweight_kg=?,mubiaoweight_lb=?,mubiaoweight_st=? where _id=?";
			// Values bind in placeholder order, with _id last for the where clause. A null unit
			// makes toString throw, so the method returns false.
			Object[] obj={user.getName(),user.getSex(),user.getBirth(),user.getHeight(),user.getPassword(),user.getPhoto(),user.getUnit().toString(),
					user.getAsia(),user.getMubiaoWeight_kg(),user.getMubiaoWeight_lb(),user.getMubiaoWeight_st(),user.getId()}; 
			dbTool.updateDataObject(sql, obj);
			
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	/**
	 * 通过SQLite查询数据
	 * @param context
	 * @param _id
	 * @return
	 */
	public static User getSelectId(Context context, int _id){
		try {
			DBTools dbTool=new DBTools(context);
			String sql="select * from User where _id="+_id;
			// When no row matches, this fresh User is returned as it is, not null; null comes back
			// only when an exception is thrown, for example for an unknown unit string.
			User user=new User();
			Cursor cursor=dbTool.selectData(sql, null);
			while(cursor.moveToNext()){
				user.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				user.setName(cursor.getString(cursor.getColumnIndex("name")));
				user.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				user.setBirth(cursor.getString(cursor.getColumnIndex("birth")));
				user.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
				user.setSex(cursor.getString(cursor.getColumnIndex("sex")));
				user.setUnit(WeightType.valueOf(cursor.getString(cursor.getColumnIndex("unit"))));
				
				user.setPhoto(cursor.getBlob(cursor.getColumnIndex("photo")));
				user.setAsia(cursor.getString(cursor.getColumnIndex("asia")));
				user.setMubiaoWeight_kg(cursor.getString(cursor.getColumnIndex("mubiaoweight_kg")));
				user.setMubiaoWeight_lb(cursor.getString(cursor.getColumnIndex("mubiaoweight_lb")));
				user.setMubiaoWeight_st(cursor.getString(cursor.getColumnIndex("mubiaoweight_st")));
			}
			cursor.close();
			dbTool.closeDB();
			return user;
		} catch (Exception ex) {
			return null;
		}
	}

}
