/*
 * Holds one tutor's two group identifiers, guide title, image and name as strings, each starting
 * as an empty string so getters return empty text rather than null until set. Accessors only read
 * or write their own field, with no checks.
 */
package com.welrotor.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class MyTutorInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Two group identifiers are kept side by side; setGroupId does not touch easemobGroupId.
     */
    private String groupId = "";
    private String easemobGroupId= "";
    private String guideTitle= "";
    private String tutorImg= "";
    private String tutorName= "";

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }

    public String getTutorImg() {
        return tutorImg;
    }

    public void setTutorImg(String tutorImg) {
        this.tutorImg = tutorImg;
    }

    public String getTutorName() {
        return tutorName;
    }

    public void setTutorName(String tutorName) {
        this.tutorName = tutorName;
    }
}
