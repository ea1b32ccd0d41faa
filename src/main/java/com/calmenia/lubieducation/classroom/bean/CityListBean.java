/*
 * Holds the whole city list as one string; parsing and serializing that string are left to
 * callers.
 */
package com.calmenia.lubieducation.classroom.bean;

import java.io.Serializable;

/**
 * 城市运营商列表的本地缓存: 整个列表存为一条 JSON 记录
 */
public class CityListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String cityList;

	public String getCityList() {
		return cityList;
	}

	public void setCityList(String cityList) {
		this.cityList = cityList;
	}
}
