// Stand-in for the EaseMob chat SDK 2.x conversation: its messages live on the device (EMChatManager saves them).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    /** Messages shown before any are loaded on demand, as the SDK does at start. */
    static final int FIRST_LOAD = 20;

    final String username;
    boolean isGroup;
    int unreadMsgCount;
    /** Every message of the conversation, oldest first ("the db"). */
    final List<EMMessage> all = new ArrayList<EMMessage>();
    /** How many of the newest messages are loaded in memory. */
    int loaded;

    EMConversation(String username, boolean isGroup) {
        this.username = username;
        this.isGroup = isGroup;
    }

    public String getUserName() {
        return username;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean getIsGroup() {
        return isGroup;
    }

    /** The messages loaded in memory, oldest first. */
    public List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(all.subList(all.size() - loaded, all.size()));
    }

    public int getMsgCount() {
        return loaded;
    }

    public int getAllMsgCount() {
        return all.size();
    }

    /** The loaded message at this position; reading it marks it read. */
    public EMMessage getMessage(int position) {
        EMMessage message = all.get(all.size() - loaded + position);
        if (message.unread) {
            message.unread = false;
            if (unreadMsgCount > 0) {
                unreadMsgCount--;
            }
            EMChatManager.getInstance().save();
        }
        return message;
    }

    public EMMessage getMessage(String msgId) {
        for (EMMessage message : all) {
            if (message.msgId.equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public EMMessage getLastMessage() {
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void resetUnreadMsgCount() {
        unreadMsgCount = 0;
        for (EMMessage message : all) {
            message.unread = false;
        }
        EMChatManager.getInstance().save();
    }

    /** Adds the message unless it is already here (sendMessage stores it too). */
    public void addMessage(EMMessage message) {
        if (getMessage(message.msgId) != null) {
            return;
        }
        all.add(message);
        loaded++;
        if (message.chatType == EMMessage.ChatType.GroupChat) {
            isGroup = true;
        }
        if (message.direct == EMMessage.Direct.RECEIVE && message.unread) {
            unreadMsgCount++;
        }
        EMChatManager.getInstance().save();
    }

    public void removeMessage(String msgId) {
        EMMessage message = getMessage(msgId);
        if (message == null) {
            return;
        }
        if (all.indexOf(message) >= all.size() - loaded) {
            loaded--;
        }
        all.remove(message);
        if (message.unread && unreadMsgCount > 0) {
            unreadMsgCount--;
        }
        EMChatManager.getInstance().save();
    }

    /** Loads up to pageSize messages older than startMsgId (or the newest ones when it is null) and returns them. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        EMMessage start = startMsgId == null ? null : getMessage(startMsgId);
        int end = start == null ? all.size() - loaded : all.indexOf(start);
        int from = Math.max(0, end - pageSize);
        List<EMMessage> more = new ArrayList<EMMessage>(all.subList(from, end));
        loaded = all.size() - from;
        return more;
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }

    void clear() {
        all.clear();
        loaded = 0;
        unreadMsgCount = 0;
    }
}
