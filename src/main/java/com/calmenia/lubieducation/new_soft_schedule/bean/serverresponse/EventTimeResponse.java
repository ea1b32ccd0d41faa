/*
 * Carries one event time as plain strings: event id, name, type, place and unit, the begin and the
 * end each split into a date string and a time string, all-day and system flags, and a person's
 * name. Nothing here parses or checks the values, so turning dates and flags into typed values is
 * left to the caller. Being Serializable lets it travel in an Intent or Bundle.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse;

import java.io.Serializable;

/** One event time of a schedule (queryEventTimeByTimeId answer). */
public class EventTimeResponse implements Serializable {

    private String eventId;
    private String eventName;
    private String eventType;
    private String eventPlace;
    private String eventUnit;
    private String beginDate;
    private String beginTime;
    private String endDate;
    private String endTime;
    private String isAllDay;
    private String isSystem;
    private String realName;

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventPlace() {
        return eventPlace;
    }

    public String getEventUnit() {
        return eventUnit;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsAllDay() {
        return isAllDay;
    }

    public String getIsSystem() {
        return isSystem;
    }

    public String getRealName() {
        return realName;
    }

}
