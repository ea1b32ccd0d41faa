/*
 * Ties a nickname to one user inside one group, keyed by both the app group id and the Easemob
 * group id. Only the nickname can be read back here; the ids and user are set-only.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// A member's card name inside a group, kept as a DbUtils row.
public class GroupMemberRemarkBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private int id;
    private String groupId;
    private String easemobGroupId;
    private String userId;
    private String nickName;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
