/*
 * Carries a live number as text together with a list of LiveUserInfo entries; both start as null
 * and change only through their setters.
 */
package com.welrotor.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class LiveNumResp extends BaseBean {

    private String liveNumber;
    private List<LiveUserInfo> userInfo;

    public String getLiveNumber() {
        return liveNumber;
    }

    public void setLiveNumber(String liveNumber) {
        this.liveNumber = liveNumber;
    }

    public List<LiveUserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<LiveUserInfo> userInfo) {
        this.userInfo = userInfo;
    }

 }
