/*
 * Stand-in for the share service's platform class (no registry serves it): initSDK only records
 * that the app set it up; nothing is sent anywhere.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class AbstractWeibo {
	public static Context initialized;

	/**
	 * Only keeps the context in a static field; unlike the real SDK, nothing is initialised.
	 */
	public static void initSDK(Context context) {
		initialized = context;
	}
}
