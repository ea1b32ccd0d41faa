/*
 * Checks two background paths that have no screen of their own. The first is a roll-call broadcast
 * that leads LocaltionService to post the device position. The second is an exam reminder
 * scheduled by WidgetTools.WT_AlarmManager, whose AlarmReceiver posts a notification. Robolectric
 * records started services and pending alarms without running them, so each test starts the
 * component by hand from the intent the app queued.
 */
package com.calmenia.lubieducation.core;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.base.bean.AlarmInfoBean;
import com.calmenia.lubieducation.common.receiver.AlarmReceiver;
import com.calmenia.lubieducation.common.service.LocaltionService;
import com.calmenia.lubieducation.utils.WidgetTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void rollCallServiceSendsTheLocation() {
        // The userId 8 checked below comes from this sign-in.
        Server.signIn("8");
        Server.SERVER.put("/m/COURSE_PREFIX/findstudentmentions.json", "{\"status\":1}");
        // The position is taken from this property: "31.2,121.5" becomes latitude 31.2 and
        // longitude 121.5 in the request. The finally block clears it so that other tests see no
        // position.
        System.setProperty("lubieducation.location", "31.2,121.5");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The uuid given here is carried through the service start into the request's uuid
            // field.
            app.sendBroadcast(new Intent("yzke.action.uploadLocation").putExtra("uuid", "roll-1")); // as HomeActivity
            Server.settle();
            // The receiver only asks for the service to start. The test builds the service from
            // that recorded intent and runs startCommand itself.
            Intent start = shadowOf(app).getNextStartedService();
            Robolectric.buildService(LocaltionService.class, start).create().startCommand(0, 1);
            Server.settle();
        } finally {
            System.clearProperty("lubieducation.location");
        }
        server.StandInServer.Request sent = LoginTest.last("/m/COURSE_PREFIX/findstudentmentions.json");
        assertEquals("31.2", sent.param("latitude"));
        assertEquals("121.5", sent.param("longitude"));
        assertEquals("1", sent.param("type"));
        assertEquals("8", sent.param("userId"));
        assertEquals("roll-1", sent.param("uuid"));
    }

    @Test
    public void examReminderRingsAnHourBefore() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmInfoBean exam = new AlarmInfoBean();
        exam.setType("1");
        exam.setRemindName("Maths");
        exam.setRemindId("5");
        exam.setReMindData("2030-06-01");
        exam.setReMindTimes("09:30");
        exam.setExamTypeStr("2");
        // For this exam bean the alarm is set one hour before the reminder time: 09:30 gives a
        // trigger at 08:30, checked as hour 8 and minute 30.
        WidgetTools.WT_AlarmManager.alarmSetting(app, exam);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The alarm's PendingIntent holds the broadcast that will ring; it is replayed by hand
        // below.
        Intent ring = shadowOf(alarm.operation).getSavedIntent();

        // Before the receiver runs, the running-task list is set to show a launcher on top; this
        // is the state in which the test expects a notification.
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(launcher));
        new AlarmReceiver().onReceive(app, ring);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The expected text holds the remind name and a one-hour lead, with a line break before
        // the hour.
        assertEquals("距离 [Maths] 考试 还有\n1小时", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
