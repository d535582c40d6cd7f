/*
 * Returns a writable database opened through DBHelper; each call creates a new helper.
 */
package cn.zallelio.healthmeter.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 打开应用的数据库
 */
public class DBSqlite {

	public SQLiteDatabase openDatabase(Context context) {
		return new DBHelper(context).getWritableDatabase();
	}
}
