/*
 * Holds a user id and a user name as strings. It is Serializable because Event writes it to its
 * parcel with writeSerializable and reads it back with a cast.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean;

import java.io.Serializable;

/** Creator of a schedule, as the server sends it. */
public class ScheduleCreateUser implements Serializable {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
