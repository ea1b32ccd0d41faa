/*
 * Holds one invitation: sender, time, reason, status and a group id. InviteMessgeDao writes the
 * time as text and the status as its ordinal, and reads both back the same way.
 */
package com.calmenia.lubieducation.qecharts.bean;

// A friend or group invitation event, stored in the new_friends_msgs table.
public class InviteMessage {
    private String from;
    /**
     * Saved as its decimal string and parsed back with Long.parseLong.
     */
    private long time;
    private String reason;
    private InviteMesageStatus status;
    private String groupId;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Stored by ordinal, so new values go at the end.
     */
    public enum InviteMesageStatus {
        /**
         * Ordinals are 0, 1, 2 in this order. Reordering or removing a value would change what
         * stored rows mean.
         */
        BEINVITEED, BEREFUSED, BEAGREED
    }
}
