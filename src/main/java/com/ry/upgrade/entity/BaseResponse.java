/*
 * Holds the version-check reply as raw text fields and turns data into an object only on request,
 * with a fallback for any failure.
 */
package com.ry.upgrade.entity;

import com.google.gson.Gson;

/**
 * 版本检测应答：state、msg 与 data 均为原始 JSON 文本，data 按需解析
 */
public class BaseResponse {

	private String state;
	private String msg;
	private String data;

	public void setState(String state) {
		this.state = state;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(String data) {
		this.data = data;
	}

	/** state 为 1（数字或字符串）时成功 */
	public boolean isSuccess() {
		// Quotes are stripped so that a state given as a number or as a quoted string compares the
		// same against Upgrade.RESULT_OK.
		return state != null && Upgrade.RESULT_OK.equals(state.replace("\"", ""));
	}

	/** 把 data 解析为 cls，没有或无法解析时返回 defaultValue */
	public <T> T getDataEntity(Class<T> cls, T defaultValue) {
		if (data == null || "null".equals(data)) return defaultValue;
		try {
			T entity = new Gson().fromJson(data, cls);
			return entity == null ? defaultValue : entity;
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
