/*
 * Holds one writable SQLite handle to the app.db schema built by DBHelper, and maps rows of its
 * equipment, user and gaojing tables to and from bean objects. openDatabase must run before any
 * other method, because each one uses the database field directly; closeDatabase releases the
 * handle and the helper. Inserts use compiled statements with bound parameters, while updates and
 * deletes match rows by device code, username or mac. The single-row queries read only the first
 * matching row, because no column is unique and duplicates can exist.
 */
package com.tormemex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.tormemex.bean.Equipment;
import com.tormemex.bean.HomeGaojingMsg;
import com.tormemex.bean.UserMsg;

import java.util.ArrayList;
import java.util.List;

public class EquipmentDaoAdapter {
	private static final String DBNAME = "app.db";

	/**
	 * Passed to DBHelper; raising this value makes onUpgrade drop and recreate all three tables,
	 * which erases the stored data.
	 */
	private static final int VERSION = 2;

	private static final String TABLENAME = "equipment";
	
	private static final String NAME = "name";
	
	private static final String DEVICE = "devicecode";
	
	private static final String IDENTIFICATION = "identificationcode";
	
	private static final String TYPE = "type";

	private static final String TEL = "tel";
	
	/**
	 * Projection used by queryById; rows are read by column name through getColumnIndex, so the
	 * order here does not matter.
	 */
	private static final String[] COLUMNS = { NAME, 
											  DEVICE, 
											  IDENTIFICATION, 
											  TYPE, 
											  TEL  };

	/**
	 * Column names of the user table, used by index: 0 is username (the match key), 1 nick, 2 sex,
	 * 3 addr and 4 shengri.
	 */
	private static final String[] USERDB={"username",
											"nick",
											"sex",
											"addr",
											"shengri"
			};
	// 告警 电器信息
		private static final String[] GAOJING={"mac",
										"msg"
		};
	/**
	 * Set by openDatabase; stays null until then, so any query or update before that call fails.
	 */
	private DBHelper helper;

	private Context context;

	private SQLiteDatabase database;

