package com.tormemex.bean;

/**
 * 保存过的 WIFI 名称和密码
 */
public class MyWifiInfo {
	public String Ssid;
	public String Password;
}
