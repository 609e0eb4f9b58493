/*
 * Models the device-list response for an account: a result string and rows of mac, name and type.
 */
package com.tormemex.bean;

import java.util.List;

/**
 * 账户下的设备 {result, rows:[{mac,name,type}]}
 */
public class EquipmentAllMsg {
	private String result;
	private List<Rows> rows;

	public String getResult() {
		return result;
	}

	public List<Rows> getRows() {
		return rows;
	}

	/**
	 * The field names match the JSON keys in the class comment.
	 */
	public static class Rows {
		private String mac;
		private String name;
		private String type;

		public String getMac() {
			return mac;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}
	}
}
