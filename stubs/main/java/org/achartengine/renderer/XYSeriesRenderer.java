/*
 * Stand-in for the chart library's series renderer: keeps how one series is drawn. Avg and
 * minFromValue are the modified copy's fields (the factor and threshold of a compressed curve):
 * where no chart listener gives the text, a point above minFromValue is labelled with its value
 * before compression, (y - minFromValue) * avg + minFromValue.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;
import org.achartengine.chart.XYChartListener;

public class XYSeriesRenderer {
	private int color = Color.BLUE;
	private float lineWidth = 1f;
	private PointStyle pointStyle;
	private boolean fillPoints;
	private boolean displayChartValues;
	private int displayChartValuesDistance;
	private boolean displayBoundingPoints;
	private float chartValuesTextSize = 10f;
	private float chartValuesSpacing;
	private float pointStrokeWidth;
	private double avg = 1;
	private double minFromValue;
	private XYChartListener chartListener;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	public boolean isDisplayChartValues() {
		return displayChartValues;
	}

	public void setDisplayChartValues(boolean displayChartValues) {
		this.displayChartValues = displayChartValues;
	}

	public void setDisplayChartValuesDistance(int distance) {
		this.displayChartValuesDistance = distance;
	}

	public void setDisplayBoundingPoints(boolean display) {
		this.displayBoundingPoints = display;
	}

	public float getChartValuesTextSize() {
		return chartValuesTextSize;
	}

	public void setChartValuesTextSize(float size) {
		this.chartValuesTextSize = size;
	}

	public float getChartValuesSpacing() {
		return chartValuesSpacing;
	}

	public void setChartValuesSpacing(float spacing) {
		this.chartValuesSpacing = spacing;
	}

	public void setPointStrokeWidth(float width) {
		this.pointStrokeWidth = width;
	}

	public double getAvg() {
		return avg;
	}

	public void setAvg(double avg) {
		this.avg = avg;
	}

	public double getMinFromValue() {
		return minFromValue;
	}

	public void setMinFromValue(double minFromValue) {
		this.minFromValue = minFromValue;
	}

	public XYChartListener getChartListener() {
		return chartListener;
	}

	public void setChartListener(XYChartListener chartListener) {
		this.chartListener = chartListener;
	}
}
