/*
 * Draws right-aligned white scale labels in one of two modes chosen by the last setter called, and
 * neither setter requests a redraw. setValue labels the interior values, placing each at a height
 * proportional to its distance from the first value. setZbAndValue places given strings at
 * positions computed the same way from a numeric array.
 */
package cn.zallelio.healthmeter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class QDScaleYValueView extends View {
	private static final String TAG = "QDScaleYValueView";
	private float[] scaleValues = new float[] {};

	private float[] scalePositions = new float[] {};
	private String[] val = new String[] {};

	/**
	 * zb routes drawing to onDrawValue, and val routes it to onDrawZbAndValue.
	 */
	enum Type{
		val,zb
	}
	private Type type = Type.zb;

	public QDScaleYValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QDScaleYValueView(Context context) {
		super(context);
	}

	public QDScaleYValueView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setValue(float... scaleValues) {
		this.type = Type.zb;
		this.scaleValues = scaleValues;
	}
	
	public void setZbAndValue(float[] scalePositions, String[] val) {
		this.type = Type.val;
		this.scalePositions = scalePositions;
		this.val = val;
	}
	
	private void onDrawValue(Canvas canvas){
		// At least five values are required; the first and last only set the range and are never
		// labelled.
		if (scaleValues.length >= 5) {
			Paint textpaint = new Paint();
			textpaint.setColor(Color.WHITE);
			textpaint.setAntiAlias(true);
			textpaint.setTextSize(25);
			textpaint.setTextAlign(Paint.Align.RIGHT);

			float y = 0;
			String text;
			for (int i = 1; i < scaleValues.length - 1; i++) {
				// Whole numbers print without decimals: 30.0 / 30 is 1.0 and prints "30", while
				// 30.5 / 30 is not 1.0 and prints "30.5".
				if ((scaleValues[i] / (int) scaleValues[i]) == 1.0) {
					text = (int) scaleValues[i] + "";
				} else {
					text = scaleValues[i] + "";
				}
				// y accumulates down the view. For values 100,75,50,25,0 and height 400 the scale
				// is 4 px per unit, so 75, 50 and 25 land at 100, 200 and 300.
				y += (this.getHeight() / (scaleValues[0] - scaleValues[scaleValues.length - 1])) * (scaleValues[i - 1] - scaleValues[i]);
				Log.d(TAG, "getHeight()=" + this.getHeight() + " \t" + y);
				canvas.drawText(text, this.getWidth(), y, textpaint);
			}
		}
	}
	
	private void onDrawZbAndValue(Canvas canvas){
		Paint textpaint = new Paint();
		textpaint.setColor(Color.WHITE);
		textpaint.setAntiAlias(true);
		textpaint.setTextSize(25);
		textpaint.setTextAlign(Paint.Align.RIGHT);
		
		float y = 0;
		// val[i] labels the boundary at scalePositions[i], so val needs at least
		// scalePositions.length - 1 entries.
		for (int i = 1; i < scalePositions.length - 1; i++) {
			y += (this.getHeight() / (scalePositions[0] - scalePositions[scalePositions.length - 1])) * (scalePositions[i - 1] - scalePositions[i]);
			canvas.drawText(val[i], this.getWidth(), y, textpaint);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		switch (type) {
		case zb:
			onDrawValue(canvas);
			break;
		case val:
			onDrawZbAndValue(canvas);
			break;
		default:
			onDrawValue(canvas);
			break;
		}
		super.onDraw(canvas);

	}

}
