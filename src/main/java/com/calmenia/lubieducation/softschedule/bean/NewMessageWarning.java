/*
 * Holds a homework count and a courseware count as strings on top of BaseBean; fields with the
 * same names also appear in CourseInfo and in CourseDetailsInfo.CourseSet.
 */
package com.calmenia.lubieducation.softschedule.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

/**
 * 新信息预警
 */
public class NewMessageWarning  extends BaseBean{
	private static final long serialVersionUID = 1L;
	
	private String newHomework;//作业
	private String newCourseware;//课件

	public String getNewHomework() {
		return newHomework;
	}

	public void setNewHomework(String newHomework) {
		this.newHomework = newHomework;
	}

	public String getNewCourseware() {
		return newCourseware;
	}

	public void setNewCourseware(String newCourseware) {
		this.newCourseware = newCourseware;
	}
}
