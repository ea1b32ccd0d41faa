/*
 * Describes one check-in row for a course: course id and name, class name, week, weekday, period,
 * check-in time and an attendance count, all as plain strings. Nothing is computed or parsed here,
 * so each value keeps the format it was set in.
 */
package com.calmenia.lubieducation.softschedule.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

/** 
 * 课程签到列表
 */
public class RockResultListBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**课程id**/

	private String courseId;
	private String weeks;
	private String weekNo;
	private String courseNo;
	/**签到时间**/
	private String checkDate;

	private String courseName;
	private String className;
	/**
	 * Attendance count is a string like weeks, weekNo and courseNo, so any arithmetic on it
	 * requires parsing by the caller first.
	 */
	private String attenceCount;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public String getWeekNo() {
		return weekNo;
	}

	public void setWeekNo(String weekNo) {
		this.weekNo = weekNo;
	}

	public String getWeeks() {
		return weeks;
	}

	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}

	public String getCourseNo() {
		return courseNo;
	}

	public void setCourseNo(String courseNo) {
		this.courseNo = courseNo;
	}

	public String getAttenceCount() {
		return attenceCount;
	}

	public void setAttenceCount(String attenceCount) {
		this.attenceCount = attenceCount;
	}
}
