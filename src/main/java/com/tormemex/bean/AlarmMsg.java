/*
 * Models an alarm-record response: a total and a list of rows, each with a collection time,
 * temperature and the CO and CH4 readings.
 */
package com.tormemex.bean;

import java.util.List;

/**
 * 告警记录 {total, rows:[{CollectTime,COTemperature,COChroma,CH4Chroma}]}，最早的在前
 */
public class AlarmMsg {
	private String total;
	private List<Rows> rows;

	public String getTotal() {
		return total;
	}

	public List<Rows> getRows() {
		return rows;
	}

	public void setRows(List<Rows> rows) {
		this.rows = rows;
	}

	/**
	 * The field names match the JSON keys in the class comment, including their capitals.
	 */
	public static class Rows {
		private String CollectTime;
		private String COTemperature;
		private String COChroma;
		private String CH4Chroma;

		public String getCollectTime() {
			return CollectTime;
		}

		public String getCOTemperature() {
			return COTemperature;
		}

		public String getCOChroma() {
			return COChroma;
		}

		public String getCH4Chroma() {
			return CH4Chroma;
		}

		@Override
		public String toString() {
			// A null field prints as "null", for example "t 温度:null CO:3 CH4:0".
			return CollectTime + " 温度:" + COTemperature + " CO:" + COChroma
					+ " CH4:" + CH4Chroma;
		}
	}
}
