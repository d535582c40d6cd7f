/*
 * Stand-in for the share service's share dialog: keeps the share intent it is shown with, for a
 * caller to read; it sends nothing anywhere.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class ShareAllGird {
	public static Intent shown;

	public ShareAllGird(Context context) {
	}

	/**
	 * Only stores the intent in a static field; no dialog appears, and the constructor ignores its
	 * context.
	 */
	public void show(Intent intent) {
		shown = intent;
	}
}
