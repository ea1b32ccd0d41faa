/*
 * Stores one typed class name with its time and user id; only the class string can be read back,
 * the other two are set only, and id has no accessor.
 */
package com.calmenia.lubieducation.softschedule.bean;

/** History of typed class names. */
public class SaveTeamOrGroup {

    private int id;
    private String classString;
    private String time;
    private String userId;

    public String getClassString() {
        return classString;
    }

    public void setClassString(String classString) {
        this.classString = classString;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
