/*
 * Reads and updates the local user table, opening the database, making one adapter call and
 * closing it in finally. Beyond the interface's query it adds insert and three update methods.
 */
package com.tormemex.dao;

import android.content.Context;

import com.tormemex.bean.UserMsg;
import com.tormemex.db.EquipmentDaoAdapter;

/**
 * 本地用户信息表，每次调用都打开并关闭数据库
 */
public class UserDaoDB implements UserDaoInfer {

	@Override
	public UserMsg query(Context context, String username) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			return adapter.queryUser(username);
		} finally {
			adapter.closeDatabase();
		}
	}

	/**
	 * Not in UserDaoInfer, so callers need the concrete class to insert.
	 */
	public void add(Context context, UserMsg user) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			adapter.addUser(user);
		} finally {
			adapter.closeDatabase();
		}
	}

	/**
	 * 修改地址和生日
	 */
	public void modificationAddrDate(Context context, String addr, String shengri,
			String username) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			// The argument order is address, birthday, then the username that selects the row.
			adapter.modificationUserAddrDate(addr, shengri, username);
		} finally {
			adapter.closeDatabase();
		}
	}

	/**
	 * 修改昵称和性别
	 */
	public void modificationNameSex(Context context, String nick, String sex,
			String username) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			// The argument order is nickname, sex, then the username that selects the row.
			adapter.modificationUserNameSex(nick, sex, username);
		} finally {
			adapter.closeDatabase();
		}
	}

	public void modificationUserMsg(Context context, UserMsg user) {
		EquipmentDaoAdapter adapter = new EquipmentDaoAdapter(context);
		adapter.openDatabase();
		try {
			adapter.modificationUserMsg(user);
		} finally {
			adapter.closeDatabase();
		}
	}
}
