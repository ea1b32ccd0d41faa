/*
 * Groups one course's details: its CourseInfo record, a list of ThreeFriendInfo entries, and a
 * CourseSet holding the homework and courseware counts as strings. CourseSet is an inner,
 * non-static class, so each instance is bound to an enclosing CourseDetailsInfo and must be
 * created through one, as outer.new CourseSet().
 */
package com.calmenia.lubieducation.softschedule.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

/**
 * 课程详情
 *学生创建的课程和老师导入的课程 
 */
public class CourseDetailsInfo extends BaseBean {
	private static final long serialVersionUID = 1L;
    private CourseInfo courseDetails;
    /**
     * Null until setList is called; nothing here creates an empty list.
     */
    private List<ThreeFriendInfo> list;
    private CourseSet map;
    
    public CourseInfo getCourseDetails() {
		return courseDetails;
	}
	public void setCourseDetails(CourseInfo courseDetails) {
		this.courseDetails = courseDetails;
	}
	public List<ThreeFriendInfo> getList() {
		return list;
	}
	public void setList(List<ThreeFriendInfo> list) {
		this.list = list;
	}
	public CourseSet getMap() {
		return map;
	}
	public void setMap(CourseSet map) {
		this.map = map;
	}
	public class  CourseSet extends BaseBean{
		private static final long serialVersionUID = 1L;
		private String newHomework;//课程作业数
		private String newCourseware;//课程课件数
		
		public String getNewCourseware() {
			return newCourseware;
		}
		public void setNewCourseware(String newCourseware) {
			this.newCourseware = newCourseware;
		}
		public String getNewHomework() {
			return newHomework;
		}
		public void setNewHomework(String newHomework) {
			this.newHomework = newHomework;
		}
	}
}
