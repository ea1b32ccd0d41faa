package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;

/** One of the latest viewers of a course (querytopimg.json). */
public class ThreeFriendInfo implements Serializable {

    private String userId;
    private String headPortrait;
    private String queryNum;

    public String getUserId() {
        return userId;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getQueryNum() {
        return queryNum;
    }

}
