/*
 * Groups a course name with a list of LecturerInfoDetail entries through two getter and setter
 * pairs; both fields start as null.
 */
package com.welrotor.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class LecturerInfoBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String courseName;

    /**
     * Typed as LecturerInfoDetail, not the LecturerInfoDetailBean class declared alongside.
     */
    private List<LecturerInfoDetail> lecturerInfo;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<LecturerInfoDetail> getLecturerInfo() {
        return lecturerInfo;
    }

    public void setLecturerInfo(List<LecturerInfoDetail> lecturerInfo) {
        this.lecturerInfo = lecturerInfo;
    }

}
