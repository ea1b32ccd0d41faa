/*
 * Turns a fired reminder alarm into feedback for the user. onReceive reads the encoded event
 * string from the broadcast extras, then vibrates, plays a sound and posts a status-bar
 * notification. The string is decoded back into an Event by splitting on "&", and the Event's
 * combined schedule/event id becomes the notification id. The sound sample is kept in static
 * fields, so it is loaded once per process and replayed on later alarms.
 */
package com.calmenia.lubieducation.new_soft_schedule.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.login.ui.WelcomeActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Utils;

import java.util.HashMap;
import java.util.Map;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Set on each broadcast in onReceive and read by showNotification, so it must be assigned
	 * before that call.
	 */
	NotificationManager mNM;
	private static SoundPool pool;
    private static Map<String, Integer> poolMap;
    private static final String NEW_MESSAGE = "new_message";// 新消息
    /**
     * Only assigned here, so the vibration pattern always runs once.
     */
    private boolean isRepeat = false;
    private Vibrator mVibrator;

	@Override
	public void onReceive(Context context, Intent intent) {
		mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		final Bundle bundle = intent.getExtras();
		// Broadcasts without the key that HandleAlarmService.registerAlarm puts are ignored, with
		// no vibration, sound or notification.
		if(null == bundle || !bundle.containsKey(HandleAlarmService.ALARM_EVENT_KEY)) return;
		
		String eventKey = bundle.getString(HandleAlarmService.ALARM_EVENT_KEY);
		
		startVibrate(context);
		playSound(context);
		showNotification(context, eventKey);
	}

	/**
	 * 震动提醒
	 * @param context
     */
	private void startVibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Android reads the pattern as alternating off/on times: wait 100 ms, vibrate 1000 ms,
		// pause 100 ms, vibrate 1000 ms. A repeat index of -1 plays it once, and 1 would loop from
		// the first vibration.
		long[] pattern = { 100, 1000, 100, 1000 };
		vibrator.vibrate(pattern, isRepeat ? 1 : -1);
	}
	
	/**
	 * 声音提醒
	 * @param context
     */
	private void playSound(Context context) {
		// One SoundPool is created per process: the first reminder plays the sample once it has
		// loaded, and later reminders play the loaded sample again.
		if (pool != null) {
			// Volumes 1, priority 0, loop 0 and rate 1 play the sample once at full volume and
			// normal speed.
			pool.play(poolMap.get(NEW_MESSAGE), 1, 1, 0, 0, 1);
			return;
		}
		// One stream at a time on the music stream; the sample id returned by load is stored under
		// NEW_MESSAGE for later replays.
		pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		poolMap = new HashMap<String, Integer>();
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				soundPool.play(sampleId, 1, 1, 0, 0, 1);
			}
		});
		poolMap.put(NEW_MESSAGE, pool.load(context, R.raw.remindexam, 1));
	}
	
	/**
	 * 系统后台通知提醒
	 * @param context
	 * @param remindInfor
     */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showNotification(Context context, String remindInfor){
		Event event = getEventFromRemindEventInfo(remindInfor);
		
		// No notification is posted when the string is empty or has no "&".
		if(null == event)return;
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, WelcomeActivity.class), 0);
		ThinkcooLog.d("===========================", String.valueOf(event.getStartMillis()));
		Notification notification = new Notification.Builder(context)
			.setSmallIcon(R.drawable.logo)
			.setTicker("[鲁比帮来了一条提醒消息]")		
			.setWhen(System.currentTimeMillis())
			.setContentTitle("鲁比帮")
			.setContentText("您在"+Utils.getTimeString(event.getStartMillis(), context)+"有一件待办事件")
			.setContentIntent(contentIntent)
			.build();
		
		// The same id is the request code HandleAlarmService uses for this event's alarm, and
		// notify with an id already shown replaces that notification instead of adding a second
		// one.
		int id = event.getScheduleAndEventId();
		
		mNM.notify(id, notification);
	}
	
	/**
	 * 通过字符串，构成Event对象
	 * @param remindEventInfo
	 * @return
     */
	private Event getEventFromRemindEventInfo(String remindEventInfo) {

        if (TextUtils.isEmpty(remindEventInfo)||!remindEventInfo.contains("&")) {
            return null;
        }
        // The -1 limit keeps trailing empty fields, so an empty title or location still has a
        // slot. Fields are read by position: type, schedule id, event id, reminder minutes, start,
        // end, title, location; e.g. "1&7&3&15&900000&1800000&Meet&" gives type 1, reminder "15"
        // and an empty location.
        String[] remindEventInfos = remindEventInfo.split("&", -1);
        if (null == remindEventInfos || remindEventInfos.length <= 0) return null;

        Event event = new Event();
        // Numeric fields are parsed through Utils with -1 passed as the fallback value.
        event.setScheduleType((Utils.StringToInt(remindEventInfos[0], -1)));
        event.setScheduleId(remindEventInfos[1]);
        event.setId(remindEventInfos[2]);
        event.setReminderTime(remindEventInfos[3]);
        event.setStartMillis(Utils.StringToLong(remindEventInfos[4], -1));
        event.setEndMillis(Utils.StringToLong(remindEventInfos[5], -1));
        event.setTitle(remindEventInfos[6]);
        event.setLocation(remindEventInfos[7]);

        return event;
    }


}
