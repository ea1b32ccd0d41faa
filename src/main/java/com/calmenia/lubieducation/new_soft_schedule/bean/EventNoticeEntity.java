/*
 * Read-only holder of a notice's id, text and creation time, all strings. It is Serializable, so
 * it can go into an Intent or Bundle.
 */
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

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getCreateTime() {
        return createTime;
    }

}
