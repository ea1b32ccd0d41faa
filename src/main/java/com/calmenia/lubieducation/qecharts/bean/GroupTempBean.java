/*
 * Holds a group's summary from a join notice: app and Easemob group ids, name, picture, type and
 * the owner's user id. All six fields have getters and none has a setter.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// The "groupMsg" attribute of a join-group notice.
public class GroupTempBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String groupId;
    private String easemobGroupId;
    private String groupName;
    private String image;
    private String groupType;
    private String masterUserId;

    public String getGroupId() {
        return groupId;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getImage() {
        return image;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getMasterUserId() {
        return masterUserId;
    }
}
