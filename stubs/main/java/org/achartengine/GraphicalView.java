/*
 * Stand-in for the chart library's view: draws each series of the dataset as a polyline within
 * the renderer's axis ranges and, where its renderer shows chart values, the label of each point
 * (through the series' chart listener when it has one, else the value before the renderer's
 * compression above minFromValue).
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.XYChartListener;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		int[] m = renderer.getMargins();
		float left = m[1], top = m[0], width = getWidth() - m[1] - m[3], height = getHeight() - m[0] - m[2];
		double xRange = renderer.getXAxisMax() - renderer.getXAxisMin();
		double yRange = renderer.getYAxisMax() - renderer.getYAxisMin();
		if (width <= 0 || height <= 0 || xRange <= 0 || yRange <= 0) {
			return;
		}
		int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
		for (int s = 0; s < count; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
			paint.setColor(r.getColor());
			paint.setStrokeWidth(r.getLineWidth());
			paint.setTextSize(r.getChartValuesTextSize());
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				double x = series.getX(i), y = series.getY(i);
				float px = left + (float) ((x - renderer.getXAxisMin()) / xRange * width);
				float py = top + height - (float) ((y - renderer.getYAxisMin()) / yRange * height);
				if (i > 0) {
					canvas.drawLine(lastX, lastY, px, py, paint);
				}
				if (r.isDisplayChartValues()) {
					canvas.drawText(label(r, y), px, py - r.getChartValuesSpacing(), paint);
				}
				lastX = px;
				lastY = py;
			}
		}
	}

	private static String label(XYSeriesRenderer r, double value) {
		XYChartListener listener = r.getChartListener();
		if (listener == null && value > r.getMinFromValue()) {
			// Rounded off past the 6th decimal, where the compression's floating-point error lies.
			value = Math.round(((value - r.getMinFromValue()) * r.getAvg() + r.getMinFromValue()) * 1e6) / 1e6;
		}
		String text = value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
		return listener == null ? text : listener.getDrawText(text);
	}
}
