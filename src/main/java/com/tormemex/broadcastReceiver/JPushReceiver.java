/*
 * When the user opens a push notification, reads the device mac from the extra JSON and stores it
 * with the alert text and a flag in preferences. It then brings up MainActivity, which reads those
 * three values.
 */
package com.tormemex.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

import com.tormemex.activity.MainActivity;
import com.tormemex.utils.PreferencesUtils;

/**
 * 极光推送：用户点开告警通知时，记下设备号和内容，打开主界面显示该设备
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			// Stays "" when the extra JSON cannot be parsed or has no "mac" key, and that empty
			// value is still stored.
			String mac = "";
			try {
				mac = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA)).getString("mac");
			} catch (JSONException e) {
				Log.e("极光推送", "附加字段解析失败");
			}
			// MainActivity.toHome 读取这三个值
			PreferencesUtils.putString(context, "mac", mac);
			PreferencesUtils.putString(context, "content", bundle.getString(JPushInterface.EXTRA_ALERT));
			// The flag is written after the mac and content, so it marks that both are present.
			PreferencesUtils.putBoolean(context, "jpush", true);
			Intent i = new Intent(context, MainActivity.class);
			// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP
			// removes activities above an existing MainActivity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}
}
