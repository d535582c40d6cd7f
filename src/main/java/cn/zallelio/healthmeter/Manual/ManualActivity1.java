/*
 * Shows one help page chosen by the integer "tag" extra: onCreate sets the title bar text and
 * fills a scrolling TextView with a string resource rendered from HTML. Only page 2 passes the
 * image getter to Html.fromHtml, so only there do inline img tags resolve to bundled drawables;
 * the other pages render text only. The left title button closes the screen and the right one is
 * hidden.
 */
package cn.zallelio.healthmeter.Manual;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.zallelio.healthmeter.util.UserTools;
import cn.veltaVel.healthmeter.R;

import org.xml.sax.XMLReader;

public class ManualActivity1 extends Activity {
	private TextView textMiddle;
	private TextView manual000;

	Html.TagHandler tagHandler = new Html.TagHandler() {

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {

		}
	};
	/**
	 * Resolves an img source name to a bundled drawable by exact string match; any name not listed
	 * gives null.
	 */
	Html.ImageGetter getter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			Drawable d = null;
			if ("s1.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s1);
			} else if ("s2.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s2);
			} else if ("s3.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s3);
			} else if ("s4.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s4);
			} else if ("s5.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s5);
			} else if ("s51.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s51);
			} else if ("s101.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s101);
			} else if ("s10.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s10);
			} else if ("s6.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s6);
			} else if ("s7.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s7);
			} else if ("s8.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s8);
			} else if ("s9.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s9);
			} else if ("s11.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s11);
			} else if ("s12.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s12);
			} else if ("s13.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s13);
			} else if ("s14.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s14);
			} else if ("s15.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s15);
			} else if ("s151.png".equals(source)) {

				d = getResources().getDrawable(R.drawable.s151);
			}
			// Html image spans draw the drawable within its bounds, so without setBounds the
			// picture would have no size; here it keeps its intrinsic pixel size.
			if (d != null) {
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			}
			return d;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mana);

		findViewById(R.id.button_right).setVisibility(View.GONE);

		textMiddle = (TextView) findViewById(R.id.text_middle);

		findViewById(R.id.button_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Tag values 0 to 4 each select a title and a page; any other value leaves both views with
		// their layout text. The intent must carry an extras bundle.
		int tag = getIntent().getExtras().getInt("tag", 0);

		manual000=(TextView)findViewById(R.id.manual000);
		switch (tag) {
		case 0:
			textMiddle.setText(R.string.diff1);
			manual000.setText(Html.fromHtml(getResources().getString(R.string.manual_1)));
			break;
		case 1:
			textMiddle.setText(R.string.diff2);
			manual000.setText(Html.fromHtml(getResources().getString(R.string.manual_2)));
			break;
		case 2:
			// Page 2 has two variants, picked by comparing the shared UserTools.jinru value with
			// "zhifang"; both variants keep the same title.
			if ("zhifang".equals(UserTools.jinru)) {
				textMiddle.setText(R.string.diff3);
				manual000.setText(Html.fromHtml(getResources().getString(R.string.manual_3), getter, null));
			} else {
				textMiddle.setText(R.string.diff3);
				manual000.setText(Html.fromHtml(getResources().getString(R.string.manual_3_1), getter, null));
			}
			break;
		case 3:
			textMiddle.setText(R.string.diff4);
			manual000.setText(Html.fromHtml(getResources().getString(R.string.manual_4)));
			break;
		case 4:
			textMiddle.setText(R.string.diff5);
			manual000.setText(Html.fromHtml(getResources().getString(R.string.manual_5)));
			break;
		}
		// These run after the switch, so every page, including unmatched tags, is drawn in fake
		// bold. The movement method lets the TextView scroll its own text without a ScrollView.
		manual000.getPaint().setFakeBoldText(true);
		manual000.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
}
