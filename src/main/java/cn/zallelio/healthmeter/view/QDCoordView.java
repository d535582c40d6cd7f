/*
 * Draws right-aligned white tick labels for a vertical axis, clearing the canvas first on every
 * draw. init picks one of three modes: fixed strings at given pixel positions, labels every gap up
 * to max when average is -1, or average equal divisions of height plus differ. The last mode takes
 * its text either from computed values or from the values and values2 arrays. Settings come from
 * XML attributes or the setMgad overloads. The overloads that take numbers post a redraw; the
 * strings-and-positions overload does not.
 */
package cn.zallelio.healthmeter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import cn.veltaVel.healthmeter.R;

public class QDCoordView extends View {

	/**
	 * Top value of the axis, used to convert label values into pixels.
	 */
	private double max = 210d;
	private double gap = 20d;
	/**
	 * Number of divisions; -1 selects the fixed-gap mode.
	 */
	private Integer average = -1;
	private String[] value;
	/**
	 * Pixel y coordinates, one for each entry of value, used when usePositions is set.
	 */
	private Float[] tickPositions;
	private double differ = 0d; // 坐标轴、底部，与顶部所差的距离
	private boolean isValues = false; // 非均匀刻度
	private double values[]; // 坐标刻度值
	private double values2[];// 新的坐标刻度值
	private double xiangcha = 0;// 刻度值的偏移量
	private boolean usePositions = false;// 是否使用自定义标尺

	public QDCoordView(Context context) {
		super(context);
	}

