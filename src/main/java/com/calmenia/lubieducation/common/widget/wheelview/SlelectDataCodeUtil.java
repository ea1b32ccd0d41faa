/*
 * Holds two parallel string lists, names and ids, behind a shared instance created lazily;
 * getFirst rebuilds both from a SelectItem list so that index i in each refers to the same item.
 */
package com.calmenia.lubieducation.common.widget.wheelview;

import java.util.ArrayList;
import java.util.List;

public class SlelectDataCodeUtil {

	// 单例模式管理对象创建
	public static SlelectDataCodeUtil model;
	private ArrayList<String> first_list = new ArrayList<>();
	public ArrayList<String> first_list_code = new ArrayList<>();

	public ArrayList<String> getFirst_list() {
		return first_list;
	}

	public void setFirst_list(ArrayList<String> first_list) {
		this.first_list = first_list;
	}

	public ArrayList<String> getFirst_list_code() {
		return first_list_code;
	}

	public void setFirst_list_code(ArrayList<String> first_list_code) {
		this.first_list_code = first_list_code;
	}
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static SlelectDataCodeUtil getSingleton() {
		if (model == null) {
			model = new SlelectDataCodeUtil();
		}
		return model;
	}

	/**
	 * Clears both lists before refilling them, so repeated calls don't accumulate; it returns the
	 * held name list itself, which the next call clears again.
	 */
	public ArrayList<String> getFirst(List<SelectItem> first_list) {
		if (first_list_code.size() > 0) {
			first_list_code.clear();
		}
		if (this.first_list.size() > 0) {
			this.first_list.clear();
		}

		for (int i = 0; i < first_list.size(); i++) {
			this.first_list.add(first_list.get(i).getName());
			this.first_list_code.add(first_list.get(i).getId());
		}
		return this.first_list;
	}
}
