/*
 * Models the last-24-hours data response: a total and rows of hour, CO reading and CH4 reading.
 */
package com.tormemex.bean;

import java.util.List;

/**
 * 最近 24 小时的数据 {total, rows:[{time,COChroma,CH4Chroma}]}，time 为小时
 */
public class HistoryMsg {
	private String total;
	private List<Rows> rows;

	public String getTotal() {
		return total;
	}

	public List<Rows> getRows() {
		return rows;
	}

	@Override
	public String toString() {
		// Only the row count is printed, and it is 0 when rows is null.
		return "total:" + total + " rows:" + (rows == null ? 0 : rows.size());
	}

	public static class Rows {
		private String time;
		private String COChroma;
		private String CH4Chroma;

		public String getTime() {
			return time;
		}

		public String getCOChroma() {
			return COChroma;
		}

		public String getCH4Chroma() {
			return CH4Chroma;
		}
	}
}
