// Stand-in for the EaseMob chat SDK 2.x chat options (only the options the app sets; kept).
package com.easemob.chat;

public class EMChatOptions {
    private boolean acceptInvitationAlways = true;
    private OnMessageNotifyListener notifyListener;
    private OnNotificationClickListener notificationClickListener;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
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
