/*
 * Serializable holder for one entry of resume data. All fields are strings with plain getters and
 * setters and no checks, and each getter returns null until its setter runs. In the shown code,
 * ResumeHarvestAdapter reads only name and time from it.
 */
package com.calmenia.lubieducation.getjob.adapter;

import java.io.Serializable;

public class ResumeItemBean implements Serializable{
    /**
     * The fixed version id lets Java serialization read instances back while the class stays
     * compatible; changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1l;
    private String name;
    private String time;

    private String statusCategory;
    private String displayConfig;//   显示是否配置面试时间
    private String statuTime;//  	面试时间
    private String sId;//	ID唯一标识符
    private String logContent;//	描述

    private String vitaeTypeId;
    private String vitaeId;// 简历ID

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getStatuTime() {
        return statuTime;
    }

    public void setStatuTime(String statuTime) {
        this.statuTime = statuTime;
    }

    public String getDisplayConfig() {
        return displayConfig;
    }

    public void setDisplayConfig(String displayConfig) {
        this.displayConfig = displayConfig;
    }

    public String getStatusCategory() {
        return statusCategory;
    }

    public void setStatusCategory(String statusCategory) {
        this.statusCategory = statusCategory;
    }

    /**
     * The time is free text; ResumeHarvestAdapter shows at most its first 10 chars.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVitaeTypeId() {
        return vitaeTypeId;
    }

    public void setVitaeTypeId(String vitaeTypeId) {
        this.vitaeTypeId = vitaeTypeId;
    }

    public String getVitaeId() {
        return vitaeId;
    }

    public void setVitaeId(String vitaeId) {
        this.vitaeId = vitaeId;
    }
}
