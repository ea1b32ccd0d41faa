/*
 * Holds the data of one forum detail: a purchase flag, a lecturer number kept as text, one
 * ForumInfo, and three lists for lecturers, purchase records and picture strings. Every member is
 * a plain getter and setter pair over its own field, with no checks and no copying between fields.
 */
package com.welrotor.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class ForumDetailBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    private String isFirstBuyCourse;

    /**
     * Starts as an empty string, so getLecturerNumber returns empty text rather than null until a
     * setter call replaces it; the other fields start as null.
     */
    private String lecturerNumber = "";

    private ForumInfo forumInfo;

    /**
     * The list is stored by reference, so changes the caller makes to it after setLecturerList
     * show through getLecturerList.
     */
    private List<ForumLectutor> lecturerList;

    private List<ForumRecord> purchaseRecord;

    private List<String> pictureList;

    public String getIsFirstBuyCourse() {
        return isFirstBuyCourse;
    }

    public void setIsFirstBuyCourse(String isFirstBuyCourse) {
        this.isFirstBuyCourse = isFirstBuyCourse;
    }

    public String getLecturerNumber() {
        return lecturerNumber;
    }

    public void setLecturerNumber(String lecturerNumber) {
        this.lecturerNumber = lecturerNumber;
    }

    public ForumInfo getForumInfo() {
        return forumInfo;
    }

    public void setForumInfo(ForumInfo forumInfo) {
        this.forumInfo = forumInfo;
    }

    public List<ForumLectutor> getLecturerList() {
        return lecturerList;
    }

    public void setLecturerList(List<ForumLectutor> lecturerList) {
        this.lecturerList = lecturerList;
    }

    public List<ForumRecord> getPurchaseRecord() {
        return purchaseRecord;
    }

    public void setPurchaseRecord(List<ForumRecord> purchaseRecord) {
        this.purchaseRecord = purchaseRecord;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * Static accessor for the serialization version constant; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
