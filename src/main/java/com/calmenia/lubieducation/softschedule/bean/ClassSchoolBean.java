/*
 * Holds a school name together with a status id and a status time as plain strings, on top of
 * whatever BaseBean supplies; no value is checked or converted.
 */
package com.calmenia.lubieducation.softschedule.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class ClassSchoolBean extends BaseBean {
    /**
     * Fixed serial version for the serialized form of these three fields.
     */
    private static final long serialVersionUID = 1L;
    private String school;
    private String statusId;
    private String statusTime;

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }
}
