/*
 * Gathers the inputs of a hand-picked student search: event id, school, class or profession,
 * keyword, and a PageMachine for paging. Event id, keyword and paging have setters. School and
 * classProfession can only be read, so a freshly built param leaves them null.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.requestparams;

import com.calmenia.lubieducation.new_soft_schedule.bean.PageMachine;

/** Search of students to add by hand. */
public class SelectStudentParam implements RequestParam {

    private String eventId;
    private String school;
    private String classProfession;
    private String keyWord;
    private PageMachine pageMachine;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getSchool() {
        return school;
    }

    public String getClassProfession() {
        return classProfession;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public PageMachine getPageMachine() {
        return pageMachine;
    }

    public void setPageMachine(PageMachine pageMachine) {
        this.pageMachine = pageMachine;
    }

}
