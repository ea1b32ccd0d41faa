/*
 * Collects the user's school, school code, department and professional values through setters;
 * only the school code has a getter, so the other three leave this object only through
 * serialization or reflection.
 */
package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;

/** School data of the user for the schedule module. */
public class SoftScheduleUserInfo implements Serializable {

    private String school;
    private String schoolCode;
    private String department;
    private String professional;

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

}
