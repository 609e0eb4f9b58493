/*
 * Holds one app-wide flag telling whether the current device is online.
 */
package com.tormemex.application;

import android.app.Application;

/**
 * 应用：保存当前设备是否在线
 */
public class TormemexApplication extends Application {
	/**
	 * False until setOnline is called; HomeAdapter reads it to choose the bar colours.
	 */
	private boolean online;

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
}
