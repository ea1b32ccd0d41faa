// Stand-in for the EaseMob chat SDK 2.x message: kept on the device by EMChatManager, never sent to a server.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

public class EMMessage {
    public enum Type {
        TXT(TextMessageBody.class), IMAGE(ImageMessageBody.class), VIDEO(VideoMessageBody.class),
        LOCATION(LocationMessageBody.class), VOICE(VoiceMessageBody.class), FILE(NormalFileMessageBody.class), CMD(null);

        final Class<? extends MessageBody> bodyClass;

        Type(Class<? extends MessageBody> bodyClass) {
            this.bodyClass = bodyClass;
        }
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private static final Gson GSON = new Gson();

    public Direct direct;
    public Status status = Status.CREATE;
    public boolean isAcked;
    Type type;
    ChatType chatType = ChatType.Chat;
    MessageBody body;
    String msgId = UUID.randomUUID().toString();
    String from;
    String to;
    long msgTime = System.currentTimeMillis();
    boolean unread;
    JSONObject attributes = new JSONObject();

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMChatManager.getInstance().getCurrentUser();
        message.unread = true;
        return message;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * This stub keeps only text attributes, unlike the SDK, which also sets int and boolean ones;
     * fromJson reads every kept attribute back as a string.
     */
    public void setAttribute(String key, String value) {
        try {
            attributes.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getStringAttribute(String key) throws EaseMobException {
        if (!attributes.has(key)) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return attributes.optString(key);
    }

    public String getStringAttribute(String key, String defaultValue) {
        return attributes.has(key) ? attributes.optString(key) : defaultValue;
    }

    /** The conversation this message belongs to: the group, or the other side of a single chat. */
    String conversationId() {
        return chatType == ChatType.GroupChat || direct == Direct.SEND ? to : from;
    }

    /**
     * The body is nested as a Gson string, so fromJson can rebuild it with the body class tied to
     * the message type.
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msgId", msgId).put("type", type.name()).put("chatType", chatType.name())
                .put("direct", direct.name()).put("status", status.name()).put("from", from).put("to", to)
                .put("msgTime", msgTime).put("unread", unread).put("attributes", attributes);
        if (body != null) {
            json.put("body", GSON.toJson(body));
        }
        return json;
    }

    static EMMessage fromJson(JSONObject json) throws JSONException {
        EMMessage message = new EMMessage(Type.valueOf(json.getString("type")), Direct.valueOf(json.getString("direct")));
        message.msgId = json.getString("msgId");
        message.chatType = ChatType.valueOf(json.getString("chatType"));
        message.status = Status.valueOf(json.getString("status"));
        message.from = json.optString("from", null);
        message.to = json.optString("to", null);
        message.msgTime = json.getLong("msgTime");
        message.unread = json.getBoolean("unread");
        JSONObject attributes = json.getJSONObject("attributes");
        for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            message.attributes.put(key, attributes.getString(key));
        }
        if (json.has("body")) {
            message.body = GSON.fromJson(json.getString("body"), message.type.bodyClass);
        }
        return message;
    }
}
