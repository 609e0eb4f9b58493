package com.tormemex.utils;

import java.util.regex.Pattern;

import android.content.Context;

/**
 * 极光推送的辅助方法
 */
public class JPushUtil {
	// 别名和标签：字母、数字、下划线、汉字和 @!#$&*+=.|
	private static final Pattern TAG_ALIAS = Pattern
			.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");

	public static boolean isConnected(Context context) {
		return NetUtils.isNetworkConnected(context);
	}

	public static boolean isValidTagAndAlias(String s) {
		return TAG_ALIAS.matcher(s).matches();
	}
}
