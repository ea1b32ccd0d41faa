/*
 * Open-course lecturer record with getters only. Its fields are filled by deserialization, and it
 * is Serializable so it can be passed in an Intent.
 */
package com.welrotor.bean;

import java.io.Serializable;

/**
 * 公开课讲师
 */
public class ForumLectutor implements Serializable {
	private static final long serialVersionUID = 1L;
	private String lecturerId;
	private String lecturerName;
	private String lecturerPrice;
	private String city;

	public String getLecturerId() {
		return lecturerId;
	}

	public String getLecturerName() {
		return lecturerName;
	}

	public String getLecturerPrice() {
		return lecturerPrice;
	}

	public String getCity() {
		return city;
	}
}
