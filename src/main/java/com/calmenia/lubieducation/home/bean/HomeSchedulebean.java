package com.calmenia.lubieducation.home.bean;

import java.io.Serializable;

/**
 * 首页课程表条目
 */
public class HomeSchedulebean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String courseName;
    private String classRoom;
    private String timeStart;
    private String timeEnd;
    private String courseNoFirst;
    private String courseNoLast;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getCourseNoFirst() {
        return courseNoFirst;
    }

    public void setCourseNoFirst(String courseNoFirst) {
        this.courseNoFirst = courseNoFirst;
    }

    public String getCourseNoLast() {
        return courseNoLast;
    }

    public void setCourseNoLast(String courseNoLast) {
        this.courseNoLast = courseNoLast;
    }
}
