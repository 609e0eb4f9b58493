package com.umeng.update;

/**
 * Stand-in for Umeng's UmengUpdateListener: status 0 = 有新版本, 1 = 已是最新 (2 = 无Wi-Fi, 3 = 超时
 * are never given by the stand-in); the response is null when there is no newer version.
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int status, UpdateResponse response);
}
