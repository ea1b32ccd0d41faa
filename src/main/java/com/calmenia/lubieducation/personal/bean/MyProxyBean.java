/*
 * Read-only pair of strings, a discount and a remaining count, exposed through getters only; parse
 * them before arithmetic.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class MyProxyBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String vipDiscount;
    private String vipSurplusNum;

    public String getVipDiscount() {
        return vipDiscount;
    }

    public String getVipSurplusNum() {
        return vipSurplusNum;
    }
}
