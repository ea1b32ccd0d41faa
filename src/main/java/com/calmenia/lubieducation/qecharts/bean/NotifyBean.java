/*
 * Holds a notification's name, state, reason and numeric id. The state is kept as a string, so
 * callers handle any comparison of states.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class NotifyBean  extends  BaseBean{
    private static final long serialVersionUID = 1L;
    private String notifyName;
    /**
     * Capitalised field name, reached only through getNotifyState and setNotifyState.
     */
    private String NotifyState;
    private String notifyReason;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotifyName() {
        return notifyName;
    }

    public void setNotifyName(String notifyName) {
        this.notifyName = notifyName;
    }

    public String getNotifyState() {
        return NotifyState;
    }

    public void setNotifyState(String notifyState) {
        // The parameter differs from the field only in case, so this assignment targets the field
        // without a this prefix.
        NotifyState = notifyState;
    }

    public String getNotifyReason() {
        return notifyReason;
    }

    public void setNotifyReason(String notifyReason) {
        this.notifyReason = notifyReason;
    }
}
