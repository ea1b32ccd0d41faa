/*
 * Holds a member's account id, real name, student number and roster entry id, all as strings.
 * There are no setters, so code in this module only reads these values.
 */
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

    public String getRealName() {
        return realName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getEventRosterId() {
        return eventRosterId;
    }

}
