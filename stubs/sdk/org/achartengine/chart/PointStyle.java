package org.achartengine.chart;

/**
 * Stand-in for AChartEngine's PointStyle: how a series marks its points (only CIRCLE is used).
 */
public enum PointStyle {
	CIRCLE
}
