/*
 * Stores one entry of the school picker's history: the entered text, the area and school code, and
 * a save time, type, user id and activity flag. Content, area and school code can be written and
 * read back. Time, type, user id and flag have setters only, so they matter only to code that
 * persists or queries these rows. The int id has no accessor.
 */
package com.calmenia.lubieducation.softschedule.bean;

/** Search history of the school/major picker. */
public class SaveSchoolHistory {

    private int id;
    private String content;
    private String areaName;
    private String schoolCode;
    private String time;
    private String type;
    private String userId;
    private String flagActivity;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFlagActivity(String flagActivity) {
        this.flagActivity = flagActivity;
    }

}
