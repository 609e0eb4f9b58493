/*
 * Declares a lookup of local user information by username.
 */
package com.tormemex.dao;

import android.content.Context;

import com.tormemex.bean.UserMsg;

/**
 * 本地用户信息表的操作
 */
public interface UserDaoInfer {
	UserMsg query(Context context, String username);
}
