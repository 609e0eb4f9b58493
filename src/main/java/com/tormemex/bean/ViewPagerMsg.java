/*
 * Holds one home dashboard page: an integer type and a reading kept as text.
 */
package com.tormemex.bean;

/**
 * 首页仪表盘的一页：type 1 一氧化碳，2 甲烷，3 温度；data 为读数
 */
public class ViewPagerMsg {
	private int type;
	private String data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		// HomeAdapter parses this text as an integer, so it must hold a whole number.
		this.data = data;
	}
}
