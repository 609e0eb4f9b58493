package com.tormemex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机和应用的信息
 */
public class PhoneUtils {

	/**
	 * 应用的版本名称
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 手机的 IMEI（需要 READ_PHONE_STATE 权限）
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 手机型号和系统版本
	 */
	public static String getMobileInfo(Context context) {
		return Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}
}
