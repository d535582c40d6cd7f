/*
 * A TextView that, just before each draw, sets its text size to a quarter of its padded-out
 * height, capped at 25.
 */
package cn.zallelio.healthmeter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class QDZhifangTextView extends TextView {

	private static final String TAG = "QDZhifangTextView";

	public QDZhifangTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QDZhifangTextView(Context context) {
		super(context);
	}

	public QDZhifangTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		autoTextSize();
		super.onDraw(canvas);
	}

	private void autoTextSize() {
		// All four paddings are taken from the height before halving; for a measured height of 120
		// and padding 10 on every side, mHeight is 40 and size is 20.
		final int mHeight = (this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom() - this.getPaddingLeft() - this.getPaddingRight()) / 2;
		//字体大小取（去除内边距后）高度一半的0.5
		int size = (int) (mHeight * 0.5);
		//如果大于25，则为25
		if (size > 25) {
			size = 25;
		}
		// The single-argument setTextSize uses scaled-pixel units.
		this.setTextSize(size);
	}

}
