/*
 * Declares the basic local device-table operations: find by code, list all, add one, remove all.
 */
package com.tormemex.dao;

import java.util.List;

import android.content.Context;

import com.tormemex.bean.Equipment;

/**
 * 本地设备表的操作
 */
public interface EquipmentDaoInfer {
	Equipment queryById(Context context, String devicecode);

	List<Equipment> queryAll(Context context);

	void add(Context context, Equipment equipment);

	void doRemoveAll(Context context);
}
