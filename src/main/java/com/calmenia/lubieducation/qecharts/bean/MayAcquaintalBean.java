package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// A stranger the user has met; shield "1" blocks the stranger's messages. Kept as a DbUtils row.
public class MayAcquaintalBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private int id;
    private String userId;
    private String name;
    private String imager;
    private String shield;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImager(String imager) {
        this.imager = imager;
    }

    public String getShield() {
        return shield;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }
}
