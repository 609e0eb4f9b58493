package mediatek.android.IoTManager;

import android.util.Log;

/**
 * Stand-in for MediaTek's IoTManagerNative, the smart-connection radio that sends the Wi-Fi name and
 * password to a detector being set up (配网). It records what it was asked to send in lastSsid,
 * lastPassword and lastAuthMode, logs it, and answers 0 (started).
 */
public class IoTManagerNative {

	public static String lastSsid;
	public static String lastPassword;
	public static byte lastAuthMode;

	public int StartSmartConnection(String ssid, String password, byte authMode) {
		lastSsid = ssid;
		lastPassword = password;
		lastAuthMode = authMode;
		Log.i("IoTManager", "StartSmartConnection ssid=" + ssid + " authMode=" + authMode);
		return 0;
	}
}
