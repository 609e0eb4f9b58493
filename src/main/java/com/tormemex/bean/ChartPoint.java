/*
 * Holds one immutable line-chart point: a label and a value.
 */
package com.tormemex.bean;

/**
 * 折线图的一个点：getValue() 是纵轴的值，getLabel() 是横轴的标签（小时）
 */
public class ChartPoint {
	private String label;
	private double value;

	public ChartPoint(String label, double value) {
		this.label = label;
		this.value = value;
	}

	public double getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
