/*
 * Resets an account password after the phone number is verified by SMS code through SMSSDK.
 * Tapping the code button requests a code for country code 86 and starts a 60-second countdown
 * thread. That thread reports each tick to msgHandler, which updates the button on the UI thread.
 * An SMS receiver registered in onStart fills the code field from incoming messages, and the
 * submit button checks the password before sending the code for verification. SDK results come
 * through the EventHandler to handler; a verified code triggers findPassword, which posts the
 * phone and hashed password to the server and stops the countdown through the shared isRun flag.
 */
package com.tormemex.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.VolleyError;
import com.tormemex.application.Configuration;
import com.tormemex.bean.State;
import com.tormemex.broadcastReceiver.SMSBroadcastReceiver;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.MD5Util;
import com.tormemex.utils.ToastUtils;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class ForgotPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	/** 获取验证码按钮 **/
	private Button verificationButton;
	/** 注册按钮 **/
	private Button registerButton;
	/** 电话输入 **/
	private EditText phonEditText;
	/** 验证码输入 **/
	private EditText verEditText;
	// Phone number saved when the code is requested; both the code submission and the server
	// request use this value, not the field's current text.
	public String phString;
	/** 密码 **/
	private EditText enter_password;

	private SMSBroadcastReceiver mSMSBroadcastReceiver;

	private static String APPKEY = Configuration.APPKEY;
	private static String APPSECRET = Configuration.APPSECRET;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功

					Toast.makeText(getApplicationContext(),
							"手机号码验证成功，请登录", Toast.LENGTH_SHORT).show();
					// 验证通过后向服务器提交新密码
					findPassword();
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();

				}
			} else {
				((Throwable) data).printStackTrace();
				Toast.makeText(ForgotPasswordActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		setActionBar("找回密码");
		ButterKnife.bind(this);
		init();
		// 初始化
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		// Forwards every SDK event to handler, which was created on the main thread, so the toasts
		// and findPassword run on the UI thread.
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// Registered once per creation and removed in onDestroy through unregisterAllEventHandler.
		SMSSDK.registerEventHandler(eh);

	}

	private void init() {

		registerButton = (Button) findViewById(R.id.register);
		verificationButton = (Button) findViewById(R.id.TestGetCode);
		phonEditText = (EditText) findViewById(R.id.Enter_tel);
		verEditText = (EditText) findViewById(R.id.Enter_Security_Code);
		enter_password = (EditText) findViewById(R.id.enter_password);
		registerButton.setOnClickListener(this);
		verificationButton.setOnClickListener(this);
	}

	@SuppressLint({ "ShowToast", "HandlerLeak" })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 调用接口中获得验证码
		case R.id.TestGetCode:
			if (!TextUtils.isEmpty(phonEditText.getText().toString())) {

				// The button stays unclickable until the countdown thread posts what=2, so a
				// second countdown thread cannot be started during the minute.
				verificationButton.setClickable(false);
				SMSSDK.getVerificationCode("86", phonEditText.getText().toString());
				phString = phonEditText.getText().toString();
				thread = new Thread(new MyThread());
				thread.start();
			} else {
				Toast.makeText(this, "电话不能为空", 1000).show();
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.myanim);
				phonEditText.startAnimation(anim);
			}
			break;
		// 校验密码后提交验证码
		case R.id.register:
			String password = enter_password.getText().toString();
			// Password must be non-empty and 6 to 16 characters long (length 5 or 17 is rejected)
			// before the code is submitted; findPassword reads the field again after verification.
			if(password!=null && !password.equals("")){
				if(password.length()>=6&&password.length()<=16){
					// 提交用户输入的验证码
					if (!TextUtils.isEmpty(verEditText.getText().toString())) {
						SMSSDK.submitVerificationCode("86", phString, verEditText
								.getText().toString());
					} else {
						Toast.makeText(this, "验证码不能为空", 1000).show();
						Animation anim = AnimationUtils.loadAnimation(this,
								R.anim.myanim);
						verEditText.startAnimation(anim);
					}
				}else{
					ToastUtils.showLong(this, "密码应为6-16个字符，请重试");
				}
			}else{
				ToastUtils.showLong(this, "密码不能为空");
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.myanim);
				enter_password.startAnimation(anim);
			}
			break;
		default:
			break;
		}
	}

	/** 找回密码 **/
	private void findPassword() {
		RequestParams params = new RequestParams();
		params.put("name",phString);
		// The server receives the MD5 hash of the new password, not the plain text.
		params.put("password",MD5Util.encrypt(enter_password.getText().toString()));
		params.put("submit3","findpass");
		IRequest.post(this,Configuration.FORGET_PASSWORD , params, new RequestListener() {
			@Override
			public void requestSuccess(String result) {
				String s = null;
				try {
					// Newlines and all spaces are removed before parsing, including any spaces
					// inside JSON string values.
					s=result.replace("\n","").trim().replace(" ", "");
					State status = JsonUtils.object(s, State.class);
					if(status.getResult().equals("success")&&status.getResult() != null){
						ToastUtils.showLong(ForgotPasswordActivity.this,
								"修改密码成功");
						// Clearing isRun ends the countdown loop within one tick, and the thread
						// then posts what=2, which restores the button and resets time.
						isRun=false;
						verificationButton.setText("获取验证码");
						// The 3000 ms delay lets the success toast show before the fields are
						// cleared and the screen closes.
						verificationButton.postDelayed(new Runnable() {
							public void run() {
								phonEditText.setText("");
								verEditText.setText("");
								enter_password.setText("");
								ForgotPasswordActivity.this.finish();
							}
						}, 3000);
					}else if(status.getResult() != null){
						ToastUtils.showLong(ForgotPasswordActivity.this,
								"修改失败，请确认账号密码");
						isRun=false;
						verificationButton.setText("获取验证码");
					}
				} catch (Exception e) {
					ToastUtils.showLong(ForgotPasswordActivity.this,
							"修改失败，请确认账号密码");
					isRun=false;
					verificationButton.setText("获取验证码");
				}
			}

			@Override
			public void requestError(VolleyError e) {
				ToastUtils.showLong(ForgotPasswordActivity.this,
						"找回密码失败，请检查网络");
				// A network error stops the countdown; the final what=2 message from the thread
				// re-enables the button.
				isRun=false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterAllEventHandler();
		unregisterReceiver(mSMSBroadcastReceiver);
		// Stops the countdown thread so it no longer posts to msgHandler after the activity is
		// gone.
		isRun=false;
	}

	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	protected void onStart() {
		super.onStart();
		// onStart can run more than once, so the previous receiver is unregistered first and only
		// one stays registered.
		if (mSMSBroadcastReceiver != null) unregisterReceiver(mSMSBroadcastReceiver);
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// Highest priority so this receiver gets the SMS broadcast ahead of lower-priority
		// receivers.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		mSMSBroadcastReceiver
				.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
					@Override
					public void onReceived(String message) {
						// 匹配长度为 YZMLENGTH 的数字字母组合
						Pattern p = Pattern.compile("(?<![a-zA-Z0-9])([a-zA-Z0-9]{"+Configuration.YZMLENGTH+"})(?![a-zA-Z0-9])");
						Matcher m = p.matcher(message);
						if (m.find()) {
							verEditText.setText(m.group(0));
						}
					}
				});
	};

	// isRun and time are shared by the countdown thread and msgHandler; time counts seconds down
	// from 60.
	private boolean isRun = false;
	private Thread thread;
	private int time = 60;

	public class MyThread implements Runnable {
		@Override
		public void run() {
			isRun = true;
			// Each pass decrements time, sleeps one second and posts what=1; starting from 60 this
			// posts 59 down to 0, then the loop exits and what=2 is sent.
			while (time > 0 && isRun) {
				if (isRun) {
					try {
						time--;
						Message message = new Message();
						Thread.sleep(1000);
						message.what = 1;
						message.arg1 = time;
						msgHandler.sendMessage(message);
					} catch (Exception e) {
					}
				}
			}
			Message message = new Message();
			message.what = 2;
			msgHandler.sendMessage(message);
		}
	}

	final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				verificationButton.setClickable(false);
				verificationButton.setText("倒计时："+msg.arg1 + "s");
				break;
			case 2:
				// Resets the counter so the next code request counts a full minute again.
				time = 60;
				verificationButton.setClickable(true);
				verificationButton.setText("获取验证码");
				break;
			}
			super.handleMessage(msg);
		}
	};

}
