package com.tormemex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间（yyyy-MM-dd HH:mm:ss）的显示格式
 */
public class TimeUtil {

	private static String format(String time, String pattern) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
					.parse(time);
			return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
		} catch (ParseException e) {
			// 不是这个格式的原样返回
			return time;
		}
	}

	/**
	 * 日期
	 */
	public static String dateChange(String time) {
		return format(time, "yyyy年MM月dd日");
	}

	/**
	 * 日期和时间（实时数据的时间）
	 */
	public static String dateChangeStr(String time) {
		return format(time, "yyyy年MM月dd日 HH:mm:ss");
	}

	/**
	 * 时间
	 */
	public static String getTime(String time) {
		return format(time, "HH:mm:ss");
	}
}
