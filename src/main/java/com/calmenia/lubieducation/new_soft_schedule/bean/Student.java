package com.calmenia.lubieducation.new_soft_schedule.bean;

import java.io.Serializable;

/** A member of a class or activity group. */
public class Student implements Serializable {

    private String accountId;
    private String realName;
    private String studentNo;
    private String eventRosterId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getEventRosterId() {
        return eventRosterId;
    }

    public void setEventRosterId(String eventRosterId) {
        this.eventRosterId = eventRosterId;
    }

}
