/*
 * Stand-in for the chart library's point styles: only the one the app sets.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
