/*
 * Carries the two ids returned for a newly created group, the app's group id and the matching
 * Easemob group id, both read-only here with no setters.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// Reply of creategroup: the new group's ids.
public class CreateCircli extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String groupId;
    private String easemobGroupId;

    public String getGroupId() {
        return groupId;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }
}
