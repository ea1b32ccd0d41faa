/*
 * Read-only month summary of bills: three money figures kept as strings, which callers must parse,
 * and two BillBean lists. No setters exist, so values come in by some route other than these
 * methods.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;
import java.util.List;

// Bills of one month.
public class BillListBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String month;
    private String income;
    private String expenditure;
    private String amountOfMoney;
    private List<BillBean> thisMonthData;
    /**
     * Either list may be null when nothing filled it; check before iterating.
     */
    private List<BillBean> data;

    public String getMonth() {
        return month;
    }

    public String getIncome() {
        return income;
    }

    public String getExpenditure() {
        return expenditure;
    }

    public String getAmountOfMoney() {
        return amountOfMoney;
    }

    public List<BillBean> getThisMonthData() {
        return thisMonthData;
    }

    public List<BillBean> getData() {
        return data;
    }
}
