/*
 * Serializable row for a group member or user list: identity, display names, profile data and
 * relation flags such as friendship and shield, all as strings. Only userId, isFriends, shield,
 * groupType, phoneListName, sortLetters and doubtCnt have setters; the rest are read-only here. No
 * method derives one field from another.
 */
package com.calmenia.lubieducation.base.response;

import java.io.Serializable;

/**
 * 群成员/用户列表项
 */
public class ResponseGroupMemberList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String name;
    private String imager;
    private String realName;
    private String remarkName;
    private String circleNick;
    private String sex;
    private String school;
    private String signature;
    /**
     * Relation flags such as this one, isVerify and shield are plain strings; this class enforces
     * no fixed set of values for them.
     */
    private String isFriends;
    private String isVerify;
    private String shield;
    private String groupType;
    private String userName;
    private String sno;
    private String idType;
    private String phoneListName;
    /**
     * Stored as given; nothing in this class derives it from name, realName or remarkName, so a
     * caller that sorts by it must set it first.
     */
    private String sortLetters;
    /**
     * Held as a String, so a count is neither range-checked nor parsed here.
     */
    private String doubtCnt;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getImager() {
        return imager;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getCircleNick() {
        return circleNick;
    }

    public String getSex() {
        return sex;
    }

    public String getSchool() {
        return school;
    }

    public String getIsFriends() {
        return isFriends;
    }

    public void setIsFriends(String isFriends) {
        this.isFriends = isFriends;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public String getShield() {
        return shield;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getUserName() {
        return userName;
    }

    public String getSno() {
        return sno;
    }

    public String getIdType() {
        return idType;
    }

    public String getPhoneListName() {
        return phoneListName;
    }

    public void setPhoneListName(String phoneListName) {
        this.phoneListName = phoneListName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getDoubtCnt() {
        return doubtCnt;
    }

    public void setDoubtCnt(String doubtCnt) {
        this.doubtCnt = doubtCnt;
    }
}
