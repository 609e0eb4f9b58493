package com.tormemex.bean;

/**
 * 添加设备的返回 {result, rows:{DVersion}}，rows 是一个对象
 */
public class AddEquipmentBackMsg {
	private String result;
	private Rows rows;

	public String getResult() {
		return result;
	}

	public Rows getRows() {
		return rows;
	}

	public static class Rows {
		/** 设备类型：1 一氧化碳，2 甲烷，3 两者 */
		private String DVersion;

		public String getDVersion() {
			return DVersion;
		}
	}
}