	public QDCoordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeArray(context, attrs);
	}

	public QDCoordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setTypeArray(context, attrs);
	}

	/**
	 * 获取属性类值
	 * 
	 * @param context
	 * @param attrs
	 */
	private void setTypeArray(Context context, AttributeSet attrs) {
		// Attributes are read by index 0 to 3. The defaults 0 and -1 replace the field
		// initialisers, so an XML use without max or gap leaves them at 0.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.qdcoordview);
		this.max = mTypedArray.getFloat(0, 0);
		this.gap = mTypedArray.getFloat(1, 0);
		this.average = mTypedArray.getInteger(2, -1);
		this.differ = mTypedArray.getFloat(3, 0);
		mTypedArray.recycle();
	}

	/**
	 * Also clears usePositions; values, values2 and isValues keep whatever an earlier call set.
	 */
	public void setMgad(double max, double gap, int average, double differ) {
		this.max = max;
		this.gap = gap;
		this.average = average;
		this.differ = differ;
		usePositions = false;
		this.postInvalidate();
	}

	public void setMgad(double max, double gap, int average, double differ,
			double[] values) {
		this.max = max;
		this.gap = gap;
		this.average = average;
		this.differ = differ;
		this.values = values;
		usePositions = false;
		this.postInvalidate();
	}

	public void setMgad(double max, double gap, int average, double differ,
			double[] values, boolean isValues) {
		this.max = max;
		this.gap = gap;
		this.average = average;
		this.differ = differ;
		this.values = values;
		this.isValues = isValues;
		usePositions = false;
		this.postInvalidate();
	}

	/**
	 * 设置新的标尺坐标
	 * 
	 * @param max
	 * @param gap
	 * @param average
	 * @param differ
	 * @param values
	 * @param xiangcha
	 */
	public void setMgad(double max, double gap, int average, double differ,
			double[] values, double xiangcha, boolean isValues) {
		this.max = max;
		this.gap = gap;
		this.average = average;
		this.differ = differ;
		this.values = values;
		this.isValues = isValues;
		this.xiangcha = xiangcha;
		usePositions = false;
		this.postInvalidate();
	}

	public void setMgad(double max, double gap, int average, double differ,
			double[] values, double[] values2, boolean isValues) {
		this.max = max;
		this.gap = gap;
		this.average = average;
		this.differ = differ;
		this.values = values;
		this.isValues = isValues;
		this.values2 = values2;
		usePositions = false;
		this.postInvalidate();
	}

	/**
	 * Does not invalidate, and value must have at least as many entries as tickPositions.
	 */
	public void setMgad(String[] value, Float[] tickPositions) {
		this.usePositions = true;
		this.value = value;
		this.tickPositions = tickPositions;
	}

	/**
	 * 初始化定义画布属性
	 * 
	 * @param mCanvas
	 */
	public void init(Canvas mCanvas) {
		// 设置清屏
		Paint paint = new Paint();
		// CLEAR wipes the whole canvas to transparent, so old labels vanish before new ones are
		// drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mCanvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.WHITE);
		Paint textpaint = new Paint();
		textpaint.setColor(Color.WHITE);
		textpaint.setAntiAlias(true);
		textpaint.setTextSize(28);
		textpaint.setTextAlign(Paint.Align.RIGHT);
		if (usePositions) {
			for (int i = 0; i < this.tickPositions.length; i++) {
				// x is the full width and the text is right-aligned, so every label ends at the
				// right edge.
				mCanvas.drawText(value[i], this.getWidth(), this.tickPositions[i],textpaint );
			}
			return;
		}
		if (average == -1) {
			// For max 210 and gap 20, i runs from 0 to 10 and gives labels 20 to 220. With height
			// 420, label 20 sits at 420 - 2*20 + 6 = 386; the +6 lowers the baseline toward the
			// tick.
			for (int i = 0; i < max / gap; i++) {
				if (values == null) {
					mCanvas.drawText(
							((int) (gap * i + gap)) + "",
							this.getWidth(),
							this.getHeight() - (float) (this.getHeight() / max
									* (gap * i + gap)) + 6, textpaint);
				} else {
					// When values runs out, its last entry is repeated for the remaining ticks.
					mCanvas.drawText(
							(values.length > i ? values[i]
									: values[values.length - 1]) + "",
							this.getWidth(),
							this.getHeight() - (float) (this.getHeight() / max
									* (gap * i + gap)) + 6, textpaint);
				}
			}
		} else {
			// The local gap shadows the field and is a pixel spacing. For height 400, differ 0,
			// average 4 and max 200, mag is 50 and gap is 100, so labels 150, 100 and 50 land at
			// 100, 200 and 300.
			double mag = max / average, gap = ((double) this.getHeight() + differ)
					/ average;
			if (!isValues) {// 均为图标参考值
				for (int i = 1; i < average; i++) {
					if (values == null) {
						mCanvas.drawText(((int) (((double) average - i) * mag)) + "",
								this.getWidth(), (float) (i * gap), textpaint);
					} else {
						// values[i-1] is used only while values is longer than i; after that, the
						// last entry is used.
						mCanvas.drawText(
								(values.length > i ? values[i - 1]
										: values[values.length - 1]) + "",
								this.getWidth(), (float) (i * gap), textpaint);
					}
				}
			} else {// 为坐标线参考值
				// Here each label sits at a height proportional to values[i-1] minus xiangcha,
				// measured up from the bottom. For height 400, differ 0, max 200 and a value of
				// 50, y is 300.
				for (int i = 1; i < average; i++) {

					if (values2 == null) {
						mCanvas.drawText(
								(values.length > i ? values[i - 1]
										: values[values.length - 1]) + "",
								this.getWidth(),
								(float) this.getHeight()
										- ((float) ((this.getHeight() + differ) / max * (values[i - 1] - xiangcha))),
								textpaint);
					} else {
						// values2 supplies only the text, while positions still come from values,
						// so values must not be null here.
						mCanvas.drawText(
								(values2.length > i ? values2[i - 1]
										: values2[values2.length - 1]) + "",
								this.getWidth(),
								(float) this.getHeight()
										- ((float) ((this.getHeight() + differ) / max * (values[i - 1] - xiangcha))),
								textpaint);
					}
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.init(canvas);
	}
}
