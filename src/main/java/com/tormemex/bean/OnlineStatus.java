/*
 * Models an online-status response: a total and rows carrying a state flag and device version.
 */
package com.tormemex.bean;

import java.util.List;

/**
 * 设备在线状态 {total, rows:[{isState,DVersion}]}
 */
public class OnlineStatus {
	private String total;
	private List<Rows> rows;

	public String getTotal() {
		return total;
	}

	public List<Rows> getRows() {
		return rows;
	}

	public static class Rows {
		/** "1" 在线 */
		private String isState;
		/**
		 * The field name matches the JSON key "DVersion", capitals included.
		 */
		private String DVersion;

		public String getIsState() {
			return isState;
		}

		public String getDVersion() {
			return DVersion;
		}
	}
}
