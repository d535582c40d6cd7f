/*
 * Stand-in for the chart library's chart renderer: keeps the axis ranges, the series renderers
 * and the display settings that the app sets.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private double xMin, xMax, yMin, yMax;
	private int xLabels, yLabels;
	private boolean applyBackgroundColor;
	private int backgroundColor;
	private int[] margins = { 0, 0, 0, 0 };
	private boolean showLegend, showAxes, showLabels, displayValues;
	private float pointSize;
	private int labelsColor, gridColor;
	private boolean zoomX, zoomY, panX, panY;
	private double[] panLimits, zoomLimits;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public double getXAxisMin() {
		return xMin;
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public double getXAxisMax() {
		return xMax;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public double getYAxisMin() {
		return yMin;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public double getYAxisMax() {
		return yMax;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public void setXLabels(int labels) {
		xLabels = labels;
	}

	public void setYLabels(int labels) {
		yLabels = labels;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setShowAxes(boolean show) {
		showAxes = show;
	}

	public void setShowLabels(boolean show) {
		showLabels = show;
	}

	public void setDisplayValues(boolean display) {
		displayValues = display;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		zoomX = x;
		zoomY = y;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panX = x;
		panY = y;
	}

	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	public void setZoomLimits(double[] limits) {
		zoomLimits = limits;
	}
}
