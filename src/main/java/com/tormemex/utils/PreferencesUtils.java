package com.tormemex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置，全部保存在同一个文件里
 */
public class PreferencesUtils {
	private static final String FILE = "tormemex";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static boolean putString(Context context, String key, String value) {
		return get(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return get(context).getString(key, defValue);
	}

	public static boolean putInt(Context context, String key, int value) {
		return get(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return get(context).getInt(key, defValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return get(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return get(context).getBoolean(key, defValue);
	}

	/**
	 * 清除全部
	 */
	public static void clear(Context context) {
		get(context).edit().clear().commit();
	}

	/**
	 * 清除一个键
	 */
	public static void clear(Context context, String key) {
		get(context).edit().remove(key).commit();
	}
}
