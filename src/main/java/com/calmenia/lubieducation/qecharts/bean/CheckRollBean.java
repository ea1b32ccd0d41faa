package com.calmenia.lubieducation.qecharts.bean;


// JSON of a roll-call chat notice.
public class CheckRollBean {
    private String uuid;
    private String msg;

    public String getUuid() {
        return uuid;
    }

    public String getMsg() {
        return msg;
    }
}
