/*
 * Holds global constants: preference keys, SMS verification parameters, and server endpoint
 * addresses. The base address comes from a system property, with a local default. Each endpoint is
 * the base plus a fixed path.
 */
package com.tormemex.application;

/**
 * 文件名：Configuration.java
 * 描述：全局常量：偏好设置的键、短信验证的参数和服务器的接口地址
 */
public class Configuration {
	/** 服务器地址，系统属性 tormemex.server 可改，默认为本机 */
	public static final String SERVER = System.getProperty("tormemex.server", "http://127.0.0.1:18080");

	// 偏好设置的键
	public static final String NAME = "username";
	/**
	 * These strings are keys under which the login name and password are kept in preferences, for
	 * example NAME read by the device list when deleting.
	 */
	public static final String PASSWORD = "userpassword";
	public static final String USER_UPDATE = "user_update";

	// 短信验证
	public static final String APPKEY = "tormemex";
	/**
	 * Used together with APPKEY by the SMS verification code.
	 */
	public static final String APPSECRET = "tormemex";
	/** 验证码长度 */
	public static final int YZMLENGTH = 4;

	// 接口地址
	public static final String LOGIN_URL = SERVER + "/login";
	/**
	 * Each URL is computed once when the class loads, so setting the system property afterwards
	 * does not change them.
	 */
	public static final String REGISTER_URL = SERVER + "/register";
	public static final String FORGET_PASSWORD = SERVER + "/forget_password";
	public static final String CHANGEPASSWORD = SERVER + "/change_password";
	public static final String UNDER_THE_ACCOUNT_MSG = SERVER + "/equipment_list";
	public static final String ADD_EQUIPMENT = SERVER + "/add_equipment";
	public static final String DELETE_EQUIPMENT = SERVER + "/delete_equipment";
	public static final String CHANGE_EQUIPMENT_NAME = SERVER + "/change_equipment_name";
	public static final String ONLINE_URL = SERVER + "/online";
	public static final String EQUIPMENT_REAL_TIME = SERVER + "/realtime";
	public static final String OLD_WARNING = SERVER + "/old_warning";
	public static final String OLD_DATA = SERVER + "/old_data";
	public static final String GETTING_USER_INFORMATION = SERVER + "/user_info";
	public static final String CHANGE_NICKNAME_SEX = SERVER + "/change_nick_sex";
	public static final String MODIFY_ADDRESS_BIRTHDAY = SERVER + "/change_addr_birthday";
	public static final String USER_CALL_BACK = SERVER + "/feedback";
}
