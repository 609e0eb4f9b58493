package com.tormemex.utils;

import com.google.gson.Gson;

/**
 * JSON 转对象
 */
public class JsonUtils {
	private static final Gson GSON = new Gson();

	/**
	 * 解析失败返回 null
	 */
	public static <T> T object(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
