// Stand-in for the EaseMob chat SDK 2.x contact manager: there is no chat server, it knows no contacts and keeps the blacklist the app saves.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();

    private final List<String> contacts = new ArrayList<String>();
    private final List<String> blackList = new ArrayList<String>();
    private EMContactListener contactListener;

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    /** Another user accepting or adding this one comes only through here (tests use it): the listener hears of it. */
    public void receiveContactAdded(List<String> usernames) {
        contacts.addAll(usernames);
        if (contactListener != null) {
            contactListener.onContactAdded(usernames);
        }
    }

    public List<String> getContactUserNames() throws EaseMobException {
        return new ArrayList<String>(contacts);
    }

    /** No chat server exists: the blacklist saved last is the answer. */
    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        return new ArrayList<String>(blackList);
    }

    public void saveBlackList(List<String> names) {
        blackList.clear();
        blackList.addAll(names);
    }
}
