package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (版本更新). A check compares the app's versionName
 * with the latest version, read from the system property "tormemex.latestVersion" (default: the app's
 * own version, i.e. no update). update() shows the update dialog when a newer version exists and auto
 * popup is on; forceUpdate() reports the status to the listener (and pops up likewise). Answers come on
 * the main thread. The dialog only names the version; nothing is downloaded.
 */
public class UmengUpdateAgent {

	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	/** The stand-in checks on any network (the app passes false). */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** Nothing is downloaded, so full or delta package makes no difference. */
	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(final Context context) {
		check(context, false);
	}

	public static void forceUpdate(final Context context) {
		check(context, true);
	}

	/** 显示更新对话框 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本：" + response.version)
				.setPositiveButton("确定", null).show();
	}

	private static void check(final Context context, final boolean report) {
		String current;
		try {
			current = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			current = "0";
		}
		String latest = System.getProperty("tormemex.latestVersion", current);
		final UpdateResponse response = newer(latest, current) ? new UpdateResponse(latest) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int status = response != null ? 0 : 1;
				if (report && listener != null) {
					listener.onUpdateReturned(status, response);
				}
				if (autoPopup && response != null) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	/** 按 "." 分段比较版本号 */
	private static boolean newer(String latest, String current) {
		String[] a = latest.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			String x = i < a.length ? a[i] : "0";
			String y = i < b.length ? b[i] : "0";
			int c = x.matches("\\d+") && y.matches("\\d+") ? Integer.compare(
					Integer.parseInt(x), Integer.parseInt(y)) : x.compareTo(y);
			if (c != 0) {
				return c > 0;
			}
		}
		return false;
	}
}
