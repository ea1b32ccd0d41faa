// Stand-in for the EaseMob chat SDK 2.x new-message notifier: plays the device's notification sound and counts alerts.
package com.easemob.chat;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

public class EMNotifier {
    private static EMNotifier instance;

    private final Context appContext;
    private int notificationCount;

    private EMNotifier(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized EMNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new EMNotifier(context);
        }
        return instance;
    }

    public void notifyOnNewMsg() {
        notificationCount++;
        Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    void resetNotificationCount() {
        notificationCount = 0;
    }
}
