/*
 * Read-only open-course record with getters and no setters, so its fields can only be filled by
 * deserialization. It is Serializable so it can be put into an Intent or Bundle.
 */
package com.welrotor.bean;

import java.io.Serializable;

/**
 * 公开课信息
 */
public class ForumInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String courseName;
	private String name;
	private String fullName;
	private String content;
	private String city;
	private String tutorId;
	/**
	 * Prices are plain strings, so any number formatting is left to the caller.
	 */
	private String tutorPrice;
	private String serviceName;
	private String servicePhone;

	public String getCourseName() {
		return courseName;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}

	public String getContent() {
		return content;
	}

	public String getCity() {
		return city;
	}

	public String getTutorId() {
		return tutorId;
	}

	public String getTutorPrice() {
		return tutorPrice;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServicePhone() {
		return servicePhone;
	}
}
