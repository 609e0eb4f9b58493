/*
 * Models a user-information response: a result string and rows of username, nickname, sex, address
 * and birthday. A new object already holds one empty row so callers can fill it in.
 */
package com.tormemex.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息 {result, rows:[{username,nick,sex,addr,shengri}]}
 */
public class UserMsg {
	private String result;
	/** 新建时带一条空的 Rows，调用处直接 getRows().get(0) */
	private List<Rows> rows = new ArrayList<Rows>();

	public UserMsg() {
		// Because of this row, getRows().get(0) works on a freshly built object.
		rows.add(new Rows());
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<Rows> getRows() {
		return rows;
	}

	public void setRows(List<Rows> rows) {
		// Replacing the list drops that row, so an empty or null list here makes get(0) fail.
		this.rows = rows;
	}

	@Override
	public String toString() {
		// Prints only the row count, and 0 when rows is null.
		return "result:" + result + " rows:" + (rows == null ? 0 : rows.size());
	}

	public static class Rows {
		private String username;
		private String nick;
		private String sex;
		private String addr;
		private String shengri;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getAddr() {
			return addr;
		}

		public void setAddr(String addr) {
			this.addr = addr;
		}

		public String getShengri() {
			return shengri;
		}

		public void setShengri(String shengri) {
			this.shengri = shengri;
		}
	}
}
