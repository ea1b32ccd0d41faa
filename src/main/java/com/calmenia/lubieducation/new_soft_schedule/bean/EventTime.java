/*
 * Describes one time slot with start and end in epoch milliseconds, a location, an all-day flag
 * and a repeat string, and turns that string into a seven-entry weekday list. It is Serializable
 * because Schedule writes its list of slots to a parcel with writeSerializable.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One time slot of a schedule. repeatType lists the checked weekdays (0 = Sunday) joined by ",", empty for none. */
public class EventTime implements Serializable {

    private String id;
    private long startMillis;
    private long endMillis;
    private String location;
    private boolean allDay;
    private String repeatType;

    /**
     * Builds a new list on each call with one unchecked Weekday per index 0 to 6, then checks each
     * index named in repeatType. Tokens are trimmed; non-numbers and indices outside 0 to 6 are
     * skipped, and a duplicate only checks the same day again. Example: "1, 3,9,x" checks indices
     * 1 and 3 only. Changing the returned list does not change repeatType.
     */
    public List<Weekday> getRepeatWeekdayList() {
        List<Weekday> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            list.add(new Weekday(i, false));
        }
        if (!TextUtils.isEmpty(repeatType)) {
            for (String day : repeatType.split(",")) {
                try {
                    int index = Integer.parseInt(day.trim());
                    if (index >= 0 && index < 7) {
                        list.get(index).isChecked = true;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }
}
