/*
 * Holds one favourite: its id, the message type and content, when it was collected, and the
 * publisher's id, picture, real name and remark name. Every field is read through a getter. Only
 * the content has a setter, so code that shows a favourite can replace the stored content after
 * loading.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// One favourite (collectionlist.json).
public class CollentInforBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String collectionId;
    private String messageType;
    private String messageContext;
    private String collectTime;
    private String pubId;
    private String headPortrait;
    private String realName;
    private String remarkName;

    public String getCollectionId() {
        return collectionId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMessageContext() {
        return messageContext;
    }

    public void setMessageContext(String messageContext) {
        this.messageContext = messageContext;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public String getPubId() {
        return pubId;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemarkName() {
        return remarkName;
    }
}
