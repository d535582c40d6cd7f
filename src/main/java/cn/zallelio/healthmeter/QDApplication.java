/*
 * Publishes the running application through a static field set in onCreate; getInstance() gives
 * null until then.
 */
package cn.zallelio.healthmeter;

import android.app.Application;

/**
 * 应用程序类：保存正在运行的实例，供没有 Context 的类使用
 */
public class QDApplication extends Application {

	private static QDApplication instance;

	public static QDApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
