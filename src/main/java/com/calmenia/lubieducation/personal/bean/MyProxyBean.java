package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class MyProxyBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String vipDiscount;
    private String vipSurplusNum;

    public String getVipDiscount() {
        return vipDiscount;
    }

    public void setVipDiscount(String vipDiscount) {
        this.vipDiscount = vipDiscount;
    }

    public String getVipSurplusNum() {
        return vipSurplusNum;
    }

    public void setVipSurplusNum(String vipSurplusNum) {
        this.vipSurplusNum = vipSurplusNum;
    }
}
