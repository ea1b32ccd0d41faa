/*
 * Groups month entries under one year string; setChilds keeps the given list itself, so changes
 * made through getChilds affect the caller's list.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class DiaryNianInfo {

	private String nian;
	private ArrayList<DiaryYueInfo> childs;

	public String getNian() {
		return nian;
	}

	public ArrayList<DiaryYueInfo> getChilds() {
		return childs;
	}

	public void setNian(String mNian) {
		nian = mNian;
	}

	public void setChilds(ArrayList<DiaryYueInfo> childs) {
		this.childs = childs;
	}
}
