// Stand-in for the EaseMob chat SDK 2.x chat options (only the options the app sets; the listeners are kept).
package com.easemob.chat;

public class EMChatOptions {
    private OnMessageNotifyListener notifyListener;
    private OnNotificationClickListener notificationClickListener;

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
        notifyListener = listener;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        notificationClickListener = listener;
    }

    OnMessageNotifyListener getNotifyListener() {
        return notifyListener;
    }

    OnNotificationClickListener getNotificationClickListener() {
        return notificationClickListener;
    }
}
