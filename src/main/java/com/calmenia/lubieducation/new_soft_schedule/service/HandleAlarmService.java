/*
 * Schedules and cancels reminder alarms on an IntentService worker thread. onHandleIntent
 * dispatches on the intent action, registering one alarm per Event in a serialized list or
 * cancelling one alarm by event id. Each alarm is a broadcast PendingIntent to AlarmReceiver,
 * keyed by the event's combined schedule/event id and carrying the event's encoded reminder
 * string. Cancelling rebuilds a matching PendingIntent with that same id. The alarm fires the
 * event's reminder minutes before its start time.
 */
package com.calmenia.lubieducation.new_soft_schedule.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Utils;

import java.util.ArrayList;

public class HandleAlarmService extends IntentService {

	public static final String ALARM_EVENT = "alarm_event";
	public static final String ALARM_EVENT_ID = "alarm_event_id";
	public static final String ALARM_EVENT_KEY = "alarm_event_key";
	public static final String REGISTER_ALARM = "register_alarm";
	public static final String CANCEL_ALARM = "cancel_alarm";

	private static final String TAG = "HandleAlarmService";

	public HandleAlarmService() {
		super("HandleAlarmService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		final Bundle bundle = intent.getExtras();

		switch (action) {
		case REGISTER_ALARM:
			// Only the serialized ArrayList under ALARM_EVENT is read; other extras are ignored.
			if (bundle.containsKey(ALARM_EVENT)) {
				ArrayList<Event> events = (ArrayList<Event>) intent
						.getSerializableExtra(ALARM_EVENT);
				for (Event event : events) {
					registerAlarm(event);
				}
			}
			break;
		case CANCEL_ALARM:
			// The senders put only ALARM_EVENT_ID.
			if (intent.hasExtra(ALARM_EVENT_ID)) {
				int eventId = intent.getIntExtra(ALARM_EVENT_ID, 0);
				unRegisterAlarm(eventId);
			}
			break;
		}
	}
	
	public void registerAlarm(Event event){
		Intent intent = new Intent(this, AlarmReceiver.class);
		String reminderEventInfo = event.getRemindInfor();
		Bundle bundle = new Bundle();
		bundle.putString(ALARM_EVENT_KEY, reminderEventInfo);
		intent.putExtras(bundle);
		
		int id = event.getScheduleAndEventId();
		
		if(checkId(id)){
			// The id is the request code, so each event gets its own PendingIntent.
			// FLAG_UPDATE_CURRENT replaces the extras of an existing one, and set() replaces an
			// alarm already scheduled with it, so registering an event again moves its reminder
			// instead of adding another.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(HandleAlarmService.this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
			alarmManager.set(AlarmManager.RTC_WAKEUP, getTriggerMillis(event.getStartMillis(), event.getReminderTime()), pendingIntent);
		}
	}
	
	public void unRegisterAlarm(int id){
		Intent intent = new Intent(this, AlarmReceiver.class);
		// PendingIntent matching ignores extras, so an intent with the same receiver class and
		// request code finds the one made in registerAlarm, and cancel removes its alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(HandleAlarmService.this, id, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	public long getTriggerMillis(long startMillis, String reminderTime) {
		long reminderTimeLong = Utils
				.StringToLong(reminderTime, 0);

		// reminderTime is in minutes: startMillis 3,600,000 with "15" gives 900,000, so the alarm
		// fires at 2,700,000. With the fallback of 0 the alarm fires at the start time.
		long reminderTimeMillis = 60 * 1000 * reminderTimeLong;

		return startMillis - reminderTimeMillis;
	}
	
	private boolean checkId(int id){
		// -1 marks an event with no usable id, and no alarm is scheduled for it.
		if(id==-1)
			return false;
		return true;
	}
}
