package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mob ShareSDK entry class: it needs no set-up, since OnekeyShare hands the content to
 * the host's own share chooser.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
		Log.d("ShareSDK", "initSDK " + context.getPackageName());
	}
}
