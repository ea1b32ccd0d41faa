/*
 * Holds one work-history record: an int id, fifteen string fields and viteaLogList, a list of
 * WorkInfoList entries that each pair a log text with a log time. WorkInfoList is a non-static
 * inner class, so each entry belongs to an enclosing WorkBean. The fields have only Java's
 * defaults, so the strings and the list read as null and id as 0 until set, and setters store
 * values without checks.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class WorkBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    private int id;//工作经历ID
    private String userId;//用户id
    private String jobTitle;//岗位
    private String statusTime;//状态变更时间 
    private String memberId;
    private String postTitle;
    private String postLevel;
    private String areCode;
    private String street;
    private String responsibilities;
    private String position1name;
    private String position2name;
    private String position3name;
    private String position4name;
    private String industryDirection;
    private String areaName;
    
    /**
     * Creating an entry needs an enclosing instance, as in work.new WorkInfoList(), and every
     * entry keeps a reference to that WorkBean.
     */
    public class WorkInfoList implements Serializable
    {
        private static final long serialVersionUID = 1L;
        private String logContent;
        /**
         * logTime is stored as text; the list is not ordered or checked by it.
         */
        private String logTime;

        public String getLogContent()
        {
            return logContent;
        }

        public void setLogContent(String logContent)
        {
            this.logContent = logContent;
        }

        public String getLogTime()
        {
            return logTime;
        }

        public void setLogTime(String logTime)
        {
            this.logTime = logTime;
        }
    }
    
    /**
     * The getter returns this stored list itself, so edits made through it change the bean.
     */
    private List<WorkInfoList> viteaLogList;
    
    public List<WorkInfoList> getViteaLogList()
    {
        return viteaLogList;
    }

    public void setViteaLogList(List<WorkInfoList> viteaLogList)
    {
        this.viteaLogList = viteaLogList;
    }

    public int getId() {
        return id;
    }
    /**
     * A primitive int, so an unset id reads as 0 and cannot be null.
     */
    public void setId(int id) {
        this.id = id;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getJobTitle() {
        return jobTitle;
    }
    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }
    public String getStatusTime() {
        return statusTime;
    }
    /**
     * Stored as plain text; no date format is parsed or enforced.
     */
    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }
    public String getMemberId() {
        return memberId;
    }
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    public String getPostTitle() {
        return postTitle;
    }
    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }
    public String getPostLevel() {
        return postLevel;
    }
    public void setPostLevel(String postLevel) {
        this.postLevel = postLevel;
    }
    public String getAreCode() {
        return areCode;
    }
    public void setAreCode(String areCode) {
        this.areCode = areCode;
    }
    public String getStreet() {
        return street;
    }
    /**
     * street, areCode and areaName are independent strings; none is filled from the others.
     */
    public void setStreet(String street) {
        this.street = street;
    }
    public String getResponsibilities() {
        return responsibilities;
    }
    /**
     * Stored as given, with no length or format check.
     */
    public void setResponsibilities(String responsibilities) {
        this.responsibilities = responsibilities;
    }
    public String getPosition1name() {
        return position1name;
    }
    public void setPosition1name(String position1name) {
        this.position1name = position1name;
    }
    public String getPosition2name() {
        return position2name;
    }
    public void setPosition2name(String position2name) {
        this.position2name = position2name;
    }
    public String getPosition3name() {
        return position3name;
    }
    public void setPosition3name(String position3name) {
        this.position3name = position3name;
    }
    public String getPosition4name() {
        return position4name;
    }
    public void setPosition4name(String position4name) {
        this.position4name = position4name;
    }
    public String getIndustryDirection() {
        return industryDirection;
    }
    /**
     * Set independently of the position name fields; no code here relates them.
     */
    public void setIndustryDirection(String industryDirection) {
        this.industryDirection = industryDirection;
    }
    public String getAreaName() {
        return areaName;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    
    
}
