/*
 * Holds one status entry as nine string fields with plain accessors, and implements Serializable
 * directly instead of extending BaseBean. It has two separate time fields, statuTime and
 * statusTime, that are stored independently, so setting one leaves the other untouched.
 */
package com.calmenia.lubieducation.personal.bean;

import java.io.Serializable;

/**
 * 学习中、双休
 */
public class StudyStateBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String logContent;
    private String sId;
    private String statuTime;
    private String displayConfig;
    private String vitaeId;
    private String statusTime;
    private String statusCategory;
    private String position1name;
    private String vitaeTypeId;
    
    public String getVitaeTypeId()
    {
        return vitaeTypeId;
    }

    public void setVitaeTypeId(String vitaeTypeId)
    {
        this.vitaeTypeId = vitaeTypeId;
    }

    public String getLogContent()
    {
        return logContent;
    }

    public void setLogContent(String logContent)
    {
        this.logContent = logContent;
    }

    /**
     * The accessors for sId are named getsId and setsId, after the field name.
     */
    public String getsId()
    {
        return sId;
    }

    public void setsId(String sId)
    {
        this.sId = sId;
    }

    /**
     * Reads only statuTime; getStatusTime reads the other time field.
     */
    public String getStatuTime()
    {
        return statuTime;
    }

    public void setStatuTime(String statuTime)
    {
        this.statuTime = statuTime;
    }

    public String getDisplayConfig()
    {
        return displayConfig;
    }

    public void setDisplayConfig(String displayConfig)
    {
        this.displayConfig = displayConfig;
    }

    /**
     * vitaeId and vitaeTypeId are separate strings; neither is derived from the other.
     */
    public String getVitaeId()
    {
        return vitaeId;
    }

    public void setVitaeId(String vitaeId)
    {
        this.vitaeId = vitaeId;
    }

    public String getStatusTime()
    {
        return statusTime;
    }

    public void setStatusTime(String statusTime)
    {
        this.statusTime = statusTime;
    }

    public String getStatusCategory()
    {
        return statusCategory;
    }

    /**
     * Stored as given; no set of allowed categories is enforced here.
     */
    public void setStatusCategory(String statusCategory)
    {
        this.statusCategory = statusCategory;
    }

    public String getPosition1name()
    {
        return position1name;
    }

    public void setPosition1name(String position1name)
    {
        this.position1name = position1name;
    }
    
}
