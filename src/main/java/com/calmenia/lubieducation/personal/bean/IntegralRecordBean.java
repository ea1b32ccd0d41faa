/*
 * Read-only point record of a credit value, its detail text and creation time, all strings.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class IntegralRecordBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * A string, not a number; parse before doing arithmetic.
     */
    private String credit;
    private String creditDetail;
    private String createTime;

    public String getCredit() {
        return credit;
    }

    public String getCreditDetail() {
        return creditDetail;
    }

    public String getCreateTime() {
        return createTime;
    }
}
