package cn.zallelio.healthmeter;

import android.app.Activity;

public class UserInfo extends Activity {
}
