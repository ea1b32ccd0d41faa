/*
 * Parses a semicolon-separated string into a message holder with user, sender and group fields. It
 * picks a six-field old layout or a seven-field layout by counting parts. CreateBy is the only way
 * in, since the constructor is private. Empty input or a parse failure yields a NullCustomMessage
 * whose isEmpty returns true, so callers test isEmpty rather than null. The has* checks treat an
 * empty string and the literal "(null)" alike as absent.
 */
package com.calmenia.lubieducation.qecharts.bean;

import android.text.TextUtils;

import com.ry.upgrade.entity.Nullable;

public class CustomMessage implements Nullable {
    /**
     * Example: "u;p;v;f;n;g" splits into 6 parts and takes the old path, leaving groupName null;
     * "u;p;v;f;n;g;name" fills all seven fields.
     */
    public static final CustomMessage CreateBy(String jsonString){
        if ( TextUtils.isEmpty(jsonString) ) return new NullCustomMessage();
        // A limit of 7 caps the array at seven parts, so further semicolons stay in the last one;
        // "a;b;c;d;e;f;g;h" gives a last part of "g;h".
        String [] parts = jsonString.split(";",7);
        if ( isOldFromat(parts) ){
            return createInstanceByOldFormat(parts);
        }
        return createInstance(parts);
    }

    private static boolean isOldFromat(String[] parts) {
        return parts.length == 6;
    }

    /**
     * Runs for any part count other than six. With fewer than seven parts an index goes out of
     * range, the half-filled object is dropped and a NullCustomMessage is returned.
     */
    private static CustomMessage createInstance(String[] parts) {
        CustomMessage customMessage = new CustomMessage();
        try {
            customMessage.setUserId(parts[0]);
            customMessage.setUserPhotoUrl(parts[1]);
            customMessage.setGroupVcard(parts[2]);
            customMessage.setEmFromId(parts[3]);
            customMessage.setFromUserName(parts[4]);
            customMessage.setGroupPhotoUrl(parts[5]);
            customMessage.setGroupName(parts[6]);
        }catch (Exception e){
            return new NullCustomMessage();
        }
        return customMessage;
    }

    private static CustomMessage createInstanceByOldFormat(String[] parts) {
        CustomMessage customMessage = new CustomMessage();
        try {
            customMessage.setUserId(parts[0]);
            customMessage.setUserPhotoUrl(parts[1]);
            customMessage.setGroupVcard(parts[2]);
            customMessage.setEmFromId(parts[3]);
            customMessage.setFromUserName(parts[4]);
            customMessage.setGroupPhotoUrl(parts[5]);
        }catch (Exception e){
            return new NullCustomMessage();
        }
        return customMessage;
    }

    private CustomMessage(){}

    /** 单聊用户id，群聊群的id */
    private String userId;
    /**单聊头像，群聊头像*/
    private String userPhotoUrl;
    /**单聊我的昵称，群聊群聊昵称*/
    private String groupVcard;
    private String emFromId;
    /**单聊中，自已的昵称，群聊中群的名称*/
    private String fromUserName;
    /**单聊中，自已的头像，群聊中群的头像*/
    private String groupPhotoUrl;
    /** 群聊名称，旧格式消息中没有此字段 */
    private String groupName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getGroupVcard() {
        return groupVcard;
    }

    public void setGroupVcard(String groupVcard) {
        this.groupVcard = groupVcard;
    }

    public String getEmFromId() {
        return emFromId;
    }

    public void setEmFromId(String emFromId) {
        this.emFromId = emFromId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getGroupPhotoUrl() {
        return groupPhotoUrl;
    }

    public void setGroupPhotoUrl(String groupPhotoUrl) {
        this.groupPhotoUrl = groupPhotoUrl;
    }
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean hasGroupName() {
        return !stringIsEmpty(groupName);
    }

    public boolean hasGroupPhotoUrl(){
        return ! stringIsEmpty(getGroupPhotoUrl());
    }

    /**
     * Treats null, "" and the literal "(null)" as empty; every has* check relies on this.
     */
    public boolean stringIsEmpty(String groupPhotoUrl) {
        return TextUtils.isEmpty(groupPhotoUrl) || "(null)".equals(groupPhotoUrl);
    }

    public boolean hasGroupVcard(){
        return !stringIsEmpty(getGroupVcard());
    }

    public boolean hasUserId() {
        return ! stringIsEmpty(userId);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Returned by CreateBy on empty or unparseable input. All its fields stay null, so every has*
     * check is false.
     */
    public static class NullCustomMessage extends CustomMessage{
        public NullCustomMessage() {
            super();
        }

        @Override
        public boolean isEmpty() {
            return true;
        }
    }
}
