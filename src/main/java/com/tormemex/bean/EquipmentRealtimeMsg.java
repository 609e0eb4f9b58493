package com.tormemex.bean;

/**
 * 实时数据 {total, rows:[{CollectTime,COTemperature,COChroma,CH4Chroma}]}，与告警记录同形
 */
public class EquipmentRealtimeMsg extends AlarmMsg {
}
