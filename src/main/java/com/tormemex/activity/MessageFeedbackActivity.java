/*
 * Collects feedback text, rejects blank input and posts the text with the stored username to the
 * feedback endpoint. The response has its whitespace stripped and is parsed into State. Only a
 * result of "1" counts as success, which shows a toast, clears the field and closes the screen.
 * Every other outcome shows an error toast and leaves the text in place.
 */
package com.tormemex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.tormemex.application.Configuration;
import com.tormemex.bean.State;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.PreferencesUtils;
import com.tormemex.utils.ToastUtils;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;

/**
 * 文件名：MessageFeedbackActivity.java
 * 描述：消息反馈页面
 */
public class MessageFeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText call_back_msg;
	private Button confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_callback);
		setActionBar("信息反馈");
		call_back_msg = (EditText) findViewById(R.id.call_back_msg);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String msg = call_back_msg.getText().toString();
		// Trimming means input made only of spaces, such as "   ", is rejected like an empty
		// field.
		if (msg == null || (msg.trim()).equals("")) {
			ToastUtils.showLong(MessageFeedbackActivity.this, "反馈信息不能为空");
		} else {
			msgCallBack(msg);
		}
	}

	/**
	 * 把反馈信息传给服务器
	 * 
	 * @param msg
	 */
	private void msgCallBack(String msg) {
		// Read under Configuration.NAME; if nothing is stored, an empty username is still sent.
		String nameStr = PreferencesUtils.getString(
				MessageFeedbackActivity.this, Configuration.NAME, "");
		RequestParams params = new RequestParams();
		params.put("username", nameStr);
		params.put("fankui", msg);
		IRequest.post(this, Configuration.USER_CALL_BACK, params,
				new RequestListener() {

					@Override
					public void requestSuccess(String json) {
						try {
							// Removes every newline and space, including spaces inside JSON string
							// values, before parsing.
							String newjson = json.replace("\n", "").trim()
									.replace(" ", "");
							State status = JsonUtils.object(newjson,
									State.class);
							if (status != null) {
								// A null result or any value other than "1" counts as failure.
								if (status.getResult() != null && status.getResult().equals("1")) {
									feedbackOk();
								} else {
									ToastUtils.showLong(
											MessageFeedbackActivity.this,
											"反馈失败");
								}
							} else {
								ToastUtils.showLong(
										MessageFeedbackActivity.this,
										"服务器出错，反馈失败");
							}
						} catch (Exception e) {
							// Parse errors or a null response body end up here as a server error.
							ToastUtils.showLong(MessageFeedbackActivity.this,
									"服务器出错，反馈失败");
						}
					}

					@Override
					public void requestError(VolleyError e) {
						ToastUtils.showLong(MessageFeedbackActivity.this,
								"反馈失败，请检查网络");
					}
				});
	}

	private void feedbackOk() {
		
		try {
			// Waits one second on the calling thread before the toast and finish.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ToastUtils.showLong(MessageFeedbackActivity.this, "反馈成功，感谢您的关注与支持");
		call_back_msg.setText("");
		finish();
	}
}
