/*
 * Read-only amount and status strings, with getters for trans_amount and applyStatus.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// Price/apply-state reply of findPrice and findCooperationPartnerPrice.
public class PriceBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String trans_amount;
    private String applyStatus;
    private String counselorStatus;
    private String auditResult;

    /**
     * The amount is a string; parse it before doing arithmetic.
     */
    public String getTrans_amount() {
        return trans_amount;
    }

    public String getApplyStatus() {
        return applyStatus;
    }
}
