/*
 * Holder for a server response's course-event list; the field stays null until setList is called.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse;

import com.calmenia.lubieducation.new_soft_schedule.bean.CourseEvent;

import java.util.List;

public class CoursEventResponse {
    private List<CourseEvent> list;

    public List<CourseEvent> getList() {
        return list;
    }

    public void setList(List<CourseEvent> list) {
        this.list = list;
    }
}
