/*
 * A per-course roll-call setting made up of owner, course, attendance radius and an int flag for
 * whether the radius applies. id has no accessor here, and userId has only a setter.
 */
package com.calmenia.lubieducation.base.bean;

import java.io.Serializable;

/**
 * 点名设置（按课程保存在用户数据库）：考勤半径与是否启用
 */
public class SettingBean implements Serializable {

    private int id;
    private String userId;
    private String courseId;
    private String attenceRadiu;
    private int isRadiu;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * The radius is stored as a string, so callers must parse it to use it as a number.
     */
    public String getAttenceRadiu() {
        return attenceRadiu;
    }

    public void setAttenceRadiu(String attenceRadiu) {
        this.attenceRadiu = attenceRadiu;
    }

    public int getIsRadiu() {
        return isRadiu;
    }

    public void setIsRadiu(int isRadiu) {
        this.isRadiu = isRadiu;
    }
}
