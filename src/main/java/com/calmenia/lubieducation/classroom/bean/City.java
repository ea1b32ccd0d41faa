/*
 * Immutable city entry with a code, a name, pinyin and a province; getSection derives the list
 * heading from the first character of pinyin.
 */
package com.calmenia.lubieducation.classroom.bean;

import android.text.TextUtils;

/**
 * 城市: 拼音首字母作为分组标题
 */
public class City {
	private String code;
	private String name;
	private String pinyin;
	private String province;

	public City(String code, String name, String pinyin, String province) {
		this.code = code;
		this.name = name;
		this.pinyin = pinyin;
		this.province = province;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/** 分组标题: 字母大写; "定位城市" 原样; 其余为 "#" */
	public String getSection() {
		if (TextUtils.isEmpty(pinyin)) {
			return "#";
		}
		String c = pinyin.substring(0, 1);
		if (c.matches("[a-zA-Z]")) {
			return c.toUpperCase();
		}
		// For a leading 定, the whole pinyin string becomes the heading. For example, "beijing"
		// gives "B", "定位城市" gives itself, and "1abc" gives "#".
		if ("定".equals(c)) {
			return pinyin;
		}
		return "#";
	}
}
