/*
 * Holds a mac and the last alarm message stored for that device.
 */
package com.tormemex.bean;

/**
 * 设备的上一次告警信息（本地数据库 gaojing 表）
 */
public class HomeGaojingMsg {
	private String mac;
	private String msg;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
