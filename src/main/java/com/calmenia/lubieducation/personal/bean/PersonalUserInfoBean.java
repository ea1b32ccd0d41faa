package com.calmenia.lubieducation.personal.bean;

// Reply of PersonalInfo.json: the profile row plus the membership fields that are not stored.
public class PersonalUserInfoBean extends PersonalUserInfo {
    private String vipType;
    private String expireTime;

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
