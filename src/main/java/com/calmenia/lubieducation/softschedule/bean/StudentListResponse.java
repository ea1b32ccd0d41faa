/*
 * Wraps one page of Student entries; getList returns the list as stored, which stays null if it
 * was never filled.
 */
package com.calmenia.lubieducation.softschedule.bean;

import com.calmenia.lubieducation.new_soft_schedule.bean.Student;
import java.io.Serializable;
import java.util.List;

/** Page of students to confirm. */
public class StudentListResponse implements Serializable {

    private List<Student> list;

    public List<Student> getList() {
        return list;
    }

}
