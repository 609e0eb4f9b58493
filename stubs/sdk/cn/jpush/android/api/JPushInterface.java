package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's JPushInterface (极光推送). The alias and tags an app sets are kept in
 * the SharedPreferences file "jpush_stand_in" (keys "alias", a String, and "tags", a String set; a null
 * argument leaves its key unchanged, as in the SDK) and answered through the callback with code 0 from
 * a background thread. Notifications are cleared through the host's NotificationManager. A push itself
 * reaches the app as the ACTION_NOTIFICATION_OPENED broadcast with EXTRA_ALERT and EXTRA_EXTRA.
 */
public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPush";

	/** 统计用，页面恢复 (the SDK only counts page sessions here). */
	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	/** 统计用，页面暂停 */
	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	/** 清除所有通知 */
	public static void clearAllNotifications(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

	/** 设置别名和标签，结果异步回调 */
	public static void setAliasAndTags(Context context, final String alias,
			final Set<String> tags, final TagAliasCallback callback) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"jpush_stand_in", Context.MODE_PRIVATE).edit();
		if (alias != null) {
			editor.putString("alias", alias);
		}
		if (tags != null) {
			editor.putStringSet("tags", tags);
		}
		editor.commit();
		Log.i(TAG, "setAliasAndTags alias=" + alias + " tags=" + tags);
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		}).start();
	}
}
