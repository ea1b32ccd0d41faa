/*
 * Serializable value for one picker entry: a string id and the name that ScrollerNumberPicker
 * draws and reports.
 */
package com.calmenia.lubieducation.common.widget.wheelview;

import java.io.Serializable;

/**
 * 选择器的一项：编号与名称
 */
public class SelectItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
