/*
 * Shares a link through the ShareSDK one-key share dialog, but only when NetUtils reports a
 * network connection; otherwise it shows a long toast instead. The short overload passes a null
 * title and description, so only the URL fields and the app-name site are set.
 */
package com.tormemex.utils;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.tormemex.activity.R;

/**
 * 
 * 描述：分享工具类
 */

public class MobShareUtil {

	public static void share(Context context, String siteUrl) {
		share(context, null, null, siteUrl);
	}

	public static void share(Context context, String title, String description,
			String siteUrl) {
		if (NetUtils.isNetworkConnected(context)) {
			ShareSDK.initSDK(context);
			OnekeyShare oks = new OnekeyShare();
			oks.setSilent(true);
			// 设置主题
			oks.setTheme(OnekeyShareTheme.CLASSIC);
			// 显现下方的九宫格
			oks.setDialogMode();
			// 在自动授权时可以禁用SSO方式
			oks.disableSSOWhenAuthorize();
			// title标题，微信、QQ和QQ空间等平台使用
			if (title != null){
				oks.setTitle(title);
			}
			// 分享连接
			if (siteUrl != null) {
				oks.setTitleUrl(siteUrl);
				oks.setSiteUrl(siteUrl);
				oks.setUrl(siteUrl);
			}
			// 文字
			if (description != null){
				oks.setText(description);
			}
			// Unlike setText above, this is called even when description is null.
			oks.setComment(description);
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite(context.getString(R.string.app_name));
			oks.show(context);
		} else {
			ToastUtils.showLong(context, "没有网络连接");
		}

	}

}
