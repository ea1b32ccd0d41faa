/*
 * Carries a student's class, name, student number and account id as plain strings, with no
 * validation. Fields inherited from BaseBean are not touched here.
 */
package com.calmenia.lubieducation.softschedule.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

/**
 * 确认学生身份信息，用于返回结果domain
 */
public class ConfirmBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String stuClass;
    private String stuName;
    /**
     * Account id is kept apart from stuNo, so the two identifiers can hold different values.
     */
    private String accountId;
    private String stuNo;

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getStuClass() {
        return stuClass;
    }

    public void setStuClass(String stuClass) {
        this.stuClass = stuClass;
    }

    public String getStuNo() {
        return stuNo;
    }

    public void setStuNo(String stuNo) {
        this.stuNo = stuNo;
    }

}
