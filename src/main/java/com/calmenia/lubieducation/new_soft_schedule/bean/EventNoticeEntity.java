package com.calmenia.lubieducation.new_soft_schedule.bean;

import java.io.Serializable;

/** A notice posted on an event. */
public class EventNoticeEntity implements Serializable {

    private String id;
    private String noticeContent;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
