/*
 * Holds the message-reminder, friend-verification and accept-strangers switches as text, each with
 * a getter and setter. An unset field is null, which is distinct from "0", so callers must compare
 * against "1" or "0" and not assume one of them.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// The three chat switches of the user ("1" on, "0" off), one DbUtils row.
public class SystemSetingFlage extends BaseBean {
    private static final long serialVersionUID = 1L;
    private int id;
    private String isMessageRemind;
    private String isVerify;
    private String isReceveStranger;

    public String getIsMessageRemind() {
        return isMessageRemind;
    }

    public void setIsMessageRemind(String isMessageRemind) {
        this.isMessageRemind = isMessageRemind;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public String getIsReceveStranger() {
        return isReceveStranger;
    }

    public void setIsReceveStranger(String isReceveStranger) {
        this.isReceveStranger = isReceveStranger;
    }
}
