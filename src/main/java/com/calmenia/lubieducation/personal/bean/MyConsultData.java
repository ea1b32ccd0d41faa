/*
 * Read-only consultant profile: identity fields, portrait, a goodAt list of strings, major,
 * introduction, phone, position and education, plus four rating values and a recommend count.
 * Every field has only a getter, so the object is filled by some route other than these methods.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

// A consultant card.
public class MyConsultData extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String id;
    private String accountId;
    private String fullName;
    private String headPortrait;
    /**
     * Null until filled; check before joining or iterating the entries.
     */
    private List<String> goodAt;
    private String major;
    private String introduce;
    private String personalPhone;
    private String positionName;
    /**
     * These scores and recommendCount are strings, not numbers; callers must parse them before
     * averaging or comparing, and a non-numeric value would fail at that point.
     */
    private String affinity;
    private String satisfied;
    private String professionalism;
    private String synthetical;
    private String recommendCount;
    private String highestEducation;

    public String getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public List<String> getGoodAt() {
        return goodAt;
    }

    public String getMajor() {
        return major;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPersonalPhone() {
        return personalPhone;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getAffinity() {
        return affinity;
    }

    public String getSatisfied() {
        return satisfied;
    }

    public String getProfessionalism() {
        return professionalism;
    }

    public String getSynthetical() {
        return synthetical;
    }

    public String getRecommendCount() {
        return recommendCount;
    }

    public String getHighestEducation() {
        return highestEducation;
    }
}
