package com.calmenia.lubieducation.softschedule.bean;

import com.android.pc.ioc.db.annotation.Table;

import java.io.Serializable;

/** School row of the local public database; the table keeps the name the database file was built with. */
@Table(name = "com_thinkcoo_mobile_softschedule_bean_SchoolInfo")
public class SchoolInfo implements Serializable {

    private int id;
    private String schoolName;
    private String schoolCode;
    private String areaName;
    private String areaCode;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
