/*
 * Drives the event screens of the new schedule module under Robolectric against the shared SERVER
 * object. Each test first registers a JSON reply for each endpoint path it needs, then opens a
 * screen with OldScheduleTest.open, acts on views, and checks both the visible text and the
 * parameters recorded for each request through last() and count(). Replies must be put before a
 * screen opens, because several screens request data as they are created. After an action that
 * sends a request, Server.settle runs before its results are read. SERVER and the signed-in user
 * are reset before every test, and the location property is cleared after each one.
 */
package com.calmenia.lubieducation.schedule;

import static com.calmenia.lubieducation.Server.SERVER;
import static com.calmenia.lubieducation.schedule.OldScheduleTest.last;
import static com.calmenia.lubieducation.schedule.OldScheduleTest.open;
import static com.calmenia.lubieducation.schedule.OldScheduleTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.android.pc.ioc.app.Ioc;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.chat.ChatTest;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.ConfirmStudentListCase;
import com.calmenia.lubieducation.new_soft_schedule.fragment.ScheduleFragment;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.service.AlarmReceiver;
import com.calmenia.lubieducation.new_soft_schedule.service.HandleAlarmService;
import com.calmenia.lubieducation.new_soft_schedule.ui.ActivityDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.AddEditScheduleActivity_New;
import com.calmenia.lubieducation.new_soft_schedule.widget.EventMenuPopupWindow;
import com.calmenia.lubieducation.new_soft_schedule.ui.CourseDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.CreateClassActivity;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.softschedule.ui.ClassListActivity;
import com.calmenia.lubieducation.softschedule.ui.ClassUserListActivity;
import com.calmenia.lubieducation.softschedule.ui.TaskInfoActivity;
import com.easemob.chat.EMChatManager;
import com.calmenia.lubieducation.new_soft_schedule.ui.DayViewForScheduleActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.NoticeActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.RockCallSingleResultActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.RollCallActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.SearchCourseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import rx.observers.TestSubscriber;
import server.StandInServer;

import java.util.ArrayList;

/** The event screens of new_soft_schedule, which reach the server through ScheduleRepositoryImpl. */
@RunWith(RobolectricTestRunner.class)
public class EventScheduleTest {

