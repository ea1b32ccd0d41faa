package com.calmenia.lubieducation.home.bean;

import java.io.Serializable;

/**
 * 首页求职条目
 */
public class HomeWorkBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jobTitle;
    private String companyName;
    private String salaryRange;
    private String site;
    private String createTime;

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSalaryRange() {
        return salaryRange;
    }

    public void setSalaryRange(String salaryRange) {
        this.salaryRange = salaryRange;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
