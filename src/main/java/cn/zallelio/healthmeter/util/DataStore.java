/*
 * Reads and writes string values in one private preferences file. getData returns null for a key
 * never set, and setData writes synchronously with commit.
 */
package cn.zallelio.healthmeter.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用SharedPreferences保存简单的键值
 */
public class DataStore {

	private static final String NAME = "DataStore";

	public static void setData(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getData(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}
}
