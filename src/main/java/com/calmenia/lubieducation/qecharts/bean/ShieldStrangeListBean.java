/*
 * Pairs a user name with a shield flag held as a string. It neither implements Serializable nor
 * extends BaseBean.
 */
package com.calmenia.lubieducation.qecharts.bean;

public class ShieldStrangeListBean {
    private String easemobUserName;
    /**
     * Stored as text, not boolean, so the values that mean shielded are set by the calling code.
     */
    private String isShield;

    public String getEasemobUserName() {
        return easemobUserName;
    }

    public void setEasemobUserName(String easemobUserName) {
        this.easemobUserName = easemobUserName;
    }

    public String getIsShield() {
        return isShield;
    }

    public void setIsShield(String isShield) {
        this.isShield = isShield;
    }
}
