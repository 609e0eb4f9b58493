package com.tormemex.bean;

/**
 * 折线图的一个点：getX() 是纵轴的值，getY() 是横轴的标签（小时）
 */
public class ChartPoint {
	private String label;
	private double value;

	public ChartPoint(String label, double value) {
		this.label = label;
		this.value = value;
	}

	public double getX() {
		return value;
	}

	public String getY() {
		return label;
	}
}
