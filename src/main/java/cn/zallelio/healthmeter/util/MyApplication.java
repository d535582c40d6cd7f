/*
 * Lazily created singleton that keeps every Activity passed to addActivity. exit() finishes them
 * all in insertion order and empties the list; activities never registered are not closed.
 */
package cn.zallelio.healthmeter.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 保存打开的Activity，退出时全部关闭
 */
public class MyApplication {

	private static MyApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
