package com.umeng.update;

/**
 * Stand-in for Umeng's UpdateResponse: the answer of an update check, naming the newer version.
 */
public class UpdateResponse {

	/** 新版本号 */
	public final String version;

	public UpdateResponse(String version) {
		this.version = version;
	}
}
