/*
 * Draws one translucent, gradient-filled stroked arc inside a square whose side is layout, with
 * the sweep taken from nowAngle. setStrokeWidth and setLayout each rebuild the paint and the
 * bounds, so the arc uses whatever both values are when the last of those calls ran. Only the
 * two-argument constructor builds the paint at once; the other constructors depend on a later
 * setter call.
 */
package cn.zallelio.healthmeter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class QDArcPaintGradualView extends View {

	private static final String TAG = "QDArcPaintGradualView";
	private Paint paint;
	private RectF rectF;
	private float strokeWidth = 0;
	private float layout = 0;
	private float nowAngle = 0;

	public QDArcPaintGradualView(Context context) {
		super(context);
	}

	public QDArcPaintGradualView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QDArcPaintGradualView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public float getNowAngle() {
		return nowAngle;
	}

	/**
	 * Stores the sweep only; the arc changes on the next redraw, which this setter does not
	 * request.
	 */
	public void setNowAngle(float nowAngle) {
		this.nowAngle = nowAngle;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		init();
	}

	public float getLayout() {
		return layout;
	}

	public void setLayout(float layout) {
		this.layout = layout;
		init();
	}

	private void init() {

		paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setAntiAlias(true);// 抗锯齿
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setShadowLayer(2, 2, 2, Color.rgb(0, 0, 0xFF));

		// The inset scales with the square and is truncated to int; for layout 466 it is 17 px, so
		// with stroke 20 the bounds run from 27 to 439 on both axes.
		int wucha = (int) (layout * (17.0 / 466));
		rectF = new RectF(0 + strokeWidth / 2 + wucha, 0 + strokeWidth / 2 + wucha, layout - strokeWidth / 2 - wucha, layout - strokeWidth / 2 - wucha);
		// The gradient is centred in the square with a fixed 360 px radius and mirrors beyond it,
		// so the colour along the arc does not scale with layout.
		Shader lg = new RadialGradient((int) ((layout) / 2), (int) ((layout) / 2), 360, new int[] { Color.rgb(0, 0, 0xFF), Color.rgb(0x01, 0x50, 0xFF), Color.WHITE }, null, Shader.TileMode.MIRROR);
		paint.setShader(lg);
		// 色值透明
		paint.setAlpha(100);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.d(TAG, "->nowAngle" + nowAngle);
		// A negative sweep is clamped to 0 and written back to the field, so nothing is drawn.
		if (nowAngle < 0) {
			nowAngle = 0;
		} 
		// The sweep starts 112.74 degrees clockwise from the 3 o'clock position, and false draws
		// an open arc without lines to the centre.
		canvas.drawArc(rectF, 112.74f, nowAngle, false, paint);
	}

}
