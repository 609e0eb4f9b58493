/*
 * Joins the parts of an incoming SMS into one string and passes it to a registered listener, which
 * can auto-fill a verification code.
 */
package com.tormemex.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 接收短信，把短信内容交给监听者（自动填写验证码）
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
	private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Set through setOnReceivedMessageListener; while it is null, messages are read and then
	 * dropped.
	 */
	private MessageListener mMessageListener;

	public SMSBroadcastReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			// 长短信分成多段，拼接起来
			StringBuilder body = new StringBuilder();
			// A long SMS arrives as several parts; they are appended in the order returned, for
			// example "Your code" and " is 1234" become one text.
			for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
				body.append(message.getMessageBody());
			}
			if (mMessageListener != null) {
				mMessageListener.onReceived(body.toString());
			}
		}
	}

	/**
	 * 短信监听
	 */
	public interface MessageListener {
		void onReceived(String message);
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}
}
