/*
 * Holds a single result string returned by the server; callers compare it with "1".
 */
package com.tormemex.bean;

/**
 * 服务器返回的状态 {result}
 */
public class State {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
