/*
 * Describes one lecturer: two identifiers, a title, a portrait, a school, a name and a long
 * introduction as strings, plus a list of LecturerClass videos. The string fields start as empty
 * strings, so their getters give empty text rather than null until set, while the video list
 * starts as null. Each accessor only reads or writes its own field.
 */
package com.welrotor.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class LecturerInfoDetailBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    //讲师视频列表
    private List<LecturerClass> lecturerVideo;
    //讲师Id
    private String id = "";
    //讲师accountid
    private String accountId = "";
    //职位
    private String themeName = "";
    //讲师头像
    private String headPortrait = "";
    //毕业院校
    private String graduationSchool = "";
    //讲师姓名
    private String name = "";
    //讲师简介
    private String bigintroduce = "";

    /**
     * Null until setLecturerVideo is called, so callers iterating it must check for null first.
     */
    public List<LecturerClass> getLecturerVideo() {
        return lecturerVideo;
    }

    public void setLecturerVideo(List<LecturerClass> lecturerVideo) {
        this.lecturerVideo = lecturerVideo;
    }

    /**
     * Two separate identifiers are held, id and accountId; setId changes only id, and getAccountId
     * keeps returning its own value.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getGraduationSchool() {
        return graduationSchool;
    }

    public void setGraduationSchool(String graduationSchool) {
        this.graduationSchool = graduationSchool;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBigintroduce() {
        return bigintroduce;
    }

    /**
     * A null passed here replaces the empty default, so later getBigintroduce calls return null.
     */
    public void setBigintroduce(String bigintroduce) {
        this.bigintroduce = bigintroduce;
    }



}
