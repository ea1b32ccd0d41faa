/*
 * Carries user, city, trade and platform values that are set one by one. Since it has setters
 * only, the values leave the object through conversion that reads its fields, as to JSON, so the
 * field names shape that output.
 */
package com.welrotor;

/**
 * 传给石头学院网页的用户信息 (转成 JSON)
 */
public class StoneUserBean {
	private String userId;
	private String cityCode;
	private String cityName;
	private String treadCode;
	private String treadName;
	private String platform;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setTreadCode(String treadCode) {
		this.treadCode = treadCode;
	}

	public void setTreadName(String treadName) {
		this.treadName = treadName;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