    /**
     * Runs before each test. Clearing SERVER drops the replies and recorded requests of earlier
     * tests, so count() and last() see only the current test. The signed-in account "8" matches
     * the createdUser userId in the day-view reply, and Ioc is initialised with the Robolectric
     * application before any screen opens.
     */
    @Before
    public void signIn() {
        SERVER.clear();
        Server.signIn("8");
        Ioc.getIoc().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs after each test. rollCall sets the lubieducation.location property as its location fix,
     * so it is removed here to keep that fix from carrying into later tests.
     */
    @After
    public void noFix() {
        System.clearProperty("lubieducation.location");
    }

    /**
     * Builds and binds every adapter position off-screen and joins the text of all rows with no
     * separator, so results do not depend on how many rows the RecyclerView has laid out. Because
     * there is no separator, a contains check can match across the end of one row and the start of
     * the next.
     */
    static String rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The view type is passed per position, so adapters with several row kinds still build
            // the matching holder for each row.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            b.append(texts(holder.itemView));
        }
        return b.toString();
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the given string, and
     * clicks the first one found. It returns true only if a click listener actually ran.
     */
    static boolean clickText(View v, String text) {
        // contentEquals compares against the CharSequence itself, so styled or Spannable text
        // still matches where String.equals would not. If the matching view has no listener,
        // performClick returns false, and the parent's loop goes on to the remaining siblings.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Builds an Event with a fixed time id of "time1", the given schedule id and the title
     * "Algebra". The author flag marks the signed-in user as the event's creator; notices shows
     * the input panel for true and hides it for false. Screens that query by time id therefore
     * always send "time1", while screens that query by schedule id send the scheduleId argument.
     */
    static Event event(String scheduleId, boolean author) {
        Event event = new Event();
        event.setId("time1");
        event.setScheduleId(scheduleId);
        event.setTitle("Algebra");
        event.setCreateAuthor(author);
        return event;
    }

    /** J1: a day's events come from the server into the list, and upcoming reminders go to HandleAlarmService. */
    @Test
    public void dayViewShowsEventsAndRegistersReminders() {
        // The event starts one hour ahead, so a ten-minute reminder still falls fifty minutes in
        // the future. The alarm list handed to HandleAlarmService therefore contains this event.
        long start = System.currentTimeMillis() + 3600_000L;
        SERVER.put("/m/COURSE_PREFIX/queryEventList.json", "{\"status\":1,\"msg\":\"ok\",\"data\":[{\"id\":\"t1\","
                + "\"scheduleId\":\"s1\",\"title\":\"Algebra\",\"location\":\"Room 101\",\"startMillis\":" + start
                + ",\"endMillis\":" + (start + 3600_000L) + ",\"reminderTime\":\"10\",\"createdUser\":{\"userId\":\"8\",\"userName\":\"Ann\"}}]}");
        // The jump intent carries the start time, which selects the day whose events are requested
        // from queryEventList.
        DayViewForScheduleActivity a = open(DayViewForScheduleActivity.class,
                DayViewForScheduleActivity.getJumpIntent(RuntimeEnvironment.getApplication(), start));
        String shown = rows((RecyclerView) a.findViewById(R.id.rv_sc_day_events));
        assertTrue(shown, shown.contains("Algebra") && shown.contains("Room 101") && shown.contains("Ann"));
        // The screen passes reminders by starting a service rather than by setting alarms itself.
        // The intent is checked for its target class, its "register_alarm" action and an
        // "alarm_event" extra that holds a list with exactly one event.
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(HandleAlarmService.class.getName(), service.getComponent().getClassName());
        assertEquals("register_alarm", service.getAction());
        assertEquals(1, ((java.util.List<?>) service.getSerializableExtra("alarm_event")).size());
    }

    /** J4: notices of an event are listed; the creator posts one, which is sent and the list reloads. */
    @Test
    public void notices() {
        SERVER.put("/m/COURSE_PREFIX/findByEventNoticeList.json", "{\"status\":1,\"msg\":\"ok\",\"data\":"
                + "[{\"id\":\"n1\",\"noticeContent\":\"Bring calculators\",\"createTime\":\"2026-12-17 10:00:00\"}]}");
        SERVER.put("/m/COURSE_PREFIX/insertEventNotice.json", "{\"status\":1,\"msg\":\"ok\"}");
        // Opened as the creator (author true), so the input panel is present and sending is
        // possible.
        NoticeActivity a = open(NoticeActivity.class, NoticeActivity.getNoticeIntent(RuntimeEnvironment.getApplication(), event("s1", true)));
        assertTrue(rows((RecyclerView) a.findViewById(R.id.rv_sc_notice)).contains("Bring calculators"));
        ((EditText) a.findViewById(R.id.et_sc_notice)).setText("Exam moved to Friday");
        // The send button posts the EditText's text as noticeContent and the event's schedule id
        // "s1" as eventId.
        a.findViewById(R.id.tv_sc_notice_send).performClick();
        Server.settle();
        assertEquals("Exam moved to Friday", last("insertEventNotice").param("noticeContent"));
        assertEquals("s1", last("insertEventNotice").param("eventId"));
        // After a successful post the input is emptied.
        assertEquals("", ((EditText) a.findViewById(R.id.et_sc_notice)).getText().toString());
        // Two list requests are expected: the one made when the screen opened, and the reload
        // after the post succeeded.
        assertEquals(2, count("findByEventNoticeList"));
        // The same event seen by a non-creator (author false) hides the input panel entirely.
        NoticeActivity reader = open(NoticeActivity.class, NoticeActivity.getNoticeIntent(RuntimeEnvironment.getApplication(), event("s1", false)));
        assertEquals(View.GONE, reader.findViewById(R.id.ll_sc_notice_input).getVisibility());
    }

    /** J8: a typed course name finds courses; applying for one asks first, then sends its id and marks it applied. */
    @Test
    public void searchAndApplyForCourse() {
        SERVER.put("/m/COURSE_PREFIX/searchCourseOffline.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"list\":"
                + "[{\"eventId\":\"e7\",\"eventName\":\"Linear Algebra\",\"eventUnit\":\"Maths\",\"realName\":\"Prof. Wang\",\"isApply\":\"0\"}]},"
                + "\"page\":{\"pageNow\":1,\"pageSize\":20,\"totalCount\":1}}");
        SERVER.put("/m/COURSE_PREFIX/applyCourse.json", "{\"status\":1,\"msg\":\"ok\"}");
        SearchCourseActivity a = open(SearchCourseActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.course_name)).setText("Algebra");
        a.findViewById(R.id.btn_train_course_search).performClick();
        Server.settle();
        // The typed course name is sent as the "kind" parameter.
        assertEquals("Algebra", last("searchCourseOffline").param("kind"));
        RecyclerView list = a.getRecyclerView();
        assertTrue(rows(list), rows(list).contains("Linear Algebra"));
        // Row 0 is built and bound by hand so that its own button can be clicked; rows() discards
        // the holders it binds.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // The apply label is clicked by its text. The click first shows a confirmation dialog, and
        // nothing is sent until its confirm text is clicked.
        assertTrue(clickText(row.itemView, "申请加入"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(clickText(sheet.getWindow().getDecorView(), a.getString(R.string.queren)));
        Server.settle();
        assertEquals("e7", last("applyCourse").param("eventId"));
        // rows() re-binds from the adapter's data, so this shows the row was marked as applied in
        // the data itself and not only in the view that was clicked.
        assertTrue(rows(list), rows(list).contains("已申请"));
    }

    /** J8: loading past the last page of found courses keeps the courses already shown. */
    @Test
    public void emptyLaterPageKeepsCourses() {
        SERVER.put("/m/COURSE_PREFIX/searchCourseOffline.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"list\":"
                + "[{\"eventId\":\"e7\",\"eventName\":\"Linear Algebra\",\"isApply\":\"0\"}]},\"page\":{\"pageNo\":1,\"pageSize\":20}}");
        SearchCourseActivity a = open(SearchCourseActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.course_name)).setText("Algebra");
        a.findViewById(R.id.btn_train_course_search).performClick();
        Server.settle();
        SERVER.put("/m/COURSE_PREFIX/searchCourseOffline.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"list\":[]},\"page\":{\"pageNo\":2,\"pageSize\":20}}");
        // Calls the load-more handler directly with page 2, and the request is expected to carry
        // pageNow "2". The empty second page must not replace the course list already shown.
        a.onLoadMoreDeal(2);
        Server.settle();
        assertEquals("2", last("searchCourseOffline").param("pageNow"));
        assertTrue(rows(a.getRecyclerView()), rows(a.getRecyclerView()).contains("Linear Algebra"));
    }

    /** J1 reminders: an alarm is set 10 minutes before the event, fires a notification with sound, and a delete cancels it. */
    @Test
    public void reminderAlarmFiresAndCancels() {
        Context app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis() + 3600_000L;
        Event event = event("s1", true);
        event.setStartMillis(start);
        event.setReminderTime("10");
        ArrayList<Event> events = new ArrayList<Event>();
        events.add(event);
        Bundle bundle = new Bundle();
        bundle.putSerializable(HandleAlarmService.ALARM_EVENT, events);
        // startCommand hands the intent to the service with flags 0 and start id 1. handled() then
        // runs the service's own looper, so the registration is finished before the alarm manager
        // is read.
        handled(Robolectric.buildService(HandleAlarmService.class, new Intent(app, HandleAlarmService.class)
                .setAction(HandleAlarmService.REGISTER_ALARM).putExtras(bundle)).create().startCommand(0, 1).get());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Worked number: start is now plus 3,600,000 ms, and reminderTime "10" means ten minutes,
        // so the trigger is start − 600,000 ms, which is fifty minutes from now.
        assertEquals(start - 600_000L, alarm.triggerAtTime);

        AlarmReceiver receiver = new AlarmReceiver();
        // The shadow returns the intent saved in the alarm's PendingIntent. Passing it to
        // onReceive fires the reminder the same way the alarm would.
        receiver.onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The receiver keeps its SoundPool in a field named "pool". Reporting the sound as loaded
        // lets the receiver's load-complete handling run, and the sound is then expected to have
        // been played.
        ShadowSoundPool sound = shadowOf((SoundPool) ReflectionHelpers.getField(receiver, "pool"));
        sound.notifyResourceLoaded(R.raw.remindexam, true);
        assertTrue(sound.wasResourcePlayed(R.raw.remindexam));

        // Cancelling is keyed by getScheduleAndEventId, the same key the alarm was registered
        // under; after the cancel, no scheduled alarm remains.
        handled(Robolectric.buildService(HandleAlarmService.class, new Intent(app, HandleAlarmService.class)
                .setAction(HandleAlarmService.CANCEL_ALARM).putExtra(HandleAlarmService.ALARM_EVENT_ID, event.getScheduleAndEventId()))
                .create().startCommand(0, 2).get());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    /** J1 reminders: an event saved without a location still gets its reminder notification. */
    @Test
    public void reminderWithoutLocationNotifies() {
        Context app = RuntimeEnvironment.getApplication();
        Event event = event("s1", true);
        event.setStartMillis(System.currentTimeMillis() + 3600_000L);
        event.setReminderTime("10");
        // An empty location is the case under test; the notification must still be posted.
        event.setLocation("");
        ArrayList<Event> events = new ArrayList<Event>();
        events.add(event);
        Bundle bundle = new Bundle();
        bundle.putSerializable(HandleAlarmService.ALARM_EVENT, events);
        handled(Robolectric.buildService(HandleAlarmService.class, new Intent(app, HandleAlarmService.class)
                .setAction(HandleAlarmService.REGISTER_ALARM).putExtras(bundle)).create().startCommand(0, 1).get());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    /** Waits until the service's own worker thread has handled what it was given. */
    private static void handled(HandleAlarmService service) {
        // HandleAlarmService processes intents on a looper held in its mServiceLooper field.
        // Idling that looper's shadow runs every queued intent at once, instead of the test
        // waiting on a thread.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
    }

    /** J3: the event detail shows the event time the server gives; its creator deletes it, which cancels its reminder. */
    @Test
    public void eventDetailAndDelete() {
        SERVER.put("/m/COURSE_PREFIX/queryEventTimeById.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"eventId\":\"s1\","
                + "\"eventName\":\"Algebra\",\"eventType\":\"2\",\"eventPlace\":\"Room 101\",\"realName\":\"Prof. Wang\","
                + "\"beginDate\":\"2026-12-20\",\"beginTime\":\"09:00\",\"endDate\":\"2026-12-20\",\"endTime\":\"10:00\",\"isAllDay\":\"0\"}}");
        SERVER.put("/m/COURSE_PREFIX/deleteSchedule.json", "{\"status\":1,\"msg\":\"ok\"}");
        Event event = event("s1", true);
        // Schedule type 2 is the type used with the course detail screen throughout this class.
        event.setScheduleType(2);
        CourseDetailActivity a = open(CourseDetailActivity.class, CourseDetailActivity.getCourseDetailIntent(RuntimeEnvironment.getApplication(), event));
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Algebra") && shown.contains("Room 101") && shown.contains("Prof. Wang"));
        // The detail request uses the event's time id "time1" as timeId, not its schedule id.
        assertEquals("time1", last("queryEventTimeById").param("timeId"));

        a.findViewById(R.id.iv_more).performClick();
        // The more button shows a popup kept in the mPopupWindow field. Its delete row opens a
        // confirmation dialog, and the request is sent only after the confirm text is clicked.
        EventMenuPopupWindow menu = ReflectionHelpers.getField(a, "mPopupWindow");
        assertTrue(menu.isShowing());
        menu.getDeleteLayout().performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.confirm_delete)));
        Server.settle();
        // Deletion sends the schedule id "s1".
        assertEquals("s1", last("deleteSchedule").param("scheduleId"));
        // After deleting, the screen starts HandleAlarmService with the cancel action and the
        // event's combined id as an int extra (0 if missing). It then finishes itself.
        Intent cancel = shadowOf(a).getNextStartedService();
        assertEquals(HandleAlarmService.CANCEL_ALARM, cancel.getAction());
        assertEquals(event.getScheduleAndEventId(), cancel.getIntExtra(HandleAlarmService.ALARM_EVENT_ID, 0));
        assertTrue(a.isFinishing());
    }