	public EquipmentDaoAdapter(Context context) {
		this.context = context;
	}
	/**
	 * 打开本地数据库
	 */
	public void openDatabase() {
		helper = new DBHelper(context, DBNAME, null, VERSION);
		// getWritableDatabase creates or upgrades the file as needed, through DBHelper's onCreate
		// or onUpgrade.
		database = helper.getWritableDatabase();
	}

	
	/**
	 * 关闭本地数据库
	 */
	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
		if (helper != null) {
			helper.close();
		}
	}
	
	/**
	 * 查询所有设备
	 */
	public List<Equipment> queryAll() {
		
		List<Equipment> list = new ArrayList<Equipment>();
		
		// Passing null for the columns selects every column, so getColumnIndex can resolve all
		// five names.
		Cursor cursor = database.query(TABLENAME, null, null, null,
				null, null, null);
		if (cursor != null) {
			int cnt = cursor.getCount();
			// moveToFirst returns false on an empty table, which leaves the list empty; otherwise
			// the loop reads exactly getCount rows and advances the cursor after each one.
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cnt; i++) {
					Equipment equipment = new Equipment();
					equipment.setName(cursor.getString(cursor
							.getColumnIndex(NAME)));
					equipment.setDevicecode(cursor.getString(cursor
							.getColumnIndex(DEVICE)));
					equipment.setIdentificationcode(cursor.getString(cursor
							.getColumnIndex(IDENTIFICATION)));
					equipment.setType(cursor.getString(cursor
							.getColumnIndex(TYPE)));
					equipment.setTel(cursor.getString(cursor
							.getColumnIndex(TEL)));
									
					list.add(equipment);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return list;
	}
	
	/**
	 * 添加设备信息
	 */
	public void add(Equipment equipment) {

		String sql = "insert into " + TABLENAME +"(" + NAME + "," + DEVICE + ","
			     +IDENTIFICATION+","+TYPE+","+TEL+") values(?,?,?,?,?)";
		
		SQLiteStatement stmt = database.compileStatement(sql);
		// bindString throws IllegalArgumentException for a null value, so every field of the
		// Equipment must be set.
		stmt.bindString(1, equipment.getName());
		stmt.bindString(2, equipment.getDevicecode());
		stmt.bindString(3, equipment.getIdentificationcode());
		stmt.bindString(4, equipment.getType());
		stmt.bindString(5, equipment.getTel());
		// The table has no unique key, so inserting the same device code twice stores two rows.
		stmt.executeInsert();
	
	}

	/**
	 * 修改设备名称
	 * @param equipment
	 */
	public void modification(Equipment equipment){
		ContentValues values = new ContentValues();
		values.put(NAME, equipment.getName());
		// Only the name column changes, in every row whose devicecode matches; if no row matches,
		// the table is left unchanged.
		String whereClause = DEVICE + "=?";
		// String.valueOf turns a null code into the text "null", so the clause then matches only
		// rows whose code is literally that text.
		String[] whereArgs = { String.valueOf(equipment.getDevicecode()) };
		database.update(TABLENAME, values, whereClause, whereArgs);
	}
	/**
	 * 修改设备状态
	 * @param equipment
	 */
	public void modificationType(Equipment equipment){
		ContentValues values = new ContentValues();
		// Matches rows the same way as modification, but writes only the type column.
		values.put(TYPE, equipment.getType());
		String whereClause = DEVICE + "=?";
		String[] whereArgs = { String.valueOf(equipment.getDevicecode()) };
		database.update(TABLENAME, values, whereClause, whereArgs);
	}
	
	
	/**
	 * 删除指定设备
	 */
	public void doRemove(String devicecode) {
		// Removes every row with this code, duplicates included.
		database.delete(TABLENAME, "devicecode=?", new String[] { devicecode });
	}

	/**
	 * 删除所有设备
	 */
	public void doRemoveAll() {
		// A null where clause deletes every row in the table.
		database.delete(TABLENAME, null, null);
	}
	
	/**
	 * 根据设备id查询设备
	 */
	public Equipment queryById(String devicecode) {
		Cursor cursor = database.query(TABLENAME, COLUMNS, "devicecode=?",
				new String[] { devicecode }, null, null, null);
		Equipment equipment = null;
		// Only the first matching row is read; null is returned when no row matches.
		if (cursor != null && cursor.moveToFirst()) {
			if (cursor.getCount() > 0) {
				equipment = new Equipment();
				equipment.setName(cursor.getString(cursor
						.getColumnIndex(NAME)));
				equipment.setDevicecode(cursor.getString(cursor
						.getColumnIndex(DEVICE)));
				equipment.setIdentificationcode(cursor.getString(cursor
						.getColumnIndex(IDENTIFICATION)));
				equipment.setType(cursor.getString(cursor
						.getColumnIndex(TYPE)));
				equipment.setTel(cursor.getString(cursor
						.getColumnIndex(TEL)));
				
			
			}
		}
		cursor.close();
		return equipment;

	}
	
	
	
	/**
	 * 添加历史用户信息
	 * @param user
	 */
	public void addUser(UserMsg user) {

		// The values come from the first entry of user.getRows(), so that list must hold at least
		// one row whose five fields are all non-null.
		String sql = "insert into " +"user(" +USERDB[0] + "," +USERDB[1] + ","
			     +USERDB[2]+","+USERDB[3]+","+USERDB[4]+") values(?,?,?,?,?)";
		
		SQLiteStatement stmt = database.compileStatement(sql);
		stmt.bindString(1, user.getRows().get(0).getUsername());
		stmt.bindString(2, user.getRows().get(0).getNick());
		stmt.bindString(3, user.getRows().get(0).getSex());
		stmt.bindString(4, user.getRows().get(0).getAddr());
		stmt.bindString(5, user.getRows().get(0).getShengri());
		stmt.executeInsert();
	
	}

	
	/**
	 * 删除所有历史用户信息
	 */
			public void doRemoveUser() {
				database.delete("user", null, null);
			}
			
			/**
			 * 取出历史用户信息
			 * @param username
			 * @return
			 */
			public UserMsg queryUser(String username) {
						Cursor cursor = database.query("user", USERDB, "username=?",
								new String[] { username }, null, null, null);
						UserMsg user = null;
						if (cursor != null && cursor.moveToFirst()) {
							if (cursor.getCount() > 0) {
								// Builds a UserMsg with result "1" and a single Rows entry, the
								// same shape that addUser reads; the method returns null when no
								// row has this username.
								user = new UserMsg();
								user.setResult("1");
								
								 List<UserMsg.Rows> rowsList=new ArrayList<UserMsg.Rows>();
								 UserMsg.Rows rows=new UserMsg.Rows();
								 rows.setSex(cursor.getString(cursor.getColumnIndex(USERDB[2])));
								 rows.setNick(cursor.getString(cursor.getColumnIndex(USERDB[1])));
								 rows.setAddr(cursor.getString(cursor.getColumnIndex(USERDB[3])));
								 rows.setUsername(cursor.getString(cursor.getColumnIndex(USERDB[0])));
								 rows.setShengri(cursor.getString(cursor.getColumnIndex(USERDB[4])));
								 rowsList.add(rows);
								 user.setRows(rowsList);
							}
						}
						cursor.close();
						return user;

					}
	/**
	 * 修改用户昵称和性别
	 * @param nick
	 * @param sex
	 * @param username
	 */
	public void modificationUserNameSex(String nick,String sex,String username){
		ContentValues values = new ContentValues();
		// Only nick and sex change, in every row with this username.
		values.put(USERDB[1], nick);
		values.put(USERDB[2], sex);
		String whereClause = USERDB[0] + "=?";
		String[] whereArgs = { String.valueOf(username) };
		database.update("user", values, whereClause, whereArgs);
	}
	public void modificationUserMsg(UserMsg user){
		ContentValues values = new ContentValues();
		// Writes nick, sex, addr and shengri from the first row; username is the match key and is
		// not changed.
		values.put(USERDB[1],user.getRows().get(0).getNick());
		values.put(USERDB[2],user.getRows().get(0).getSex());
		values.put(USERDB[3],user.getRows().get(0).getAddr());
		values.put(USERDB[4],user.getRows().get(0).getShengri());
	
		String whereClause = USERDB[0] + "=?";
		String[] whereArgs = { String.valueOf(user.getRows().get(0).getUsername())};
		
		database.update("user", values, whereClause, whereArgs);
	}
	public void modificationUserAddrDate(String addr,String date,String username){
		ContentValues values = new ContentValues();
		values.put(USERDB[3], addr);
		// The date argument is stored in the shengri column.
		values.put(USERDB[4], date);
		String whereClause = USERDB[0] + "=?";
		String[] whereArgs = { String.valueOf(username) };
		database.update("user", values, whereClause, whereArgs);
	}
	/**
	 * 添加告警的电器信息
	 * @param gaojingMsg
	 */
	public void addGaojing(HomeGaojingMsg gaojingMsg) {
		// Each call adds a new row even if the mac already has one; modificationGaojing updates
		// existing rows instead.
		String sql = "insert into gaojing(" +GAOJING[0] + "," +GAOJING[1] +") values(?,?)";
		SQLiteStatement stmt = database.compileStatement(sql);
		stmt.bindString(1, gaojingMsg.getMac());
		stmt.bindString(2, gaojingMsg.getMsg());
		stmt.executeInsert();
	
	}
	
	
	/**
	 * 修改告警信息
	 * @param gaojingMsg
	 */
	public void modificationGaojing(HomeGaojingMsg gaojingMsg){
		ContentValues values = new ContentValues();
		// Rewrites msg in every row with this mac; if no row exists, nothing is stored, so a first
		// alert must go through addGaojing.
		values.put(GAOJING[1], gaojingMsg.getMsg());
		String whereClause = GAOJING[0] + "=?";
		String[] whereArgs = { String.valueOf(gaojingMsg.getMac() )};
		database.update("gaojing", values, whereClause, whereArgs);
	}
	
/**
 * 取出 某个mac地址的电器的告警信息	
 * @param mac
 * @return
 */
	public HomeGaojingMsg queryGaojing(String mac) {
			Cursor cursor = database.query("gaojing", GAOJING, "mac=?",
				new String[] { mac }, null, null, null);
			HomeGaojingMsg gaojingMsg = null;
			if (cursor != null && cursor.moveToFirst()) {
				// Returns the first stored alert for the mac, or null when there is none.
				if (cursor.getCount() > 0) {
					gaojingMsg = new HomeGaojingMsg();
					gaojingMsg.setMac(cursor.getString(cursor.getColumnIndex(GAOJING[0])));
					gaojingMsg.setMsg(cursor.getString(cursor.getColumnIndex(GAOJING[1])));
				}
			}
			cursor.close();
			return gaojingMsg;

		}
	
	
}
