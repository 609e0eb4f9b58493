/*
 * Turns Wi-Fi broadcasts into a "0" or "1" callback. "0" is sent when Wi-Fi is switched off or the
 * network disconnects, and "1" when it connects. Other states and actions produce no callback.
 */
package com.tormemex.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 监听Wi-Fi状态：断开或关闭时回调"0"，连上时回调"1"
 */
public class WifiReceiver extends BroadcastReceiver {
	private WifiListener mWifiListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// Wi-Fi开关
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			// Only switching off is reported here; switching on is reported later as a CONNECTED
			// network state.
			if (state == WifiManager.WIFI_STATE_DISABLED) {
				notifyListener("0");
			}
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			// 连接状态
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// A missing NetworkInfo is ignored, and states like CONNECTING send no callback.
			if (info != null) {
				if (info.getState() == NetworkInfo.State.DISCONNECTED) {
					notifyListener("0");
				} else if (info.getState() == NetworkInfo.State.CONNECTED) {
					notifyListener("1");
				}
			}
		}
		// RSSI_CHANGED 只是信号强度变化，连接状态不变，不回调
	}

	/**
	 * Skips the callback when no listener is set.
	 */
	private void notifyListener(String state) {
		if (mWifiListener != null) {
			mWifiListener.onReceived(state);
		}
	}

	/**
	 * Wi-Fi监听
	 */
	public interface WifiListener {
		/**
		 * Despite its name, the argument is the "0" or "1" state, not a network name.
		 */
		void onReceived(String wifiName);
	}

	public void setOnWifiListenerListener(WifiListener wifiListener) {
		this.mWifiListener = wifiListener;
	}
}
