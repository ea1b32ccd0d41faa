/*
 * Pairs the user's currently chosen term with the full list of terms. Both use the same inner
 * type, which holds an id, a semester label, a semester id and the school start date as a string.
 */
package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;
import java.util.List;

/** The student's terms and the one currently chosen (user). */
public class StuCourseSetInfo implements Serializable {

    private TermAndStartTime user;
    private List<TermAndStartTime> termList;

    public TermAndStartTime getUser() {
        return user;
    }

    public List<TermAndStartTime> getTermList() {
        return termList;
    }

    /**
     * A non-static inner class, so every instance is bound to an enclosing StuCourseSetInfo;
     * creating one elsewhere needs an outer instance, and serializing one also serializes that
     * outer object.
     */
    public class TermAndStartTime implements Serializable {
        private String id;
        private String semester;
        private String semesterId;
        private String startSchoolDate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSemester() {
            return semester;
        }

        public void setSemester(String semester) {
            this.semester = semester;
        }

        public String getSemesterId() {
            return semesterId;
        }

        public void setSemesterId(String semesterId) {
            this.semesterId = semesterId;
        }

        public String getStartSchoolDate() {
            return startSchoolDate;
        }

        public void setStartSchoolDate(String startSchoolDate) {
            this.startSchoolDate = startSchoolDate;
        }
    }
}
