/*
 * Adds camelCase getters that forward to the parent's snake_case getters for the subheading and
 * the stop time.
 */
package com.calmenia.lubieducation.classroom.bean;

/**
 * 直播排课: 同石头学院的直播课程, 以驼峰名读取副标题与结束时间
 */
public class LiveCourseBean extends com.welrotor.bean.LiveCourseBean {

	public String getCourseSubheading() {
		return getCourse_subheading();
	}

	public String getStopTime() {
		return getStop_time();
	}
}
