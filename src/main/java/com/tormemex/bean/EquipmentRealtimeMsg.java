package com.tormemex.bean;

import java.util.List;

/**
 * 实时数据 {total, rows:[{CollectTime,COTemperature,COChroma,CH4Chroma}]}
 */
public class EquipmentRealtimeMsg {
	private String total;
	private List<Rows> rows;

	public String getTotal() {
		return total;
	}

	public List<Rows> getRows() {
		return rows;
	}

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
	}
}
