package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class VipPriceBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String vipType;
    private String isPrice;
    private String vipName;
    private String vipPrice;
    private String vipActivityPrice;

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getIsPrice() {
        return isPrice;
    }

    public void setIsPrice(String isPrice) {
        this.isPrice = isPrice;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getVipActivityPrice() {
        return vipActivityPrice;
    }

    public void setVipActivityPrice(String vipActivityPrice) {
        this.vipActivityPrice = vipActivityPrice;
    }
}
