/*
 * Holds a circle's introduction, icon, name and count, plus two ids, one for the circle and one
 * for its group. All are strings with no conversion or validation.
 */
package com.calmenia.lubieducation.qecharts.bean;

public class StrangeGroupInformationBean {

    private String circleIntroduce;
    /**
     * Two separate ids are kept, and nothing in this class ties one to the other.
     */
    private String easemobGroupId;
    private String circleId;
    private String circleIcon;
    private String circleName;
    /**
     * A count kept as a string, so callers must parse it and handle null or non-numeric text.
     */
    private String cnt;

    public String getCircleIntroduce() {
        return circleIntroduce;
    }

    public void setCircleIntroduce(String circleIntroduce) {
        this.circleIntroduce = circleIntroduce;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleIcon() {
        return circleIcon;
    }

    public void setCircleIcon(String circleIcon) {
        this.circleIcon = circleIcon;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }
}
