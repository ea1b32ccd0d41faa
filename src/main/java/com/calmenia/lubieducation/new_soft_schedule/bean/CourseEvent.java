package com.calmenia.lubieducation.new_soft_schedule.bean;

import java.io.Serializable;

/** One row of the course search. */
public class CourseEvent implements Serializable {

    private String eventId;
    private String eventName;
    private String eventUnit;
    private String realName;
    private String isApply;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventUnit() {
        return eventUnit;
    }

    public void setEventUnit(String eventUnit) {
        this.eventUnit = eventUnit;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

}
