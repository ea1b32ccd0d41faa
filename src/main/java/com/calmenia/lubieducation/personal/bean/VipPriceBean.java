/*
 * Read-only VIP price entry: type, isPrice value, name, regular price and activity price, all
 * strings exposed through getters only.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class VipPriceBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String vipType;
    private String isPrice;
    private String vipName;
    /**
     * Both prices are strings; parse them before comparing, since in string order "100" ranks
     * below "20".
     */
    private String vipPrice;
    private String vipActivityPrice;

    public String getVipType() {
        return vipType;
    }

    public String getIsPrice() {
        return isPrice;
    }

    public String getVipName() {
        return vipName;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public String getVipActivityPrice() {
        return vipActivityPrice;
    }
}
