/*
 * Serializable pair of a string id and a name, both with getters and setters and no validation.
 */
package com.calmenia.lubieducation.classroom.bean;

import java.io.Serializable;

/**
 * 城市运营商(服务城市)
 */
public class CityOperate implements Serializable {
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
