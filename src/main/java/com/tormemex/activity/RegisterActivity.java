/*
 * Registers an account by phone number. Requesting a code sends an SMS through SMSSDK and starts a
 * countdown thread that keeps the code button disabled. A broadcast receiver fills the code field
 * from incoming SMS. On submit, the password is checked and the code is sent to SMSSDK; SMSSDK
 * events reach handler, which calls register() only after a successful verification-submit event.
 * register() posts the hashed password and device info to the server and closes the screen after a
 * success reply. The countdown thread and the UI share time and isRun, and clearing isRun stops
 * the countdown.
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

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.VolleyError;
import com.tormemex.application.Configuration;
import com.tormemex.bean.State;
import com.tormemex.broadcastReceiver.SMSBroadcastReceiver;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.MD5Util;
import com.tormemex.utils.PhoneUtils;
import com.tormemex.utils.ToastUtils;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ShowToast")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * SMSSDK credentials passed to initSDK in onCreate.
	 */
	private static String APPKEY = Configuration.APPKEY;
	private static String APPSECRET = Configuration.APPSECRET;
	private EditText phonEditText, verEditText, enter_password;
	private Button registerButton, verificationButton;
	private Thread thread;
	/**
	 * Phone number captured when a code is requested. The code submission and register() both use
	 * this value, not the field's current text, so editing the field afterwards does not change
	 * the number sent.
	 */
	private String phString = "0";
	/**
	 * Countdown loop flag: MyThread sets it true on start; a successful registration and onDestroy
	 * clear it so the loop exits early.
	 */
	private boolean isRun = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			// Only a completed submit-verification event triggers registration, and other
			// completed events are ignored. Any non-complete result shows the error toast with
			// data treated as a Throwable.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					register();
				}
			} else {
				((Throwable) data).printStackTrace();
				Toast.makeText(RegisterActivity.this, "验证码错误", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Seconds left in the countdown. MyThread decrements it, and the what == 2 message resets it
	 * to 60.
	 */
	private int time = 60;

	@SuppressLint("HandlerLeak")
	final Handler msgHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				verificationButton.setClickable(false);
				verificationButton.setText("倒计时："+msg.arg1+"s");
				break;
			case 2:
				time = 60;
				verificationButton.setClickable(true);
				verificationButton.setText("获取验证码");
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register1);
		setActionBar("注册");
		init();
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		final EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// Fields are packed as handler expects them: arg1 is the event, arg2 the result
				// and obj the data.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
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

	@Override
	@SuppressLint({ "ShowToast", "HandlerLeak" })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TestGetCode:
			// An empty phone field shakes with myanim and shows a toast. Otherwise the button is
			// disabled at once, the code is requested and the countdown thread starts.
			if (!TextUtils.isEmpty(phonEditText.getText().toString())) {
				verificationButton.setClickable(false);
				phString = phonEditText.getText().toString();
				SMSSDK.getVerificationCode("86", phString); // 国家编号，手机号码
				thread = new Thread(new MyThread());
				thread.start();
			}else{
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.myanim);
				phonEditText.startAnimation(anim);
				ToastUtils.showLong(this, "电话不能为空");
			}
			break;
		case R.id.register:
			String password = enter_password.getText().toString();
			// An empty password shakes the field. A length outside 6 to 16 only shows a toast, so
			// 5 characters is rejected and 16 accepted. A valid password leads to the code check;
			// the verification result arrives later through handler.
			if (password==null||password.equals("")) {
				ToastUtils.showLong(this, "密码不能为空");
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.myanim);
				enter_password.startAnimation(anim);
			} else if (password.length()<6||password.length()>16) {
				ToastUtils.showLong(this, "密码应为6-16个字符，请重试");
				return;
			}else{
				if (!TextUtils.isEmpty(verEditText.getText().toString())) // 验证码
					SMSSDK.submitVerificationCode("86", phString, verEditText.getText().toString());
				else {
					ToastUtils.showLong(this, "验证码不能为空");
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.myanim);
					verEditText.startAnimation(anim);
				}
			}
			break;
		}
	}

	/**
	 * Sleeps one second per pass, then posts the remaining time, so starting from 60 it posts 59
	 * down to 0. Clearing isRun ends the loop after the current sleep.
	 */
	public class MyThread implements Runnable {
		@Override
		public void run() {
			isRun = true;
			// Counts down once per second until time runs out or the countdown is stopped
			while (time > 0 && isRun) {
				time--;
				try {
					Message msg = new Message();
					Thread.sleep(1000);
					msg.what = 1;
					msg.arg1 = time;
					msgHandler.sendMessage(msg);
				} catch (Exception e) {

				}
			}
			// Sent whether the loop ended naturally or was stopped, so the button is re-enabled
			// and time is reset in both cases.
			Message msg = new Message();
			msg.what = 2;
			msgHandler.sendMessage(msg);
		}
	}

	/**
	 * The same MD5 hash of the password goes under both member_password and pass. member_name
	 * combines device info with the IMEI, and the request shows a progress label while it runs.
	 */
	private void register() {
		RequestParams params=new RequestParams();
		params.put("member_user", phString);
		params.put("member_password", MD5Util.encrypt(enter_password.getText().toString()));
		params.put("pass", MD5Util.encrypt(enter_password.getText().toString()));
		params.put("member_name", PhoneUtils.getMobileInfo(this)+" IMIE:"+PhoneUtils.getIMEI(this));
		params.put("submit", "reg");
		IRequest.post(this, Configuration.REGISTER_URL, params, "正在注册", new RequestListener() {
			
			@Override
			public void requestSuccess(String jsonData) {
				try {
					// Removes newlines and every space before parsing, including spaces inside
					// JSON string values.
					String str=jsonData.replace("\n", "").trim().replace(" ", "");
					State status=JsonUtils.object(str, State.class);
					// A "success" reply stops the countdown and clears the fields after 3000 ms,
					// then finishes. Any other result is reported as an already-registered number.
					// A parse failure or an exception thrown here falls to the generic failure
					// toast.
					if (status.getResult().equals("success")) {
					ToastUtils.showLong(RegisterActivity.this, "注册成功,请登陆");
					isRun=false;
					verificationButton.setText("获取验证码");
					verificationButton.postDelayed(new Runnable() {
						public void run() {
							phonEditText.setText("");
							verEditText.setText("");
							enter_password.setText("");
							finish();
						}
					}, 3000);
				}else{
					ToastUtils.showLong(RegisterActivity.this, "该手机账号已经注册，如果忘记密码，请使用取回密码功能");
					verificationButton.setText("获取验证码");
				}
				} catch (Exception e) {
					ToastUtils.showLong(RegisterActivity.this, "注册失败");
				}
				
			}
			
			@Override
			public void requestError(VolleyError error) {
				// Network or server error: shows a toast and resets the button label.
				ToastUtils.showLong(RegisterActivity.this, "注册失败，请检查网络");
				verificationButton.setText("获取验证码");
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the SMSSDK handlers and the SMS receiver, and stops the countdown loop.
		SMSSDK.unregisterAllEventHandler();
		unregisterReceiver(mSMSBroadcastReceiver);
		isRun=false;
	}
	
	 private SMSBroadcastReceiver mSMSBroadcastReceiver;
	  private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

	  @Override
	  protected void onStart() {
	    super.onStart();

	    // onStart can run several times per instance, so the previous receiver is unregistered
	    // first to keep only one registered. The maximum priority puts it ahead of lower-priority
	    // receivers for the SMS broadcast.
	    if (mSMSBroadcastReceiver != null) unregisterReceiver(mSMSBroadcastReceiver);
	    mSMSBroadcastReceiver = new SMSBroadcastReceiver();
	    IntentFilter intentFilter = new IntentFilter(ACTION);
	    intentFilter.setPriority(Integer.MAX_VALUE);
	    registerReceiver(mSMSBroadcastReceiver, intentFilter);

	    mSMSBroadcastReceiver
	        .setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
	          @Override
	          public void onReceived(String message) {
	        	  // Matches a standalone alphanumeric run of exactly YZMLENGTH characters with no
	        	  // letter or digit on either side. The first match fills the code field. If
	        	  // YZMLENGTH were 4, "code 1234." would give 1234, while "12345" would not match.
	        	  Pattern p = Pattern.compile("(?<![a-zA-Z0-9])([a-zA-Z0-9]{"+Configuration.YZMLENGTH+"})(?![a-zA-Z0-9])"); 
	        	     Matcher m = p.matcher(message); 
	        	     if(m.find()) { 
	        	    	 verEditText.setText(m.group(0));
	        	     } 
	          }
	        });

	  }

}
