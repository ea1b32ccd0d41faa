/*
 * Carries one search row as five strings. Only isApply has a setter, so it is the one field the
 * app can change after the row arrives.
 */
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

    public String getEventName() {
        return eventName;
    }

    public String getEventUnit() {
        return eventUnit;
    }

    public String getRealName() {
        return realName;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

}
