/*
 * Thin wrapper that opens a database through DBSqlite on every call. The write methods run one SQL
 * statement inside a transaction and close the connection afterwards. selectData instead returns a
 * live cursor, so the caller must close that cursor itself.
 */
package cn.zallelio.healthmeter.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zallelio.healthmeter.sqlite.DBSqlite;

public class DBTools {
	DBSqlite sqlite=null;
	Context context=null;
	SQLiteDatabase db=null;

	public DBTools(Context context) {
		this.context=context;
		sqlite=new DBSqlite();
	}

	/**
	 * Takes raw SQL with the values already in the string; insertDataObject and updateDataObject
	 * take bind arguments for ? placeholders instead, which is how blobs such as a photo are
	 * passed.
	 */
	public void insertData(String sql) {
		SQLiteDatabase db=sqlite.openDatabase(context);
		db.beginTransaction();
		db.execSQL(sql);
		// Without setTransactionSuccessful, endTransaction would roll the statement back.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * 用于插入的时候，需要有一个大的内容插入。如图片之类的。
	 * @param sql
	 * @param obj
	 */
	public void insertDataObject(String sql,Object[] obj){
		SQLiteDatabase db=sqlite.openDatabase(context);
		db.beginTransaction();
		db.execSQL(sql,obj);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	public void deleteData(String sql){
		SQLiteDatabase db=sqlite.openDatabase(context);
		db.beginTransaction();
		db.execSQL(sql);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	public void updateData(String sql){
		SQLiteDatabase db=sqlite.openDatabase(context);
		db.beginTransaction();
		db.execSQL(sql);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	public void updateDataObject(String sql,Object[] obj){
		SQLiteDatabase db=sqlite.openDatabase(context);
		db.beginTransaction();
		db.execSQL(sql,obj);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	public Cursor selectData(String sql,String[] strArray){
		SQLiteDatabase db=sqlite.openDatabase(context);
		return db.rawQuery(sql, strArray);
	}

	public void closeDB(){
	}
}
