/*
 * Carries the values for one course being added: its name, use type, term, class and teacher
 * names, weekday, period, week, classroom and owner ids. Every field is a String except the int
 * id, and no setter checks or converts its input, so code that reads the day, period or week
 * values has to parse them itself. Implementing Serializable lets an instance be written whole
 * through Java serialization.
 */
package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;

/**
 * 添加的课程信息
 */
public class AddLessonInfo implements Serializable {

    /**
     * Fixed serial version: serialized copies stay readable only while the field layout stays
     * compatible with this value.
     */
    private static final long serialVersionUID = 1L;
    private String iessonNmae;//课程名称
    private String createIdentity;//课程使用类型
    private String startSection;//学期
    private String schoolName;//班级名称
    private String teacherName;//教师姓名
    private String dayNub;//星期数
    /**
     * Numeric id defaults to 0 until setId is called, and it is the only int field among the
     * string-typed ones.
     */
    private int id;
    /**
     * Owner id is held as a string and is set separately from teacherName.
     */
    private String userId;
    private String pitchNum;//节数
    private String weekNum;//周数
    private String classRoom;//教室

    public String getIessonNmae() {
        return iessonNmae;
    }

    public void setIessonNmae(String iessonNmae) {
        this.iessonNmae = iessonNmae;
    }

    /**
     * 0 我的课表 1 班级课表
     */
    public String getCreateIdentity() {
        return createIdentity;
    }

    public void setCreateIdentity(String createIdentity) {
        // Stored as given; values other than the documented 0 and 1 are kept without complaint.
        this.createIdentity = createIdentity;
    }

    public String getStartSection() {
        return startSection;
    }

    public void setStartSection(String startSection) {
        this.startSection = startSection;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getDayNub() {
        return dayNub;
    }

    public void setDayNub(String dayNub) {
        this.dayNub = dayNub;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPitchNum() {
        return pitchNum;
    }

    public void setPitchNum(String pitchNum) {
        this.pitchNum = pitchNum;
    }

    public String getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(String weekNum) {
        this.weekNum = weekNum;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }
}
