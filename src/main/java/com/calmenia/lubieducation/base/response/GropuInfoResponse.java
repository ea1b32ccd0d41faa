/*
 * Plain serializable record of one listed group: identifiers, display name and image, type, member
 * count and per-user flags such as mute and pin, all held as strings. Setters exist only for some
 * fields; the rest are read-only here and get their values by other means than this class's own
 * methods. No method checks or converts a value, so callers must handle null and empty strings
 * themselves.
 */
package com.calmenia.lubieducation.base.response;

import java.io.Serializable;

/**
 * 群组信息（群列表应答，并保存在用户数据库）
 */
public class GropuInfoResponse implements Serializable {

    /**
     * Fixed at 1 so that instances serialized before a field is added or removed still
     * deserialize; fields missing from the stream come back null or 0.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String groupId;
    /**
     * Kept apart from groupId; nothing here ties the two together, so callers building an instance
     * by hand must set both.
     */
    private String easemobGroupId;
    private String groupName;
    private String groupImage;
    private String groupType;
    private String groupNum;
    private String oldUserId;
    /**
     * Flag fields such as this one and stick are plain strings; the class never parses them, so
     * any value, including null, is stored as given.
     */
    private String disturb;
    private String stick;
    private String circleIntroduce;
    private String isEventCircle;
    private String groupInfor;
    private String name;
    private String realName;
    private String groupCardName;
    private String stickTime;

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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getOldUserId() {
        return oldUserId;
    }

    public void setOldUserId(String oldUserId) {
        this.oldUserId = oldUserId;
    }

    public String getDisturb() {
        return disturb;
    }

    public void setDisturb(String disturb) {
        this.disturb = disturb;
    }

    public String getStick() {
        return stick;
    }

    public void setStick(String stick) {
        this.stick = stick;
    }

    public String getCircleIntroduce() {
        return circleIntroduce;
    }

    public String getIsEventCircle() {
        return isEventCircle;
    }

    public String getGroupInfor() {
        return groupInfor;
    }

    public void setGroupInfor(String groupInfor) {
        this.groupInfor = groupInfor;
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

    public String getGroupCardName() {
        return groupCardName;
    }

    public String getStickTime() {
        return stickTime;
    }
}
