package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// A stuck conversation: name is a friend's userId (flagTop "1") or a group's Easemob id (flagTop "2").
public class ChatTop extends BaseBean {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String flagTop;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlagTop() {
        return flagTop;
    }

    public void setFlagTop(String flagTop) {
        this.flagTop = flagTop;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
