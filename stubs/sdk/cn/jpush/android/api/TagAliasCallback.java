package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's TagAliasCallback: answer to JPushInterface.setAliasAndTags
 * (code 0 = 设置成功, 6002 = 超时, 其他 = 失败).
 */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
