package com.calmenia.lubieducation.train.bean;

import java.io.Serializable;

/**
 * 培训课程列表行
 */
public class TrainCourseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tid; // 预约/收藏记录id
	private String courseId;
	private String courseName;
	private String coursePrice;
	private String classType;
	private String companyId;
	private String companyName;
	private String browseCnt;
	private String isOverdue; // "1" 已过期

	public String getTid() {
		return tid;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCoursePrice() {
		return coursePrice;
	}

	public String getClassType() {
		return classType;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getBrowseCnt() {
		return browseCnt;
	}

	public String getIsOverdue() {
		return isOverdue;
	}
}
