/*
 * Wraps every operation on the local device table in the same pattern: create an adapter, open the
 * database, run one call, close in finally. No connection is kept between calls, so each method
 * stands alone and can be called in any order.
 */
package com.tormemex.dao;

import java.util.List;

import android.content.Context;

import com.tormemex.bean.Equipment;
import com.tormemex.db.EquipmentDaoAdapter;

/**
 * 本地设备表，每次调用都打开并关闭数据库
 */
public class EquipmentDaoDB implements EquipmentDaoInfer {

	@Override
	public Equipment queryById(Context context, String devicecode) {
		// A new adapter per call means no database handle outlives this method.
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		// The finally block closes the database even when the query throws, and the return value
		// is taken before closing.
		try {
			return adapter.queryById(devicecode);
		} finally {
			adapter.closeDatabase();
		}
	}

	@Override
	public List<Equipment> queryAll(Context context) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			return adapter.queryAll();
		} finally {
			adapter.closeDatabase();
		}
	}

	@Override
	public void add(Context context, Equipment equipment) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			adapter.add(equipment);
		} finally {
			adapter.closeDatabase();
		}
	}

	@Override
	public void doRemoveAll(Context context) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			adapter.doRemoveAll();
		} finally {
			adapter.closeDatabase();
		}
	}

	/**
	 * 删除指定设备
	 */
	public void doRemove(Context context, String devicecode) {
		// Not part of EquipmentDaoInfer, so callers need the concrete class to delete one device.
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			adapter.doRemove(devicecode);
		} finally {
			adapter.closeDatabase();
		}
	}

	/**
	 * 修改设备类型
	 */
	public void changeType(Context context, Equipment equipment) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			// Only the type is meant to change, matched by the device code in the record passed
			// in.
			adapter.modificationType(equipment);
		} finally {
			adapter.closeDatabase();
		}
	}

	/**
	 * 修改设备名称
	 */
	public void changeNick(Context context, Equipment equipment) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			adapter.modification(equipment);
		} finally {
			adapter.closeDatabase();
		}
	}
}
