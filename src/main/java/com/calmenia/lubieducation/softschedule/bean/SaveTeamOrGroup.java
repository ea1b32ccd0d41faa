package com.calmenia.lubieducation.softschedule.bean;

/** History of typed class names. */
public class SaveTeamOrGroup {

    private int id;
    private String classString;
    private String time;
    private String userId;

    public int getId() {
        return id;
    }

    public String getClassString() {
        return classString;
    }

    public void setClassString(String classString) {
        this.classString = classString;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
