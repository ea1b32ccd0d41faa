/*
 * Robolectric tests walk a teacher from a room list to a live broadcast screen, and a student from
 * the college tab to buying or watching a live lesson. Each test first registers JSON bodies per
 * path with Server.SERVER.put, then builds or reaches screens, clicks rows and buttons, and
 * asserts on started intents, request parameters, toasts and dialogs. The private next helper
 * chains screens: after a click it checks which activity was started, builds it from that intent
 * and settles before returning it. openStudentCourse reuses the student path to the arrangement
 * screen for the buy and watch tests, changing only the purchaseStatus field.
 */
package com.calmenia.lubieducation.classroom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.classroom.ui.MyClassRoomActivity;
import com.calmenia.lubieducation.classroom.ui.TeacherArrangeActivity;
import com.calmenia.lubieducation.classroom.ui.TeacherClassActivity;
import com.calmenia.lubieducation.classroom.ui.TeacherLiveActivity;
import android.support.v4.app.FragmentActivity;
import com.welrotor.fragment.StoneCollegeFragment;
import com.welrotor.ui.LivePlayerActivity;
import com.welrotor.fragment.StudentArrangeFragment;
import com.welrotor.ui.StudentArrangeActivity;
import com.welrotor.ui.StudentClassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.calmenia.lubieducation.classroom.CourseTest.L;
import static com.calmenia.lubieducation.classroom.CourseTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J7 (teacher live broadcast) and J8 (student live classes). */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Runs before every test, so replies and recorded requests from an earlier test cannot carry
     * over; the sign-in as "8" is what the teacher screen later shows as "ID:8".
     */
    @Before
    public void setUp() {
        Server.SERVER.clear();
        Server.signIn("8");
        CourseTest.role("0");
    }

    /**
     * Takes the intent from the shadow's started-activity queue, so each click can be followed by
     * exactly one call; if nothing was started, the intent is null and getComponent throws a
     * NullPointerException instead of an assertion failure.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the new activity through create, start and resume, so any requests it
        // makes on start are issued here.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Settling before returning lets callers assert straight away on lists filled by the new
        // screen's first requests.
        Server.settle();
        return activity;
    }

    @Test
    public void teacherGoesLiveButThePushLicenceIsRefused() {
        // The room row's status must be the scheduled value; the next test sends the other status
        // for the same room and expects a toast and no new screen instead.
        Server.SERVER.put(L + "liveClass/queryLiveClassPage.json",
                "{\"status\":1,\"data\":[{\"id\":\"r1\",\"classTitle\":\"Room 1\",\"status\":\"已排课\"}]}");
        Server.SERVER.put(L + "liveClass/queryTeacherCourseList.json", "{\"status\":1,\"data\":[{\"id\":\"lc1\","
                + "\"courseTitle\":\"Lesson 1\",\"courseStatus\":\"0\",\"liveType\":\"0\",\"introduceUrl\":\"about:blank\"}]}");
        Server.SERVER.put(L + "liveClass/queryTeacherCourseArrange.json", "{\"status\":1,\"data\":{\"id\":\"lc1\","
                + "\"classStatus\":\"0\",\"plug_flow_address\":\"rtmp://push.example/live/lc1\"}}");
        MyClassRoomActivity rooms = Robolectric.buildActivity(MyClassRoomActivity.class).setup().get();
        Server.settle();
        ListView list = rooms.findViewById(R.id.ac_listview_trade_sell);
        // A null view with position 0 clicks the only row, room r1.
        list.performItemClick(null, 0, 0);
        TeacherClassActivity courses = next(rooms, TeacherClassActivity.class);
        // The course list request must carry the id of the room that was clicked, r1 from the
        // reply above.
        assertEquals("r1", last(L + "liveClass/queryTeacherCourseList.json").param("id"));
        ListView courseList = courses.findViewById(R.id.listview);
        // One row, matching the single lc1 entry in the course list reply.
        assertEquals(1, courseList.getAdapter().getCount());
        courseList.performItemClick(null, 0, 0);
        TeacherArrangeActivity arrange = next(courses, TeacherArrangeActivity.class);
        Server.seen(arrange.findViewById(R.id.tvLive)).performClick();
        // Settles after the live button so whatever the click triggers finishes before next looks
        // for the started screen.
        Server.settle();

        TeacherLiveActivity live = next(arrange, TeacherLiveActivity.class);
        // The label is built from the signed-in user id set in setUp, so "8" becomes "ID:8".
        assertEquals("ID:8", ((TextView) live.findViewById(R.id.tvTeacherId)).getText().toString());
        Server.seen(live.findViewById(R.id.pusher_btn_start)).performClick();
        Server.settle();
        // The refusal appears as the latest AlertDialog; its title is compared to the exact string
        // below.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("推流失败", shadowOf(refused).getTitle().toString());
        // last returns null for a path that got no request, so this checks that nothing reached
        // queryLiveNumber.json after the push was refused.
        assertNull(last(L + "liveClass/queryLiveNumber.json"));
    }

    @Test
    public void unscheduledRoomsAndEndedLessonsDoNotOpen() {
        Server.SERVER.put(L + "liveClass/queryLiveClassPage.json",
                "{\"status\":1,\"data\":[{\"id\":\"r1\",\"classTitle\":\"Room 1\",\"status\":\"未排课\"}]}");
        MyClassRoomActivity rooms = Robolectric.buildActivity(MyClassRoomActivity.class).setup().get();
        Server.settle();
        ((ListView) rooms.findViewById(R.id.ac_listview_trade_sell)).performItemClick(null, 0, 0);
        assertEquals("当前教室您未排课，如需排课请联系运营！", ShadowToast.getTextOfLatestToast());
        // The toast alone is not enough: the started-activity queue must also be empty.
        assertNull(shadowOf(rooms).getNextStartedActivity());

        // courseStatus "2" is the value that blocks opening; openStudentCourse sends "0" and the
        // lesson opens.
        Server.SERVER.put(L + "liveClass/queryCourseList.json",
                "{\"status\":1,\"data\":[{\"id\":\"lc1\",\"courseStatus\":\"2\",\"coursePrice\":\"20\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentClassActivity.class).putExtra("id", "k1");
        StudentClassActivity courses = Robolectric.buildActivity(StudentClassActivity.class, intent).setup().get();
        Server.settle();
        ((ListView) courses.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(courses).getNextStartedActivity());
    }

    @Test
    public void collegeTabListsTheLiveClasses() {
        Server.SERVER.put(L + "liveClass/queryLiveClassList.json", "{\"status\":1,\"data\":[{\"id\":\"k1\","
                + "\"classTitle\":\"Live maths\",\"classStatus\":\"0\"}]}");
        FragmentActivity home = CourseTest.host(new StoneCollegeFragment());
        ListView live = home.findViewById(R.id.ac_listview_living);
        assertEquals(1, live.getAdapter().getCount());
        live.performItemClick(null, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentClassActivity.class.getName(), next.getComponent().getClassName());
        // The row id k1 travels as the "id" extra, the same key and value the student tests put on
        // their own StudentClassActivity intent.
        assertEquals("k1", next.getStringExtra("id"));
    }

    @Test
    public void aRecycledLiveRowShowsNoTimeOrLiveMarkOfTheRowBefore() {
        Server.SERVER.put(L + "liveClass/queryLiveClassList.json", "{\"status\":1,\"data\":[{\"id\":\"k1\","
                + "\"time\":\"10:00\",\"classStatus\":\"0\"},{\"id\":\"k2\",\"classTitle\":\"Art\"}]}");
        ListView live = CourseTest.host(new StoneCollegeFragment()).findViewById(R.id.ac_listview_living);
        // Row 0 is passed back in as convertView for row 1, so row 1 is drawn into the view that
        // showed k1's time "10:00" and live mark; k2 has neither field, so the time must be empty
        // and the mark GONE, not left over from k1.
        View row = live.getAdapter().getView(1, live.getAdapter().getView(0, null, live), live);
        assertEquals("", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tvliveStatus).getVisibility());
    }

    @Test
    public void liveCourseListTakesItsRepliesFromThisAppOnly() {
        CourseTest.host(new StudentArrangeFragment());
        Server.onlyThisAppDelivers("livecourse");
    }

    /**
     * Opens lesson lc1 of class k1 and returns its arrangement screen; purchaseStatus is the only
     * field that varies, "1" for not bought and "0" for bought in the two tests that call it.
     */
    private StudentArrangeActivity openStudentCourse(String purchaseStatus) {
        Server.SERVER.put(L + "liveClass/queryCourseList.json", "{\"status\":1,\"data\":[{\"id\":\"lc1\","
                + "\"courseTitle\":\"Lesson 1\",\"courseStatus\":\"0\",\"coursePrice\":\"20\",\"canpayType\":\"0\","
                + "\"purchaseStatus\":\"" + purchaseStatus + "\",\"integral\":\"10\",\"vipIsFree\":\"1\","
                + "\"introduceUrl\":\"about:blank\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentClassActivity.class).putExtra("id", "k1");
        StudentClassActivity courses = Robolectric.buildActivity(StudentClassActivity.class, intent).setup().get();
        Server.settle();
        // The course list must be requested with the class id taken from the intent extra.
        assertEquals("k1", last(L + "liveClass/queryCourseList.json").param("id"));
        ListView list = courses.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        return next(courses, StudentArrangeActivity.class);
    }

    @Test
    public void studentMustBuyALiveCourseAndAlipayAnswersUnpaid() {
        StudentArrangeActivity arrange = openStudentCourse("1");
        // For purchaseStatus "1" the pay row shows and the play row stays hidden.
        assertEquals(View.VISIBLE, arrange.findViewById(R.id.payRe).getVisibility());
        assertEquals(View.GONE, arrange.findViewById(R.id.playRe).getVisibility());
        // The order path has no L prefix, so the reply is registered under its full path.
        Server.SERVER.put("/mobile/pay/createOrder", "{\"status\":1,\"data\":{\"payOrder\":\"order-1\",\"outTradeNo\":\"T1\"}}");
        arrange.findViewById(R.id.tvLive).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Alipay is picked in the latest dialog before the confirm button is pressed, so the order
        // is made for that payment choice.
        dialog.findViewById(R.id.alipayCheckBox).performClick();
        dialog.findViewById(R.id.cart_shopp_moular).performClick();
        Server.settle();
        // The order's "data" parameter is one JSON string; passing it as the assertion message
        // prints it when either field is missing.
        String data = last("/mobile/pay/createOrder").param("data");
        // goodsId must be lc1, the lesson id from openStudentCourse's reply.
        assertTrue(data, data.contains("\"purchaseType\":\"live\"") && data.contains("\"goodsId\":\"lc1\""));
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        // After the unpaid answer the play row must still be hidden, since the course was not
        // bought.
        assertEquals(View.GONE, arrange.findViewById(R.id.playRe).getVisibility());
    }

    @Test
    public void studentWatchesABoughtCourseLive() {
        StudentArrangeActivity arrange = openStudentCourse("0");
        // For purchaseStatus "0" the play row is visible without any payment.
        assertEquals(View.VISIBLE, arrange.findViewById(R.id.playRe).getVisibility());
        Server.SERVER.put(L + "liveClass/queryBeingLiveCourse.json", "{\"status\":1,\"data\":{\"id\":\"lc1\","
                + "\"pullFlowAddress\":\"rtmp://pull.example/live/lc1\",\"liveType\":\"0\",\"live_type\":\"0\","
                + "\"accountId\":\"t9\",\"fullName\":\"Lee\"}}");
        // Pressing play asks queryBeingLiveCourse.json, whose reply above carries the pull address
        // for the player.
        arrange.findViewById(R.id.imgPlay).performClick();
        Server.settle();
        Intent player = shadowOf(arrange).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player intent stores the pull address under the key "plug_flow_address".
        assertEquals("rtmp://pull.example/live/lc1", player.getStringExtra("plug_flow_address"));
        // Building the player from that intent checks that it starts from these extras without
        // throwing.
        Robolectric.buildActivity(LivePlayerActivity.class, player).setup();
    }
}
