package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// Red-dot marker of unread requests, kept as a DbUtils row.
public class NotifyRedBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private int id;
    private String flagRed;

    public void setFlagRed(String flagRed) {
        this.flagRed = flagRed;
    }
}
