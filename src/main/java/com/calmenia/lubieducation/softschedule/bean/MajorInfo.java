package com.calmenia.lubieducation.softschedule.bean;

import com.android.pc.ioc.db.annotation.Table;

/** Major row of the local public database (table named as in the database file). */
@Table(name = "com_thinkcoo_mobile_softschedule_bean_MajorInfo")
public class MajorInfo {

    private int id;
    private String majorName;

    public String getMajorName() {
        return majorName;
    }

}
