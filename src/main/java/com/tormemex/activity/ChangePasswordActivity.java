/*
 * Lets a signed-in user change their password. doChangePassword reads the three fields and checks
 * them locally, and only when every check passes does changePassword send MD5 hashes of the old
 * and new passwords along with the stored user name. On a server result of "1", the new hash
 * replaces the stored one and the fields are cleared; any other result, an unparsable reply or a
 * network error only shows a toast.
 */
package com.tormemex.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.tormemex.application.Configuration;
import com.tormemex.bean.State;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.MD5Util;
import com.tormemex.utils.PreferencesUtils;
import com.tormemex.utils.ToastUtils;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;

public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	@Bind(R.id.new_password2)
	EditText new_password2;
	@Bind(R.id.confirm)
	Button confirm;
	@Bind(R.id.new_password)
	EditText new_password;
	@Bind(R.id.old_password)
	EditText old_password;

	/**
	 * These are filled from preferences and the input fields on each confirm tap, then read by
	 * changePassword and its success callback.
	 */
	private String name = "";

	private String password = null;

	private String newpassword = null;

	private String newpassword2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		ButterKnife.bind(this);
		setActionBar("修改密码");
		confirm.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.confirm:
			doChangePassword();
			break;
		}

	}

	private void doChangePassword() {
		name = PreferencesUtils.getString(this, Configuration.NAME, "");
		password = old_password.getText().toString();
		newpassword = new_password.getText().toString();
		newpassword2 = new_password2.getText().toString();
		// Blank or whitespace-only input in any field stops here, before any other check.
		if (password == null || newpassword == null || newpassword2 == null
				|| password.trim().equals("") || newpassword2.trim().equals("")
				|| newpassword.trim().equals("")) {
			ToastUtils.showLong(this, "密码不能为空");
			return;

		}
		Log.e("密码", "match:" + newpassword.equals(newpassword2));
		if (newpassword.equals(newpassword2)) {
			// Length is counted on the untrimmed text, so "abc123" (6 chars) passes while "abc12"
			// (5) fails.
			if (newpassword.length() < 6 || newpassword.length() > 16) {
				ToastUtils.showLong(this, "密码应为6-16个字符，请重试");
				return;
			}
			if (password.equals(newpassword2)) {
				ToastUtils.showLong(this, "新密码与旧密码相同，请重试");
				return;
			}
			String autoUserpassword = PreferencesUtils.getString(this,
					Configuration.PASSWORD, "1");// 读取保存的密码 MD5，为"1"表示未保存
			// The old password is compared only when a hash is stored. With the default "1", any
			// old password passes this check and the request goes out.
			if (!MD5Util.encrypt(password).equals(autoUserpassword)
					&& !autoUserpassword.equals("1")) {
				ToastUtils.showLong(this, "旧密码错误，请重试");
				return;

			}
			changePassword();

		} else {
			ToastUtils.showLong(this, "新密码与确认密码不一致");
			return;
		}

	}

	private void changePassword() {
		RequestParams params = new RequestParams();
		params.put("username", name);
		params.put("oldpassword", MD5Util.encrypt(password));
		params.put("newpassword", MD5Util.encrypt(newpassword));
		params.put("newpassword2", MD5Util.encrypt(newpassword2));
		IRequest.post(this, Configuration.CHANGEPASSWORD, params, "正在修改密码",
				new RequestListener() {

					@Override
					public void requestSuccess(String json) {
						// 去掉换行符和空格
						String s = json.replace("\n", "").trim()
								.replace(" ", "");
						// 解析返回结果
						State status = JsonUtils.object(s, State.class);
						if (status != null) {

							if (status.getResult() != null
									&& status.getResult().equals("1")) {
								// 修改密码后重新保存
								ToastUtils.showLong(ChangePasswordActivity.this,
										"修改密码成功");
								// Storing the new hash keeps the local old-password check in
								// doChangePassword correct for the next change.
								PreferencesUtils.putString(
										ChangePasswordActivity.this,
										Configuration.PASSWORD, MD5Util.encrypt(newpassword));
								old_password.setText("");
								new_password.setText("");
								new_password2.setText("");
							} else {
								ToastUtils.showLong(ChangePasswordActivity.this,
										"修改密码失败");
							}
						} else {
							ToastUtils.showLong(ChangePasswordActivity.this,
									"修改密码失败");
						}

					}

					@Override
					public void requestError(VolleyError e) {
						ToastUtils.showLong(ChangePasswordActivity.this,
								"修改密码失败，请检查网络");
					}
				});
	}
}
