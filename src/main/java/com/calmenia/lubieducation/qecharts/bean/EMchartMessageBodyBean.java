/*
 * Holds the fields of a chat message body that is not plain text: a type tag, an Easemob circle
 * id, and a title, description, image URL and link. Type, title and description can be set and
 * read. The image URL and link can only be set, and the circle id only read.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// JSON body of a system or rich-media chat message.
public class EMchartMessageBodyBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String msgType;
    private String easemobCircleId;
    private String title;
    private String description;
    private String imgUrl;
    private String url;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * No setter exists, so this value is present only when the object is filled from parsed data.
     */
    public String getEasemobCircleId() {
        return easemobCircleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
