/*
 * Creates the app's SQLite schema on first open: a User table with profile, unit and target-weight
 * columns, and two measurement tables, WeightData and FatData, whose user_id refers back to
 * User._id by convention only, with no foreign key declared. Every weight is stored as text in
 * three columns, one per unit. The one-argument constructor fixes the database name and version 1,
 * and onUpgrade does nothing, so raising the version changes no tables.
 */
package cn.zallelio.healthmeter.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String NAME="HealthMeter";
	//数据库版本号
	private static final int VERSION=1;
	
	String sql="create table  User(_id integer primary key autoincrement,"
			+ "name text,"
			+ "sex text,"
			+ "birth text,"
			+ "height Integer,"
			+ "password text,"
			+ "photo blob,"
			+ "unit text,"
			+ "asia text,"
			+ "mubiaoweight_kg text,"
			+ "mubiaoweight_lb text,"
			+ "mubiaoweight_st text"
			+ ");";
	String sql1="create table WeightData(_id integer primary key autoincrement,"
			+ "user_id integer,"
			+ "date text,"
			+ "weight_kg text,"
			+ "weight_lb text,"
			+ "weight_st text,"
			 //BMI指数
			+ "bmi real,"
			+ "time text "+");";
	
	String sql2="create table FatData(_id integer primary key autoincrement,"
			+ "user_id integer,"
			+ "date text,"
			+ "zhifang real,"
			+ "guge real,"
			+ "jirou real,"
			+ "kcal real,"
			+ "water real,"
			+ "weight_kg text,"
			+ "weight_lb text,"
			+ "weight_st text,"
			+ "time text"
			+ ")";
	
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	public DBHelper(Context context) {
		super(context, NAME, null, VERSION);
	}


	/**
	 * The three statements run in this order, and only when the database file is first created;
	 * each needs its own execSQL call because execSQL runs a single statement.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("-------->+sql");
		db.execSQL(sql);
		System.out.println("-------->sql1");
		db.execSQL(sql1);
		db.execSQL(sql2);
		System.out.println("-------->sq2");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
