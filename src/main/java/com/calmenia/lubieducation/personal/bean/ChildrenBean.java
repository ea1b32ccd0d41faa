/*
 * Mutable record of one child's name, birthday and gender, each a plain string with a getter and
 * setter pair.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class ChildrenBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String childrenName;
    private String childrenBirthday;
    private String childrenGender;

    public String getChildrenName() {
        return childrenName;
    }

    /**
     * Setters store the argument as given, with no check for null, empty or format, and a birthday
     * string is not parsed here.
     */
    public void setChildrenName(String childrenName) {
        this.childrenName = childrenName;
    }

    public String getChildrenBirthday() {
        return childrenBirthday;
    }

    public void setChildrenBirthday(String childrenBirthday) {
        this.childrenBirthday = childrenBirthday;
    }

    public String getChildrenGender() {
        return childrenGender;
    }

    public void setChildrenGender(String childrenGender) {
        this.childrenGender = childrenGender;
    }
}
