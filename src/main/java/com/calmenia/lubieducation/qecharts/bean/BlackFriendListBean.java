package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// A blacklisted user, kept as a DbUtils row.
public class BlackFriendListBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private int id;
    private String userId;
    private String easemobUserName;
}
