package com.calmenia.lubieducation.qecharts.bean;


// JSON of a roll-call chat notice.
public class CheckRollBean {
    private String uuid;
    private String msg;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
