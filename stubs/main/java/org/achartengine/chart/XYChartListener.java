/*
 * Stand-in for the chart library's listener (the app used a modified copy that no registry
 * serves): turns a plotted value's text into the label drawn beside the point.
 */
package org.achartengine.chart;

public interface XYChartListener {
	String getDrawText(String text);
}
