/*
 * Shows a help text from a string resource, parsed as HTML, in a bold TextView that scrolls, under
 * a title bar whose left button closes the screen.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.veltaVel.healthmeter.R;

public class DifficultActivity extends Activity{
	private TextView difficult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diff);
		((TextView)findViewById(R.id.text_middle)).setText(R.string.difficult00);
		Button yincan = (Button)findViewById(R.id.button_right);
		
		
		difficult = (TextView)findViewById(R.id.difficult);
		difficult.setText(Html.fromHtml(getResources().getString(R.string.difficult)));
		// Lets the TextView itself scroll when the text is taller than the view.
		difficult.setMovementMethod(new ScrollingMovementMethod());
		// Fake bold draws a bolder stroke on the current typeface instead of switching to a bold
		// font file.
		difficult.getPaint().setFakeBoldText(true);  
		// The right button is hidden but still takes up its space.
		yincan.setVisibility(View.INVISIBLE);
		
		Button btn = (Button)findViewById(R.id.button_left);
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				DifficultActivity.this.finish();
			}});
	}
}
