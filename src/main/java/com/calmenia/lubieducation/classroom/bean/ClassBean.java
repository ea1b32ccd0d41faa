/*
 * Serializable holder for a course name that can be set but has no getter in this class.
 */
package com.calmenia.lubieducation.classroom.bean;

import java.io.Serializable;

/**
 * 课程条目
 */
public class ClassBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String courseName;

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
