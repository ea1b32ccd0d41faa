/*
 * Holds one friend's profile and per-friend chat settings: app and Easemob ids, several names,
 * picture, sex, school, signature, and pin, mute, blacklist and shield flags. Because the flags
 * are strings, callers compare text such as "1" and cannot test them as booleans; an unset flag is
 * null, which differs from "0". check is the only boolean field.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// A friend of the signed-in user (userbookinfo.json), kept as a DbUtils row; the flags are "0"/"1" text.
public class FriendList extends BaseBean {
    private static final long serialVersionUID = 1L;
    private int id;
    /**
     * Holds the app's system user id as text. DrawInvitActivity finds a friend by comparing this
     * column with EasemobConstantsUtils.getSysUserId of the Easemob name, so it must not hold the
     * Easemob name itself.
     */
    private String userId;
    /**
     * Easemob chat user name, kept apart from userId.
     */
    private String emUserName;
    private String name;
    private String realName;
    /**
     * DrawInvitActivity shows this name when it is non-empty and falls back to realName otherwise.
     */
    private String remarkName;
    private String nickName;
    private String groupName;
    /**
     * Used by DrawInvitActivity as the peer picture when the invite intent carries no imageHeader.
     */
    private String image;
    private String sex;
    private String school;
    private String signature;
    private String stick;
    /**
     * Has a getter but no setter, unlike stick.
     */
    private String stickTime;
    private String disturb;
    private String blacklist;
    private String beBlack;
    private String shield;
    private String sortLetters;
    private boolean check;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmUserName() {
        return emUserName;
    }

    public void setEmUserName(String emUserName) {
        this.emUserName = emUserName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getStick() {
        return stick;
    }

    public void setStick(String stick) {
        this.stick = stick;
    }

    public String getStickTime() {
        return stickTime;
    }

    public String getDisturb() {
        return disturb;
    }

    public void setDisturb(String disturb) {
        this.disturb = disturb;
    }

    public String getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(String blacklist) {
        this.blacklist = blacklist;
    }

    public void setBeBlack(String beBlack) {
        this.beBlack = beBlack;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
