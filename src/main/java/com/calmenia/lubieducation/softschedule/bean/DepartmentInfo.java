/*
 * A row class for the ioc database library. The @Table annotation fixes the table name so it
 * matches the table in the database file. Name and school code can only be written here; only
 * departmentCode can be read back.
 */
package com.calmenia.lubieducation.softschedule.bean;

import com.android.pc.ioc.db.annotation.Table;

/** Department row of the local public database (table named as in the database file). */
@Table(name = "com_thinkcoo_mobile_softschedule_bean_DepartmentInfo")
public class DepartmentInfo {

    private int id;
    private String departmentName;
    private String departmentCode;
    private String schoolCode;

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }
}
