/*
 * Serializable filter tag with an int id, a name and a click flag that starts false; all three can
 * be set.
 */
package com.calmenia.lubieducation.classroom.bean;

import java.io.Serializable;

/**
 * 筛选标签
 */
public class TagBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	/**
	 * The selection state lives on the object, so sharing one instance across lists also shares
	 * its selection.
	 */
	private boolean click;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isClick() {
		return click;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
