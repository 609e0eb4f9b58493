/*
 * Reads, adds and updates the last alarm message per device in the local database, opening and
 * closing it on each call. Callers choose add for a new mac or modification for an existing one.
 */
package com.tormemex.dao;

import android.content.Context;

import com.tormemex.bean.HomeGaojingMsg;
import com.tormemex.db.EquipmentDaoAdapter;

/**
 * 本地告警信息表，每次调用都打开并关闭数据库
 */
public class GaojingMsgDB {

	public HomeGaojingMsg query(Context context, String mac) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			// Whatever queryGaojing returns for an unknown mac is passed through unchanged.
			return adapter.queryGaojing(mac);
		} finally {
			adapter.closeDatabase();
		}
	}

	public void add(Context context, HomeGaojingMsg gaojingMsg) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			adapter.addGaojing(gaojingMsg);
		} finally {
			adapter.closeDatabase();
		}
	}

	public void modification(Context context, HomeGaojingMsg gaojingMsg) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			adapter.modificationGaojing(gaojingMsg);
		} finally {
			adapter.closeDatabase();
		}
	}
}
