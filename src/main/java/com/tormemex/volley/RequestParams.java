package com.tormemex.volley;

import java.util.HashMap;

/**
 * 表单参数
 */
public class RequestParams extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
}
