/*
 * Creates the local SQLite schema of three tables (equipment, user and gaojing), each made only of
 * varchar columns with no key or uniqueness constraint. When the version changes, onUpgrade drops
 * all three tables and runs onCreate again, so every stored row is lost.
 */
package com.tormemex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {

		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//设备
		String sql = "create table if not exists equipment("
				+ "name varchar(30),"
				+ "devicecode varchar(40),"
				+"identificationcode varchar(40),"
				+ "type varchar(5),"
				+ "tel varchar(30))";
		db.execSQL(sql);
		//用户
		 sql = "create table if not exists user("
				+ "username varchar(30),"
				+ "nick varchar(30),"
				+"sex varchar(10),"
				+ "addr varchar(50),"
				+ "shengri varchar(50))";
		db.execSQL(sql);
		//电器的告警信息
		 sql = "create table if not exists gaojing("
				+ "mac varchar(30),"
				+ "msg varchar(150))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drops must come before onCreate, because its "if not exists" clauses would otherwise
		// keep the old tables unchanged.
		db.execSQL("DROP TABLE IF EXISTS " + "equipment");
		db.execSQL("DROP TABLE IF EXISTS " + "user");
		db.execSQL("DROP TABLE IF EXISTS " + "gaojing");
		onCreate(db);
	}
}
