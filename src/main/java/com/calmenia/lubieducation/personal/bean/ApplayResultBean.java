/*
 * Holds two string values, counselorStatus and auditResult, with plain getters and setters and no
 * checks; both are null until set.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class ApplayResultBean extends BaseBean
{
    private static final long serialVersionUID = 1L;    
    /**
     * Stored exactly as given; no code here limits it to a fixed set of values.
     */
    private String counselorStatus;
    private String auditResult;
    public String getCounselorStatus()
    {
        return counselorStatus;
    }
    public void setCounselorStatus(String counselorStatus)
    {
        this.counselorStatus = counselorStatus;
    }
    public String getAuditResult()
    {
        return auditResult;
    }
    public void setAuditResult(String auditResult)
    {
        this.auditResult = auditResult;
    }
   
}
