// Stand-in for the EaseMob chat SDK 2.x group manager: there is no chat server, it holds only the groups kept on the device (none are fetched).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private final List<EMGroup> groups = new ArrayList<EMGroup>();
    private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** An invitation from another user comes only through here (tests use it): the listeners hear of it as from the SDK. */
    public void receiveInvitation(String groupId, String inviter, String groupName, String reason) {
        for (GroupChangeListener listener : new ArrayList<GroupChangeListener>(listeners)) {
            listener.onInvitationReceived(groupId, inviter, groupName, reason);
        }
    }

    /** The groups live in memory only, so loading has nothing more to read; it hands back what is kept. */
    public List<EMGroup> loadAllGroups() {
        return new ArrayList<EMGroup>(groups);
    }

    /** No chat server exists: the kept groups are the answer. */
    public List<EMGroup> getGroupsFromServer() {
        return new ArrayList<EMGroup>(groups);
    }
}
