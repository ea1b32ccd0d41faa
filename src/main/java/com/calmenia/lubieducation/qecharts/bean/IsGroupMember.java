package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// A user already in the group being managed, kept as a DbUtils row.
public class IsGroupMember extends BaseBean {
    private static final long serialVersionUID = 1L;
    private int id;
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
