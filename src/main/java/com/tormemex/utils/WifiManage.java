package com.tormemex.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.tormemex.bean.MyWifiInfo;

/**
 * 读取系统保存的 WIFI 名称和密码（wpa_supplicant.conf）。
 * 这个文件只有系统能读，普通应用读取时抛出异常，由调用处处理。
 */
public class WifiManage {
	private static final String CONF = "/data/misc/wifi/wpa_supplicant.conf";

	public List<MyWifiInfo> Read() throws IOException {
		List<MyWifiInfo> list = new ArrayList<MyWifiInfo>();
		BufferedReader reader = new BufferedReader(new FileReader(CONF));
		try {
			MyWifiInfo info = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("network={")) {
					info = new MyWifiInfo();
				} else if (info != null && line.startsWith("ssid=")) {
					info.Ssid = unquote(line.substring(5));
				} else if (info != null && line.startsWith("psk=")) {
					info.Password = unquote(line.substring(4));
				} else if (info != null && line.equals("}")) {
					list.add(info);
					info = null;
				}
			}
		} finally {
			reader.close();
		}
		return list;
	}

	private static String unquote(String s) {
		return s.startsWith("\"") && s.endsWith("\"") && s.length() > 1 ? s.substring(1,
				s.length() - 1) : s;
	}
}
