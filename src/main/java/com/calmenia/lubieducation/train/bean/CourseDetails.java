/*
 * Holds one training course detail as read-only strings. It covers the course data such as price,
 * type, hours, classroom and start time, the teacher, the provider's name and phone, the collect
 * and enroll state with collectId, and the contact's account, portrait and name. With no setters,
 * nothing in this class changes a filled instance, so showing a new collect or enroll state needs
 * a new instance.
 */
package com.calmenia.lubieducation.train.bean;

import java.io.Serializable;

/**
 * 培训课程详情
 */
public class CourseDetails implements Serializable {
	private static final long serialVersionUID = 1L;
	private String courseName;
	/**
	 * Price, hours, enrollment and times stay text, so any arithmetic or date handling needs
	 * parsing by the caller.
	 */
	private String coursePrice;
	private String courseType;
	private String classType;
	private String classHour;
	private String classroom;
	private String courseDetail;
	private String teacherName;
	private String enrollment;
	private String beginTime;
	private String videoPath;
	private String companyName;
	private String companyTel;
	private String collectId;
	/**
	 * isCollect and isEnroll are kept as strings exactly as received; their values are not checked
	 * here.
	 */
	private String isCollect;
	private String isEnroll;
	private String contactAccountId;
	private String headPortrait;
	private String realName;

	public String getCourseName() {
		return courseName;
	}

	public String getCoursePrice() {
		return coursePrice;
	}

	public String getCourseType() {
		return courseType;
	}

	public String getClassType() {
		return classType;
	}

	public String getClassHour() {
		return classHour;
	}

	public String getClassroom() {
		return classroom;
	}

	public String getCourseDetail() {
		return courseDetail;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getEnrollment() {
		return enrollment;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyTel() {
		return companyTel;
	}

	public String getCollectId() {
		return collectId;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public String getIsEnroll() {
		return isEnroll;
	}

	public String getContactAccountId() {
		return contactAccountId;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public String getRealName() {
		return realName;
	}
}
