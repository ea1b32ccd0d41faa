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
    private String isFriends;
    private String isVerify;
    private String shield;
    private String groupType;
    private String userName;
    private String sno;
    private String idType;
    private String phoneListName;
    private String sortLetters;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getImager() {
        return imager;
    }

    public void setImager(String imager) {
        this.imager = imager;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getCircleNick() {
        return circleNick;
    }

    public void setCircleNick(String circleNick) {
        this.circleNick = circleNick;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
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

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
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
