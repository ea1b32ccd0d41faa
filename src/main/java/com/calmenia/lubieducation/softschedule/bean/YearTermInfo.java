/*
 * Maps one row of the local term table named by @Table, pairing num with value; both have setters
 * so rows can also be built in code, while id has no accessor.
 */
package com.calmenia.lubieducation.softschedule.bean;

import com.android.pc.ioc.db.annotation.Table;

/** Term choice of the local public database (yearterm). */
@Table(name = "com_thinkcoo_mobile_softschedule_bean_YearTermInfo")
public class YearTermInfo {

    private int id;
    private String num;
    private String value;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
