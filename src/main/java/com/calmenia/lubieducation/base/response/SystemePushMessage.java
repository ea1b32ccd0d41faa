/*
 * Serializable record of one pushed system message: message id, type, state, text and send time,
 * plus the sending user's profile and, for circle messages, the circle's id, name, image,
 * introduction, owner and linked group id. Only state, text and send time have setters, so code
 * that updates a message after it arrives can change just those three. All values are strings, and
 * none is parsed or checked.
 */
package com.calmenia.lubieducation.base.response;

import java.io.Serializable;

/**
 * 系统推送的验证/通知消息
 */
public class SystemePushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String messageId;
    private String messageType;
    /**
     * One of the three mutable fields; a change made on a shared instance is seen by every holder
     * of that reference.
     */
    private String messageState;
    private String messageContext;
    /**
     * Kept as a String with no format assumed, so ordering messages by time needs a parse first.
     */
    private String sendTime;
    private String userId;
    private String userName;
    private String name;
    private String userImage;
    private String userSex;
    private String signature;
    private String institution;
    private String membership;
    private String circleId;
    private String circleName;
    private String circleImage;
    private String circleIntroduce;
    private String circleOwnId;
    private String easemobGroupId;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMessageState() {
        return messageState;
    }

    public void setMessageState(String messageState) {
        this.messageState = messageState;
    }

    public String getMessageContext() {
        return messageContext;
    }

    public void setMessageContext(String messageContext) {
        this.messageContext = messageContext;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getSignature() {
        return signature;
    }

    public String getInstitution() {
        return institution;
    }

    public String getMembership() {
        return membership;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getCircleImage() {
        return circleImage;
    }

    public String getCircleIntroduce() {
        return circleIntroduce;
    }

    public String getCircleOwnId() {
        return circleOwnId;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }
}
