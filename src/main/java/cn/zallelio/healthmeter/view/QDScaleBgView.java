/*
 * Paints five stacked bitmap bands from top to bottom and labels each one at its vertical middle.
 * Each band's height is proportional to the difference between consecutive entries of scaleValues,
 * so the values are expected to run in descending order. Because the differences add up to the
 * first value minus the sixth, the bands together fill the view height. Nothing draws until
 * setValue supplies at least six values, and setValue does not request a redraw.
 */
package cn.zallelio.healthmeter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.veltaVel.healthmeter.R;

/**
 * 这是该类通过给定的值，描绘刻度值范围
 */
public class QDScaleBgView extends View {
	private static final String TAG = "QDScaleBgView";
	/**
	 * The empty default makes onDraw draw nothing.
	 */
	private float[] scaleValues = new float[] {};

	public QDScaleBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QDScaleBgView(Context context) {
		super(context);
	}

	public QDScaleBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setValue(float... scaleValues) {
		this.scaleValues = scaleValues;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Only the first six values are used.
		if (scaleValues.length >= 6) {
			// The bitmaps are fetched on every draw, and each drawable must be a BitmapDrawable
			// for the cast to succeed.
			Bitmap bitmap_zise = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.zhifang_zise)).getBitmap();
			Bitmap bitmap_yellow = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.zhifang_yellow)).getBitmap();
			Bitmap bitmap_red = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.zhifang_red)).getBitmap();
			Bitmap bitmap_green = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.zhifang_green)).getBitmap();
			Bitmap bitmap_blue = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.zhifang_blue)).getBitmap();
			Paint textpaint = new Paint();
			textpaint.setColor(this.getResources().getColor(R.color.transparent_white));
			textpaint.setAntiAlias(true);
			textpaint.setTextSize(30);
			textpaint.setTextAlign(Paint.Align.RIGHT);

			// y holds band heights, not positions; each band's top is the running sum of the
			// heights above it.
			float[] y = new float[5];

			// 红色
			y[0] = (this.getHeight() / (scaleValues[0] - scaleValues[5])) * (scaleValues[0] - scaleValues[1]);

			// The whole bitmap is the source and is stretched to fill the band.
			Rect rect = new Rect(0, 0, bitmap_red.getWidth(), bitmap_red.getHeight()); // 截取位图文件区域资源
			RectF rectF = new RectF(0, 0, getWidth(), y[0]); // 画到界面上的区域
			canvas.drawBitmap(bitmap_red, rect, rectF, null);

			// The label baseline sits at the middle of the band, right-aligned 10 px from the
			// right edge.
			canvas.drawText(this.getResources().getString(R.string.activity_scale_zhifang_to_fat), this.getWidth() - 10, y[0] / 2, textpaint);

			Log.d(TAG, "y[0]=" + y[0]);

			// 黄色
			y[1] = (this.getHeight() / (scaleValues[0] - scaleValues[5])) * (scaleValues[1] - scaleValues[2]);

			// For values 50,40,30,20,10,0 and height 500, the scale is 10 px per unit, so every
			// band, this one included, is 100 px tall.
			Rect rect1 = new Rect(0, 0, bitmap_yellow.getWidth(), bitmap_yellow.getHeight());
			// The band starts where the red band ended.
			RectF rectF1 = new RectF(0, y[0], getWidth(), y[0] + y[1]);
			canvas.drawBitmap(bitmap_yellow, rect1, rectF1, null);

			canvas.drawText(this.getResources().getString(R.string.activity_scale_zhifang_so_fat), this.getWidth() - 10, y[0] + y[1] / 2, textpaint);

			Log.d(TAG, "y[1]=" + y[1]);

			// 绿色
			y[2] = (this.getHeight() / (scaleValues[0] - scaleValues[5])) * (scaleValues[2] - scaleValues[3]);

			Rect rect2 = new Rect(0, 0, bitmap_green.getWidth(), bitmap_green.getHeight());
			// Starts at the running total of the red and yellow heights.
			RectF rectF2 = new RectF(0, y[0] + y[1], getWidth(), y[0] + y[1] + y[2]);
			canvas.drawBitmap(bitmap_green, rect2, rectF2, null);

			canvas.drawText(this.getResources().getString(R.string.activity_scale_zhifang_normal), this.getWidth() - 10, y[0] + y[1] + y[2] / 2, textpaint);

			Log.d(TAG, "y[2]=" + y[2]);

			// 蓝色
			y[3] = (this.getHeight() / (scaleValues[0] - scaleValues[5])) * (scaleValues[3] - scaleValues[4]);

			// Same stretch-to-band pattern, with the top at the sum of the first three heights.
			Rect rect3 = new Rect(0, 0, bitmap_blue.getWidth(), bitmap_blue.getHeight());
			RectF rectF3 = new RectF(0, y[0] + y[1] + y[2], getWidth(), y[0] + y[1] + y[2] + y[3]);
			canvas.drawBitmap(bitmap_blue, rect3, rectF3, null);

			canvas.drawText(this.getResources().getString(R.string.activity_scale_zhifang_so_thin), this.getWidth() - 10, y[0] + y[1] + y[2] + y[3] / 2, textpaint);
			Log.d(TAG, "y[3]=" + y[3]);

			// 紫色
			y[4] = (this.getHeight() / (scaleValues[0] - scaleValues[5])) * (scaleValues[4] - scaleValues[5]);

			Rect rect4 = new Rect(0, 0, bitmap_zise.getWidth(), bitmap_zise.getHeight());
			// The bottom edge adds up to the view height when the values descend.
			RectF rectF4 = new RectF(0, y[0] + y[1] + y[2] + y[3], getWidth(), y[0] + y[1] + y[2] + y[3] + y[4]);
			canvas.drawBitmap(bitmap_zise, rect4, rectF4, null);

			canvas.drawText(this.getResources().getString(R.string.activity_scale_zhifang_to_thin), this.getWidth() - 10, y[0] + y[1] + y[2] + y[3] + y[4] / 2, textpaint);

			Log.d(TAG, "y[4]=" + y[4]);
		}
	}
}