    /** J2: editing a schedule loads it, sends the changed name with its id and returns it. */
    @Test
    public void editSchedule() {
        // A fixed start in epoch milliseconds lets the saved eventTimeList be matched exactly as
        // text.
        long start = 1797000000000L;
        SERVER.put("/m/COURSE_PREFIX/querySchedule.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"scheduleId\":\"s1\",\"name\":\"Algebra\","
                + "\"type\":1,\"isPublic\":\"0\",\"eventTimeList\":[{\"id\":\"t1\",\"startMillis\":" + start + ",\"endMillis\":" + (start + 3600_000L)
                + ",\"location\":\"Room 101\",\"allDay\":false,\"repeatType\":\"0\"}]}}");
        SERVER.put("/m/COURSE_PREFIX/updateSchedule.json", "{\"status\":1,\"msg\":\"ok\",\"data\":\"s1\"}");
        AddEditScheduleActivity_New a = open(AddEditScheduleActivity_New.class,
                AddEditScheduleActivity_New.getScheduleIntentWithEditMode(RuntimeEnvironment.getApplication(), "s1"));
        TextView name = (TextView) a.findViewById(R.id.tv_schedule_name);
        assertEquals("Algebra", name.getText().toString());
        name.setText("Linear Algebra");
        // tv_other acts as the save action here: after it is clicked, the update request is
        // recorded with the edited name and the loaded schedule id.
        a.findViewById(R.id.tv_other).performClick();
        Server.settle();
        StandInServer.Request sent = last("updateSchedule");
        assertEquals("Linear Algebra", sent.param("name"));
        assertEquals("s1", sent.param("scheduleId"));
        // The time slot loaded from the server is sent back with its start unchanged.
        assertTrue(sent.param("eventTimeList"), sent.param("eventTimeList").contains("\"startMillis\":" + start));
        // A successful save ends with RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** J2: a further time slot that repeats, with all its weekdays unchecked, is saved as a one-day slot that does not repeat. */
    @Test
    public void editScheduleStopsRepeatOfFurtherSlot() {
        long start = 1797000000000L;
        // Slot t1 has an empty repeatType, meaning no repeat. Slot t2 repeats (repeatType "1") and
        // ends 28 days plus one hour after it starts: start + 28 × 86,400,000 + 3,600,000 ms.
        SERVER.put("/m/COURSE_PREFIX/querySchedule.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"scheduleId\":\"s1\",\"name\":\"Algebra\","
                + "\"type\":1,\"isPublic\":\"0\",\"eventTimeList\":[{\"id\":\"t1\",\"startMillis\":" + start + ",\"endMillis\":" + (start + 3600_000L)
                + ",\"allDay\":false,\"repeatType\":\"\"},{\"id\":\"t2\",\"startMillis\":" + start + ",\"endMillis\":" + (start + 28 * 86400_000L + 3600_000L)
                + ",\"allDay\":false,\"repeatType\":\"1\"}]}}");
        SERVER.put("/m/COURSE_PREFIX/updateSchedule.json", "{\"status\":1,\"msg\":\"ok\",\"data\":\"s1\"}");
        AddEditScheduleActivity_New a = open(AddEditScheduleActivity_New.class,
                AddEditScheduleActivity_New.getScheduleIntentWithEditMode(RuntimeEnvironment.getApplication(), "s1"));
        ((ViewGroup) a.findViewById(R.id.ll_more_times)).getChildAt(0).findViewById(R.id.mon).performClick();
        a.findViewById(R.id.tv_other).performClick();
        Server.settle();
        String slots = last("updateSchedule").param("eventTimeList");
        // Worked result: t2 is saved last, with its end reduced to start + 3,600,000 ms (the same
        // day, one hour), an empty location and an empty repeatType. The 28-day span is dropped.
        assertTrue(slots, slots.endsWith("{\"id\":\"t2\",\"startMillis\":" + start + ",\"endMillis\":" + (start + 3600_000L)
                + ",\"location\":\"\",\"allDay\":false,\"repeatType\":\"\"}]"));
    }

    /** J5: an event's classes are listed and open their members; a new class needs a name and sends school and name. */
    @Test
    public void classesAndMembers() {
        SERVER.put("/m/COURSE_PREFIX/findByGroupList.json", "{\"status\":1,\"msg\":\"ok\",\"data\":[{\"groupId\":\"g2\",\"groupName\":\"Class 2\",\"groupCnt\":\"30\"}]}");
        SERVER.put("/m/COURSE_PREFIX/findByMemberList.json", "{\"status\":1,\"msg\":\"ok\",\"data\":[{\"accountId\":\"21\",\"realName\":\"Li Lei\",\"studentNo\":\"s01\"}]}");
        Event event = event("s1", true);
        event.setScheduleType(2);
        // ClassListActivity reads the event from the "event" extra; the class list request is made
        // while the screen opens.
        ClassListActivity classes = open(ClassListActivity.class, new Intent().putExtra("event", event));
        ListView list = (ListView) classes.findViewById(R.id.ac_class_list);
        assertTrue(OldScheduleTest.rows(list), OldScheduleTest.rows(list).contains("Class 2"));
        shadowOf(list).performItemClick(1);
        // The item click starts the member screen. Its intent is opened by hand, and that screen
        // queries members with the clicked class's groupId "g2".
        Intent next = shadowOf(classes).getNextStartedActivity();
        ClassUserListActivity members = open(ClassUserListActivity.class, next);
        assertEquals("g2", last("findByMemberList").param("groupId"));
        assertTrue(OldScheduleTest.rows((ListView) members.findViewById(R.id.ac_class_user_list)).contains("Li Lei"));

        SERVER.put("/m/COURSE_PREFIX/insertGroupInfo.json", "{\"status\":1,\"msg\":\"ok\",\"data\":\"g3\"}");
        CreateClassActivity create = open(CreateClassActivity.class, CreateClassActivity.getCreateClassIntent(classes, event, null));
        // Saving with no class name shows a toast; the request with the school and name is checked
        // only after both fields are filled.
        create.findViewById(R.id.tv_other).performClick();
        assertEquals("请输入班组名称", ShadowToast.getTextOfLatestToast());
        Server.settle();
        ((EditText) create.findViewById(R.id.edit_shcool_name)).setText("Peking University");
        ((EditText) create.findViewById(R.id.edit_clas_name)).setText("Class 3");
        create.findViewById(R.id.tv_other).performClick();
        Server.settle();
        StandInServer.Request sent = last("insertGroupInfo");
        assertEquals("Class 3", sent.param("groupName"));
        assertEquals("Peking University", sent.param("school"));
        // The new class is tied to the event through its schedule id "s1", sent as eventId.
        assertEquals("s1", sent.param("eventId"));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    /** J5: confirming a class's student list sends the event, the class and the chosen accounts. */
    @Test
    public void confirmStudentList() {
        SERVER.put("/m/COURSE_PREFIX/upadteMemberList.json", "{\"status\":1,\"msg\":\"ok\"}");
        // The use case takes the event id, group id and a comma-separated list of account ids in
        // that order. It is run directly, with no screen involved.
        new ConfirmStudentListCase().execute(new TestSubscriber(), "s1", "g2", "21,22");
        Server.settle();
        StandInServer.Request sent = last("upadteMemberList");
        // The three parameters are joined into one string so a single assertion checks them
        // together.
        assertEquals("s1 g2 21,22", sent.param("eventId") + " " + sent.param("groupId") + " " + sent.param("accountIds"));
    }

    /** J5: the event's creator adds a class from its class list, with classes listed. */
    @Test
    public void creatorAddsClassFromList() {
        SERVER.put("/m/COURSE_PREFIX/findByGroupList.json", "{\"status\":1,\"msg\":\"ok\",\"data\":[{\"groupId\":\"g2\",\"groupName\":\"Class 2\"}]}");
        Event event = event("s1", true);
        event.setScheduleType(2);
        ClassListActivity classes = open(ClassListActivity.class, new Intent().putExtra("event", event));
        // The add button of the class list is clicked for an event whose creator is the signed-in
        // user, and the started activity must be CreateClassActivity.
        Server.seen(classes.findViewById(R.id.imgAdd)).performClick();
        assertEquals(CreateClassActivity.class.getName(), shadowOf(classes).getNextStartedActivity().getComponent().getClassName());
    }

    /** J6: the creator's shake starts a roll call at his location; its result lists each class's students, whose status he changes. */
    @Test
    public void rollCall() {
        // The location is given as "latitude,longitude"; the roll call sends the latitude part.
        System.setProperty("lubieducation.location", "39.99,116.31");
        SERVER.put("/m/COURSE_PREFIX/findstudentmentions.json", "{\"status\":1,\"msg\":\"ok\"}");
        Event mine = event("s1", true);
        mine.setScheduleType(2);
        CourseDetailActivity detail = open(CourseDetailActivity.class, CourseDetailActivity.getCourseDetailIntent(RuntimeEnvironment.getApplication(), mine));
        // On the course detail, line_two opens a confirm dialog; confirming starts a roll call of
        // type "2".
        Server.seen(detail.findViewById(R.id.line_two)).performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Server.settle();
        assertEquals("2", last("findstudentmentions").param("type"));
        // RollCallActivity is opened on its own, and its shake view is clicked to send a second
        // roll-call request.
        RollCallActivity call = open(RollCallActivity.class, RollCallActivity.getRollCallIntent(RuntimeEnvironment.getApplication(), event("s1", true)));
        call.findViewById(R.id.tv_sc_rollcall_shake).performClick();
        Server.settle();
        StandInServer.Request sent = last("findstudentmentions");
        assertEquals("2", sent.param("type"));
        // Only the first five characters are compared, so "39.99" matches however many further
        // digits the sent latitude has; for example "39.990000" gives "39.99".
        assertEquals("39.99", sent.param("latitude").substring(0, 5));
        assertEquals(call.getString(R.string.roll_call_success), ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(call).getNextStartedActivity();
        // The uuid sent with the roll call is passed on as "record_id" to the result screen, which
        // links the result query to that roll call.
        assertEquals(sent.param("uuid"), result.getStringExtra("record_id"));

        SERVER.put("/m/COURSE_PREFIX/findByGroupList.json", "{\"status\":1,\"msg\":\"ok\",\"data\":[{\"groupId\":\"g2\",\"groupName\":\"Class 2\"}]}");
        SERVER.put("/m/COURSE_PREFIX/querybyuuid.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"totalCnt\":\"1\",\"list\":"
                + "[{\"resourceId\":\"a1\",\"studentName\":\"Li Lei\",\"studentNo\":\"s01\",\"status\":\"1\"}]}}");
        SERVER.put("/m/COURSE_PREFIX/updateAttenceCheck.json", "{\"status\":1,\"msg\":\"ok\"}");
        // The result screen first lists the classes and then queries the roll-call result of class
        // g2 by uuid.
        RockCallSingleResultActivity res = open(RockCallSingleResultActivity.class, result);
        Server.settle();
        assertEquals("g2", last("querybyuuid").param("groupId"));
        RecyclerView students = (RecyclerView) res.findViewById(R.id.rv_sc_students);
        assertTrue(rows(students), rows(students).contains("Li Lei"));
        RecyclerView.ViewHolder row = students.getAdapter().createViewHolder(students, 0);
        students.getAdapter().bindViewHolder(row, 0);
        // The modify button of a student whose status is "1" sends type "0" with the row's
        // resourceId "a1" as id.
        row.itemView.findViewById(R.id.ac_soft_rock_modify).performClick();
        Server.settle();
        assertEquals("0", last("updateAttenceCheck").param("type"));
        assertEquals("a1", last("updateAttenceCheck").param("id"));
    }

    /** J1b: the timetable opened for a stored account signs it in again, takes the module nodes and reloads the day. */
    @Test
    public void timetableSignsInAgain() {
        // The login reply carries a module list whose COURSE_PREFIX entry points to a new base
        // path ending in "/again/". Later event-list requests therefore go to
        // "/again/queryEventList.json", which is why that path has its own reply below.
        SERVER.put("/yingzi-mobile2/login/applogin.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"userId\":\"8\",\"name\":\"Ann\","
                + "\"modules\":[{\"symbol\":\"COURSE_PREFIX\",\"apiUrl\":\"" + SERVER.base() + "/again/\"}]}}");
        SERVER.put("/again/queryEventList.json", "{\"status\":1,\"msg\":\"ok\",\"data\":[]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is created with a stored phone number and password, which it uses to sign
        // in again while it starts.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ScheduleFragment.newInstance(1, "13800000000", "secret", true)).commitNow();
        Server.settle();
        StandInServer.Request login = last("applogin");
        assertEquals("13800000000", login.param("phoneNumber"));
        assertEquals("secret", login.param("password"));
        // The module's apiUrl from the login reply becomes the app's web node for COURSE_PREFIX,
        // and the stored user keeps the password.
        assertEquals(SERVER.base() + "/again/", ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX));
        assertEquals("secret", ThinkCooApp.getUserBean().getPassword());
        // count() matches only the endpoint name at the end of the path, so requests sent to the
        // new base path are included.
        assertTrue(SERVER.requests().toString(), count("queryEventList") > 0);
        // The count is taken before tv_today is clicked, so a rise after the click shows that the
        // day was reloaded.
        int loads = count("queryEventList");
        Server.seen(host.findViewById(R.id.tv_today)).performClick();
        Server.settle();
        assertTrue(count("queryEventList") > loads);
    }

    /** The timetable left while its chat sign-in is under way: the sign-in finishes without a crash and stays signed in. */
    @Test
    public void timetableLeftDuringChatSignIn() throws InterruptedException {
        SERVER.put("/yingzi-mobile2/login/applogin.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"userId\":\"8\",\"name\":\"Ann\"}}");
        // Logging out first means the chat manager starts with no current user, so the loop below
        // can tell when sign-in has finished.
        EMChatManager.getInstance().logout(null);
        ThinkCooApp.getInstance().StrFlagNetIm = "1"; // as after a lost chat connection
        // The flag is set before this block and put back in finally, so a failing assertion cannot
        // leave it changed for later tests.
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ScheduleFragment schedule = ScheduleFragment.newInstance(1, "13800000000", "secret", true);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, schedule).commitNow();
            // Chat sign-in finishes off the main thread and posts to it. Up to 400 rounds either
            // run one main-looper task or, if that looper is idle, sleep 25 ms; sleeping alone
            // therefore tops out at 400 × 25 = 10,000 ms. The loop stops as soon as a current chat
            // user exists.
            for (int i = 0; i < 400 && EMChatManager.getInstance().getCurrentUser() == null; i++) {
                if (shadowOf(Looper.getMainLooper()).isIdle()) {
                    Thread.sleep(25);
                } else {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
            }
            assertEquals("10000008", EMChatManager.getInstance().getCurrentUser());
            // The fragment is removed after sign-in has reached the chat manager; the user must
            // stay signed in once the main looper has run the remaining work.
            host.getSupportFragmentManager().beginTransaction().remove(schedule).commitNow();
            Server.settle();
            assertEquals("10000008", EMChatManager.getInstance().getCurrentUser());
        } finally {
            ThinkCooApp.getInstance().StrFlagNetIm = "0";
        }
    }

    /** J3 (activity event): the activity detail shows the offline course the server gives, with its prices; a courseware file the app has uploaded is confirmed with addfile. */
    @Test
    public void activityDetail() {
        // This screen reads from the courseOffline path rather than the COURSE_PREFIX one, so its
        // reply is put under that path.
        SERVER.put("/yingzi-mobile2/courseOffline/queryCourseOfflineById.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{"
                + "\"courseName\":\"Robot Club\",\"eventId\":\"s4\",\"site\":\"Lab 2\",\"primaryPrice\":\"200\",\"preferencePrice\":\"150\","
                + "\"startTime\":\"2026-12-20 09:00:00\",\"stopTime\":\"2026-12-20 11:00:00\",\"limitCount\":\"20\",\"count\":\"5\","
                + "\"serviceType\":\"12\",\"userId\":\"9\",\"userName\":\"Tutor Li\",\"rotaryPlantingMap\":[],\"file\":[],\"video\":[],\"activityRelevantImg\":[]}}");
        Event event = event("s4", false);
        // Schedule type 4 with an author of false opens the activity detail as a non-creator.
        event.setScheduleType(4);
        ActivityDetailActivity a = open(ActivityDetailActivity.class,
                new Intent().putExtra(ActivityDetailActivity.EXTRA_EVENT_KEY, event));
        // The course is fetched by the event's schedule id "s4", sent as id.
        assertEquals("s4", last("queryCourseOfflineById").param("id"));
        String shown = texts(a.getWindow().getDecorView());
        // The site is shown after a label, and the preferential price rather than the primary
        // price is shown, followed by a unit.
        assertTrue(shown, shown.contains("Robot Club") && shown.contains("地点：Lab 2") && shown.contains("150元"));
        FilesBrowseBean file = new FilesBrowseBean();
        file.setFileName("plan.pdf");
        // No reply is put for addfile; only the recorded request is checked, carrying the event id
        // as courseId and the file's name.
        a.sendBroadcast(new Intent("refresh_file_kejian").putExtra("refreshType", "1").putExtra("opBean", file)); // as the app once a courseware file is up
        Server.settle();
        assertEquals("s4 plan.pdf", last("addfile").param("courseId") + " " + last("addfile").param("fileName"));
    }

    /** J12: a course's homework tab lists the homework; a row opens its detail with the files the server gives. */
    @Test
    public void homeworkTabAndDetail() {
        // The detail reply carries only the event id and name, which is enough for the homework
        // tab to request its list.
        SERVER.put("/m/COURSE_PREFIX/queryEventTimeById.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"eventId\":\"s1\",\"eventName\":\"Algebra\"}}");
        SERVER.put("/m/COURSE_PREFIX/homeworklist.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"list\":"
                + "[{\"titleId\":\"h1\",\"title\":\"Exercise 3\",\"description\":\"Pages 10-12\",\"uploadTime\":\"2026-12-17 10:00:00\"}]}}");
        SERVER.put("/m/COURSE_PREFIX/homeworkfilelist.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"title\":\"Exercise 3\","
                + "\"list\":[{\"id\":\"f1\",\"fileName\":\"sheet.pdf\",\"fileSize\":\"1024\",\"downLoadPath\":\"/files/sheet.pdf\"}]}}");
        Event event = event("s1", false);
        event.setScheduleType(2);
        CourseDetailActivity a = open(CourseDetailActivity.class, CourseDetailActivity.getCourseDetailIntent(RuntimeEnvironment.getApplication(), event));
        // The homework tab is clicked, and the list is requested with courseId "s1".
        Server.seen(a.findViewById(R.id.tv_home_work)).performClick();
        Server.settle();
        ListView homework = (ListView) a.findViewById(R.id.ac_task_listView);
        assertTrue(OldScheduleTest.rows(homework), OldScheduleTest.rows(homework).contains("Exercise 3"));
        assertEquals("s1", last("homeworklist").param("courseId"));
        // Server.seen is called on the list before getChildAt(0), which returns null while the
        // list has no child views.
        Server.seen(homework);
        // The row's show view opens TaskInfoActivity, and that intent is opened by hand. The file
        // list is then requested with the row's titleId "h1".
        Server.seen(homework.getChildAt(0).findViewById(R.id.item_couseware_show)).performClick();
        TaskInfoActivity info = open(TaskInfoActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("h1", last("homeworkfilelist").param("titleId"));
        // The homework description from the list row reaches the detail screen through the intent.
        assertTrue(texts(info.getWindow().getDecorView()), texts(info.getWindow().getDecorView()).contains("Pages 10-12"));
        ListView files = (ListView) info.findViewById(R.id.listview_task_select);
        assertTrue(OldScheduleTest.rows(files), OldScheduleTest.rows(files).contains("sheet.pdf"));
        Server.seen(files);
        // The file row's name view is only brought into view; no click or assertion follows.
        Server.seen(files.getChildAt(0).findViewById(R.id.item_course_filename));
    }

    /** A homework file that the server gives without a download path is listed, and a tap on it opens nothing and keeps the screen. */
    @Test
    public void homeworkFileWithoutPath() {
        // The file entry has no downLoadPath, which is the case under test.
        SERVER.put("/m/COURSE_PREFIX/homeworkfilelist.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"title\":\"Exercise 3\","
                + "\"list\":[{\"id\":\"f1\",\"fileName\":\"sheet.pdf\",\"fileSize\":\"1024\"}]}}");
        CoursewareListBean.CoursewreBean bean = new CoursewareListBean.CoursewreBean();
        bean.setTitleId("h1");
        // The screen reads a CourseInfo under "courseInfo" and the homework bean under
        // "courseBean"; only the bean's titleId is set.
        TaskInfoActivity info = open(TaskInfoActivity.class, new Intent().putExtra("courseInfo", new CourseInfo()).putExtra("courseBean", bean));
        ListView files = (ListView) Server.seen(info.findViewById(R.id.listview_task_select));
        assertTrue(OldScheduleTest.rows(files), OldScheduleTest.rows(files).contains("sheet.pdf"));
        Server.seen(files.getChildAt(0).findViewById(R.id.item_couseware_show)).performClick();
        // The tap must not start any activity.
        assertEquals(null, shadowOf(info).getNextStartedActivity());
    }

    /** Rules of the event repository: an empty notice is not sent; a refused one shows the server's msg and keeps the text. */
    @Test
    public void refusedNoticeShowsServerMessage() {
        SERVER.put("/m/COURSE_PREFIX/findByEventNoticeList.json", "{\"status\":1,\"msg\":\"ok\",\"data\":[]}");
        SERVER.put("/m/COURSE_PREFIX/insertEventNotice.json", "{\"status\":0,\"msg\":\"notice too long\"}");
        NoticeActivity a = open(NoticeActivity.class, NoticeActivity.getNoticeIntent(RuntimeEnvironment.getApplication(), event("s1", true)));
        // Sending with an empty input sends nothing, as the zero count below shows.
        a.findViewById(R.id.tv_sc_notice_send).performClick();
        Server.settle();
        assertEquals(0, count("insertEventNotice"));
        ((EditText) a.findViewById(R.id.et_sc_notice)).setText("A very long notice");
        a.findViewById(R.id.tv_sc_notice_send).performClick();
        Server.settle();
        // A reply with status 0 shows the server's msg as a toast.
        assertEquals("notice too long", ShadowToast.getTextOfLatestToast());
        // The refused text stays in the input so it can be edited and sent again.
        assertEquals("A very long notice", ((EditText) a.findViewById(R.id.et_sc_notice)).getText().toString());
        // Only the list request made on opening was sent; a refused notice does not reload the
        // list.
        assertEquals(1, count("findByEventNoticeList"));
    }

    /**
     * Counts recorded requests whose path ends in "/" + endpoint + ".json". Any base path is
     * accepted, so "/again/queryEventList.json" counts for "queryEventList", while the slash keeps
     * a longer name that merely ends in the same word from matching.
     */
    static int count(String endpoint) {
        int n = 0;
        for (server.StandInServer.Request r : SERVER.requests()) if (r.path.endsWith("/" + endpoint + ".json")) n++;
        return n;
    }
}
