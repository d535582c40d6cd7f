package cn.zallelio.healthmeter;

import android.app.Activity;

public class JinRuActivity extends Activity {
}
