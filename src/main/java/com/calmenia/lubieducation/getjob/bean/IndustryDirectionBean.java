/*
 * Holds a lookup row with an id, code and name, plus a selection flag for list screens. Because
 * select is transient, it resets to false after Java serialization such as an Intent extra, and
 * Gson also skips it by default.
 */
package com.calmenia.lubieducation.getjob.bean;

import java.io.Serializable;

/**
 * 行业方向(外库表)
 */
public class IndustryDirectionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String code;
	private String name;
	/** 列表中是否选中，不存库 */
	private transient boolean select;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
