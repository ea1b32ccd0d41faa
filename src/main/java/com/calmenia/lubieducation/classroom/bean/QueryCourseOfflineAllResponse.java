/*
 * Serializable wrapper for one list of offline classroom beans. The list stays null until setList
 * is called.
 */
package com.calmenia.lubieducation.classroom.bean;

import java.io.Serializable;
import java.util.List;

public class QueryCourseOfflineAllResponse implements Serializable{
	private List<ClassRoomlBean> list;

	public List<ClassRoomlBean> getList() {
		return list;
	}

	public void setList(List<ClassRoomlBean> list) {
		this.list = list;
	}

}
