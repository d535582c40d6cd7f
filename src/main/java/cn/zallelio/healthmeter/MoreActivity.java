package cn.zallelio.healthmeter;

import android.app.Activity;

public class MoreActivity extends Activity {
}
