/*
 * Serializable record of a group found by search: ids, name, image, introduction and a count kept
 * as a string. Every field except circleIntroduce has a setter, so an instance built by hand
 * leaves circleIntroduce null.
 */
package com.calmenia.lubieducation.base.response;

import java.io.Serializable;

/**
 * 搜索到的群组
 */
public class SearchGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;
    private String groupName;
    private String image;
    private String easemobGroupId;
    private String circleIntroduce;
    /**
     * Held as a String, not a number; any sorting or arithmetic needs a parse, and that parse can
     * fail on empty or non-numeric text.
     */
    private String num;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public String getCircleIntroduce() {
        return circleIntroduce;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
