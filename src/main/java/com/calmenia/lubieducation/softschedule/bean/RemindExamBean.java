/*
 * Keeps one exam reminder with every value held as a string, so no date or number parsing happens
 * here. The id and day count have getters only, while subjects, exam time, place and reminder time
 * also have setters, so a caller can edit those four on an existing instance.
 */
package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;

/** An exam reminder. */
public class RemindExamBean implements Serializable {

    private String examId;
    private String subjects;
    private String examTime;
    private String examPlace;
    private String remindTime;
    private String days;

    public String getExamId() {
        return examId;
    }

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getExamPlace() {
        return examPlace;
    }

    public void setExamPlace(String examPlace) {
        this.examPlace = examPlace;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getDays() {
        return days;
    }

}
