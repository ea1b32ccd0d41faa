/*
 * Robolectric tests that drive the older course timetable screens and check both what they show
 * and what they send to the test server SERVER. Each test first registers JSON replies by path
 * with course() or SERVER.put, then opens activities with open(), which runs the lifecycle and
 * lets pending server work finish. It then reads the screen through texts() and rows() and
 * inspects recorded requests through last(). signIn() clears the server and signs in user "8"
 * before every test, and noFix() removes the location property afterwards. Some steps also use
 * helpers from EventScheduleTest.
 */
package com.calmenia.lubieducation.schedule;

import static com.calmenia.lubieducation.Server.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.listener.ShakeListener;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.ui.ScoreAnalysisActivity;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.RockResultListBean;
import com.calmenia.lubieducation.softschedule.ui.CallNameInfoMore;
import com.calmenia.lubieducation.softschedule.bean.SchoolInfo;
import com.calmenia.lubieducation.softschedule.bean.StuCourseSetInfo;
import com.calmenia.lubieducation.softschedule.bean.YearTermInfo;
import com.calmenia.lubieducation.softschedule.ui.AddClassGroup;
import com.calmenia.lubieducation.softschedule.ui.AddClassUserActivity;
import com.calmenia.lubieducation.softschedule.bean.SaveTeamOrGroup;
import com.calmenia.lubieducation.softschedule.ui.AddRemindExamActivity;
import com.calmenia.lubieducation.softschedule.ui.PubResourceIndexActivity;
import com.calmenia.lubieducation.softschedule.ui.PubResourceListActivity;
import com.calmenia.lubieducation.softschedule.ui.PubResourceSecondActivity;
import com.calmenia.lubieducation.softschedule.ui.RemindExamActivity;
import com.calmenia.lubieducation.softschedule.ui.ResultsAnalysisActivity;
import com.calmenia.lubieducation.softschedule.ui.ResultsInfoActivity;
import com.calmenia.lubieducation.softschedule.ui.CallNameResult;
import com.calmenia.lubieducation.softschedule.ui.CallNameSetting;
import com.calmenia.lubieducation.softschedule.ui.RockToRock;
import com.calmenia.lubieducation.softschedule.ui.SearchAndChooseSchool;
import com.calmenia.lubieducation.softschedule.ui.StudentCreateLession;
import com.calmenia.lubieducation.softschedule.ui.TaskPublishActivity;
import com.calmenia.lubieducation.softschedule.ui.YearTermAdd;
import com.calmenia.lubieducation.softschedule.ui.YearTermSelect;
import com.google.gson.Gson;
import com.calmenia.lubieducation.softschedule.ui.TeacherCreateLession;
import com.calmenia.lubieducation.softschedule.ui.SchoolListActivity;
import com.calmenia.lubieducation.softschedule.ui.ClassGroupListActivity;
import com.calmenia.lubieducation.softschedule.ui.GalleryFileActivity;
import com.calmenia.lubieducation.softschedule.ui.GalleryActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.CourseDetailActivity;
import com.calmenia.lubieducation.softschedule.ui.CoursewareUpLoadActivity;
import com.calmenia.lubieducation.softschedule.ui.VideoPlayingActivity;
import android.widget.VideoView;
import com.calmenia.lubieducation.softschedule.bean.ClassSchoolBean;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.common.widget.gallery.GridChildImageBean;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** The old timetable screens (softschedule) that talk to COURSE_PREFIX. */
@RunWith(RobolectricTestRunner.class)
public class OldScheduleTest {

    /**
     * Prefix of a success reply with status 1; the caller appends a JSON value and the closing
     * brace, so direct SERVER.put calls must add their own final "}", as the ones below do.
     */
    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"data\":";

    /**
     * Runs before every test, so each test starts with no registered replies and no recorded
     * requests.
     */
    @Before
    public void signIn() {
        // Clearing first lets a test such as examRemindersList read requests().get(0) as its own
        // first request.
        SERVER.clear();
        // The id given here is the userId that examRemindersList expects on its list request, and
        // the owner id of the saved class names in classNameHistoryAfterTyping.
        Server.signIn("8");
        // The screens resolve their injected views through Ioc, so it must be initialised with the
        // test application before any activity is built.
        Ioc.getIoc().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs after every test, including failed ones.
     */
    @After
    public void noFix() {
        // shakeRollCall sets this property to supply a location fix; clearing it keeps later tests
        // from seeing that fix.
        System.clearProperty("lubieducation.location");
    }

    /**
     * Registers the success reply for one course endpoint. For example, course("addfile", "{}")
     * maps "/m/COURSE_PREFIX/addfile.json" to {"status":1,"msg":"ok","data":{}}. Endpoints under
     * other prefixes are registered with SERVER.put directly.
     */
    static void course(String endpoint, String data) {
        SERVER.put("/m/COURSE_PREFIX/" + endpoint + ".json", OK + data + "}");
    }

    /**
     * setup() runs create, start, resume and makes the activity visible, and settle() then answers
     * the requests started there. Replies for loads made on opening must therefore be registered
     * before calling this.
     */
    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        Server.settle();
        return a;
    }

    /**
     * Walks the view tree depth first and joins the text of every TextView, including EditTexts
     * and buttons, each followed by '|'. An empty TextView still adds a lone "|".
     */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Builds each row fresh from the adapter with no view to reuse, so every item is seen, not
     * only the rows laid out on screen.
     */
    public static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(texts(list.getAdapter().getView(i, null, list)));
        return b.toString();
    }

    /** J14: the exam reminders list shows the reminders the server gives; a new reminder needs a subject. */
    @Test
    public void examRemindersList() {
        // Registered before opening, because open() settles the list load made when the screen
        // starts.
        course("queryexamremind", "[{\"examId\":\"e1\",\"subjects\":\"Algebra\",\"examTime\":\"2026-12-20 09:00\","
                + "\"examPlace\":\"Hall 3\",\"remindTime\":\"1\",\"days\":\"3\"}]");
        RemindExamActivity a = open(RemindExamActivity.class, new Intent());
        String shown = rows((ListView) a.findViewById(R.id.ac_rem_list));
        assertTrue(shown, shown.contains("Algebra") && shown.contains("Hall 3"));
        // The first recorded request is the list load, and it carries the signed-in id.
        assertEquals("8", SERVER.requests().get(0).param("userId"));
        // The click only records the next activity to start; open() then builds that activity from
        // the recorded intent.
        a.findViewById(R.id.ac_rem_but).performClick();
        AddRemindExamActivity add = open(AddRemindExamActivity.class, shadowOf(a).getNextStartedActivity());
        // Completing the form while the subject is empty must stop with the co_edkemuqino toast.
        add.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(add.getString(R.string.co_edkemuqino), ShadowToast.getTextOfLatestToast());
    }
    /** J15: a term picked in YearTermSelect becomes the current one; a new term typed in YearTermAdd (from its add button) is sent and returned. */
    @Test
    public void addAcademicTerm() {
        // Saves a term row with num "3" and value "2026-2027 Autumn" in database 1. YearTermAdd
        // later sends termType "3" for the same typed value, so the typed value is looked up in
        // this table.
        YearTermInfo term = new YearTermInfo();
        term.setNum("3");
        term.setValue("2026-2027 Autumn");
        DB.getDbUtils(1).save(term);
        // Two terms, with the user's current term being t1; row 1 of the list is the other term,
        // t0.
        StuCourseSetInfo info = new Gson().fromJson("{\"user\":{\"id\":\"t1\",\"semesterId\":\"1\"},"
                + "\"termList\":[{\"id\":\"t1\",\"semesterId\":\"1\",\"startSchoolDate\":\"2026-03-01\"},{\"id\":\"t0\",\"semesterId\":\"2\"}]}", StuCourseSetInfo.class);
        YearTermSelect select = open(YearTermSelect.class, new Intent().putExtra("stuCourseSetInfo", info));
        // Registered before the confirmation click that sends the change.
        course("updatestudentcurrentterm", "\"ok\"");
        ListView terms = (ListView) select.findViewById(R.id.ac_set_yearterm_list);
        // The row view is built from the adapter, so the click works without the list being laid
        // out. The dialog is then confirmed by the text on its button.
        terms.getAdapter().getView(1, null, terms).findViewById(R.id.ac_yearterm_checkbox).performClick();
        assertTrue(EventScheduleTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Server.settle();
        // The id of the tapped row is sent, not the current term t1.
        assertEquals("t0", last("updatestudentcurrentterm").param("termId"));
        assertEquals(select.getString(R.string.changeYear_success), ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.ac_set_yearterm_add).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        // Registered before YearTermAdd opens, so the reply is ready when the completed form is
        // sent.
        course("addstudentterm", "\"t2\"");
        YearTermAdd add = open(YearTermAdd.class, next);
        ((TextView) add.findViewById(R.id.ac_yearterm)).setText("2026-2027 Autumn");
        ((TextView) add.findViewById(R.id.ac_entrytime)).setText("2026-09-01");
        add.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        StandInServer.Request sent = last("addstudentterm");
        // "3" is the num of the saved term whose value matches the typed text.
        assertEquals("3", sent.param("termType"));
        assertEquals("2026-09-01", sent.param("termTime"));
        assertEquals(add.getString(R.string.addNewYear_success), ShadowToast.getTextOfLatestToast());
        // A successful add finishes with result code 1.
        assertEquals(1, shadowOf(add).getResultCode());
    }

    /** With no terms yet, back leaves the term picker without returning a term. */
    @Test
    public void backFromEmptyTermList() {
        // A term list with no entries.
        StuCourseSetInfo info = new Gson().fromJson("{\"user\":{\"id\":\"t1\",\"semesterId\":\"1\"},\"termList\":[]}", StuCourseSetInfo.class);
        YearTermSelect select = open(YearTermSelect.class, new Intent().putExtra("stuCourseSetInfo", info));
        select.onBackPressed();
        assertTrue(select.isFinishing());
        // Back still sets result code 1, and the result intent carries no "TermAndStartTime"
        // extra.
        assertEquals(1, shadowOf(select).getResultCode());
        assertEquals(null, shadowOf(select).getResultIntent().getSerializableExtra("TermAndStartTime"));
    }

    /** The term wheel's pick ("<学年> <学期>") is found in the local term table and sent as termType. */
    @Test
    public void termFromWheelIsSent() {
        // as at a start: no database open yet, and the welcome screen copies the pickers' database
        DB.clearDBCacheAll();
        com.calmenia.lubieducation.utils.FileUtils.File_Assets.copyExternalDB(RuntimeEnvironment.getApplication());
        course("addstudentterm", "\"t2\"");
        // An empty list is passed as the known terms.
        YearTermAdd add = open(YearTermAdd.class, new Intent().putExtra("TermAndStartTimes", new java.util.ArrayList<Object>()));
        // Tapping the row opens the wheel popup, and completing it accepts the wheel's first pick
        // without any scrolling.
        add.findViewById(R.id.ac_yearterm_lay).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ac_select_complete).performClick();
        ((TextView) add.findViewById(R.id.ac_entrytime)).setText("2026-09-01");
        add.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        // The value sent is the one the copied term table holds for that first pick.
        assertEquals("20101", last("addstudentterm").param("termType"));
    }

    /** J16: typed letters find schools in the local public database; the pick is returned to the caller. */
    @Test
    public void pickSchoolFromLocalDatabase() {
        // A school saved in database 1; its code is what the screen must return.
        SchoolInfo school = new SchoolInfo();
        school.setSchoolName("Peking University");
        school.setSchoolCode("10001");
        school.setAreaName("Beijing");
        DB.getDbUtils(1).save(school);
        SearchAndChooseSchool a = open(SearchAndChooseSchool.class, new Intent()
                .putExtra("flagactivity", "MyInfo").putExtra("chooseType", "1"));
        ((EditText) a.findViewById(R.id.ac_search_school_et)).setText("Pku");
        ListView list = (ListView) a.findViewById(R.id.ac_search_school_lv);
        assertTrue(rows(list), rows(list).contains("Peking University"));
        // Selecting the row and then completing returns the code as "schoolCode" and the name as
        // "content".
        shadowOf(list).performItemClick(0);
        a.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals("10001", shadowOf(a).getResultIntent().getStringExtra("schoolCode"));
        assertEquals("Peking University", shadowOf(a).getResultIntent().getStringExtra("content"));
    }

    /** J7: the event creator picks a class in the score analysis; its figures and students are shown. */
    @Test
    public void scores() {
        // The schedule id becomes the eventId of the score request, and the creator flag lets the
        // class list be shown.
        Event event = new Event();
        event.setScheduleId("s1");
        event.setCreateAuthor(true);
        // The same path course() would build, with the closing brace written out.
        SERVER.put("/m/COURSE_PREFIX/findByGroupList.json", OK + "[{\"groupId\":\"g2\",\"groupName\":\"Class 2\"}]}");
        ScoreAnalysisActivity classes = open(ScoreAnalysisActivity.class,
                ScoreAnalysisActivity.getScoreAnalysisIntent(RuntimeEnvironment.getApplication(), event));
        ListView list = (ListView) classes.findViewById(R.id.lv_sc_classes);
        assertTrue(rows(list).contains("Class 2"));
        // The item click starts ResultsInfoActivity, whose reply must be registered before it
        // opens.
        shadowOf(list).performItemClick(0);
        course("findScorePageList", "{\"scoreMax\":\"98\",\"scoreMin\":\"41\",\"scoreAvg\":\"77\",\"scoreSamp\":\"12\","
                + "\"list\":[{\"realName\":\"Li Lei\",\"studentNo\":\"s01\",\"scoreFinal\":\"98\"}]}");
        ResultsInfoActivity info = open(ResultsInfoActivity.class, shadowOf(classes).getNextStartedActivity());
        // The highest-score field shows scoreMax from the reply.
        assertEquals("98", ((TextView) info.findViewById(R.id.ac_score_num_high)).getText().toString());
        assertTrue(rows((ListView) info.findViewById(R.id.ac_students)).contains("Li Lei"));
        // groupId comes from the tapped class and eventId from the event's schedule id.
        assertEquals("g2", last("findScorePageList").param("groupId"));
        assertEquals("s1", last("findScorePageList").param("eventId"));
    }

    /** A class tapped in the old course's score analysis shows that class's scores, asked for by the course id. */
    @Test
    public void scoresFromCourseAnalysis() {
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setCourseId("c1");
        // Classes for the course are loaded when ResultsAnalysisActivity opens.
        course("classnamequery", "[{\"className\":\"Class 2\",\"groupId\":\"g2\"}]");
        ResultsAnalysisActivity classes = open(ResultsAnalysisActivity.class, new Intent().putExtra("courseInfo", courseInfo));
        ListView list = (ListView) classes.findViewById(R.id.ac_students);
        assertTrue(rows(list).contains("Class 2"));
        shadowOf(list).performItemClick(0);
        course("findScorePageList", "{\"scoreMax\":\"98\",\"list\":[{\"realName\":\"Li Lei\",\"scoreFinal\":\"98\"}]}");
        ResultsInfoActivity info = open(ResultsInfoActivity.class, shadowOf(classes).getNextStartedActivity());
        assertTrue(rows((ListView) info.findViewById(R.id.ac_students)).contains("Li Lei"));
        // On this path the course id c1 is sent in the eventId parameter, alongside the tapped
        // class's groupId.
        assertEquals("c1 g2", last("findScorePageList").param("eventId") + " " + last("findScorePageList").param("groupId"));
    }

    /** J11: adding a student to the roster refuses empty fields and sends the typed number and name. */
    @Test
    public void addStudentToRoster() {
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setCourseId("c1");
        courseInfo.setGroupName("Class 2");
        // The course's group name is later sent as className.
        AddClassUserActivity a = open(AddClassUserActivity.class, new Intent().putExtra("courseInfo", courseInfo));
        ((EditText) a.findViewById(R.id.ac_class_user_num)).setText("");
        a.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(a.getString(R.string.soft_schoolNumorname_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ac_class_user_name)).setText("Han Meimei");
        a.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(a.getString(R.string.soft_schoolNum_empty), ShadowToast.getTextOfLatestToast());
        // A status 0 reply, whose msg the screen shows as its toast.
        SERVER.put("/m/COURSE_PREFIX/addroster.json", "{\"status\":0,\"msg\":\"already on the roster\"}");
        ((EditText) a.findViewById(R.id.ac_class_user_num)).setText("s02");
        a.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        assertEquals("already on the roster", ShadowToast.getTextOfLatestToast());
        StandInServer.Request sent = last("addroster");
        assertEquals("s02", sent.param("studentNo"));
        assertEquals("Han Meimei", sent.param("studentName"));
        // className comes from the CourseInfo passed in the intent.
        assertEquals("Class 2", sent.param("className"));
    }

    /** J13: public resource categories load on a pull; resources picked from the shared list are linked to the course and announced as "pub_resource". */
    @Test
    public void publicResources() {
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setCourseId("c1");
        // Categories are under the COURSE_RESOURSE prefix, so the reply is registered with
        // SERVER.put directly.
        SERVER.put("/m/COURSE_RESOURSE/querycourseresources.json", OK + "[{\"categoryCode\":\"A0512\",\"categoryName\":\"Mathematics\"}]}");
        PubResourceIndexActivity index = open(PubResourceIndexActivity.class, new Intent().putExtra("courseInfo", courseInfo));
        ((PullToRefreshLayout) index.findViewById(R.id.refresh_course_resource)).autoRefresh();
        Server.settle();
        ListView categories = (ListView) index.findViewById(R.id.ac_listview_resource);
        assertTrue(rows(categories), rows(categories).contains("Mathematics"));
        PullToRefreshLayout pull = (PullToRefreshLayout) Server.seen(index.findViewById(R.id.refresh_course_resource));
        // Every event shares time t. The finger goes down at y 900, then 30 move events climb from
        // 880 to 300 in steps of 20 before it lifts at 300, making an upward drag that asks for
        // the next page.
        long t = android.os.SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 360, 900, 0));
        for (int y = 880; y >= 300; y -= 20) pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 360, y, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 360, 300, 0));
        // The last child of the layout shows no_data because the reply held only one page.
        assertEquals(index.getString(R.string.no_data), ((TextView) pull.getChildAt(pull.getChildCount() - 1)).getText().toString()); // the only page is loaded
        shadowOf(categories).performItemClick(0);
        // A category click starts PubResourceSecondActivity.
        assertEquals(PubResourceSecondActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        // Both replies are registered before the list opens, because the first page loads on
        // opening.
        course("findByShareResourcesPageList", "{\"list\":[{\"id\":\"1\",\"fileName\":\"Matrices.pdf\",\"resourceId\":\"r9\"}]}");
        course("insertEventShareResources", "[{\"id\":\"9\",\"fileName\":\"Matrices.pdf\"}]");
        PubResourceListActivity list = open(PubResourceListActivity.class, new Intent()
                .putExtra("courseInfo", courseInfo).putExtra("searchname", "Matrix"));
        // The searchname extra is sent as courseName.
        assertEquals("Matrix", last("findByShareResourcesPageList").param("courseName"));
        ListView resources = (ListView) list.findViewById(R.id.ac_listview_resource_detail);
        View row = resources.getAdapter().getView(0, null, resources);
        assertTrue(texts(row).contains("Matrices.pdf"));
        // The row's checkbox is clicked on a view built from the adapter, and the second complete
        // button then links the checked resources.
        row.findViewById(R.id.ac_check_statu).performClick();
        list.findViewById(R.id.tv_titleCompletetwo).performClick();
        Server.settle();
        // The resourceId r9 is sent, not the row id "1".
        assertEquals("r9", last("insertEventShareResources").param("ids"));
        // The first broadcast announces the linked resources; its "courses" list has the single
        // item that the insert reply returned.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("pub_resource", sent.getAction());
        assertEquals(1, ((java.util.List<?>) sent.getSerializableExtra("courses")).size());
    }

    /** J13: the public resources open with their first page. */
    @Test
    public void publicResourcesOpenWithFirstPage() {
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setCourseId("c1");
        // Unlike publicResources, no pull is started, so the category list must come from the load
        // made on opening.
        SERVER.put("/m/COURSE_RESOURSE/querycourseresources.json", OK + "[{\"categoryCode\":\"A0512\",\"categoryName\":\"Mathematics\"}]}");
        PubResourceIndexActivity index = open(PubResourceIndexActivity.class, new Intent().putExtra("courseInfo", courseInfo));
        ListView categories = (ListView) index.findViewById(R.id.ac_listview_resource);
        assertTrue(rows(categories), rows(categories).contains("Mathematics"));
    }

    /** With more than ten class names kept, typing still lists the ten newest, and the last one can be picked. */
    @Test
    public void classNameHistoryAfterTyping() {
        // Twelve class names for user "8" are saved in database 0, "Class 0" to "Class 11", with
        // times "100" to "111".
        for (int i = 0; i < 12; i++) {
            SaveTeamOrGroup row = new SaveTeamOrGroup();
            row.setClassString("Class " + i);
            row.setUserId("8");
            row.setTime("" + (100 + i));
            DB.getDbUtils(0).save(row);
        }
        AddClassGroup a = open(AddClassGroup.class, new Intent());
        EditText name = (EditText) a.findViewById(R.id.ac_search_school_et);
        // "P" appears in none of the saved names, yet the history list still has rows to click.
        name.setText("P");
        ListView list = (ListView) a.findViewById(R.id.ac_search_school_lv);
        // The ten newest by time are "Class 11" (111) down to "Class 2" (102), so the last row,
        // the tenth, is "Class 2", and picking it fills the name field.
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        assertEquals("Class 2", name.getText().toString());
    }

    /** J9: a student's new course from a free timetable cell: the checks refuse a missing week and room, then name, weeks and room are sent. */
    @Test
    public void studentCreatesCourse() {
        // The reply to the create request.
        course("addstudycourseandtime", "{\"courseId\":\"c9\",\"courseName\":\"Physics\"}");
        // Opened from a timetable cell given as "3,1,2".
        StudentCreateLession a = open(StudentCreateLession.class, new Intent().putExtra("flag", "1").putExtra("weekAndPitch", "3,1,2"));
        ((EditText) a.findViewById(R.id.ac_create_course)).setText("Physics");
        // With only the name typed, the week check fails first with co_zhoushubuweikong.
        a.findViewById(R.id.tv_titleCompletetwo).performClick();
        assertEquals(a.getString(R.string.co_zhoushubuweikong), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ac_create_week_item).performClick();
        // The week chooser popup is read from the activity's mpopupWindow field.
        View weeks = ((PopupWindow) ReflectionHelpers.getField(a, "mpopupWindow")).getContentView();
        // Selects all weeks, then confirms with the chooser's text button.
        weeks.findViewById(R.id.ac_allselect).performClick();
        weeks.findViewById(R.id.dialog_week_choose_text).performClick();
        a.findViewById(R.id.tv_titleCompletetwo).performClick();
        // With weeks set, the missing room is the next check, giving co_jiaoshibuweikong.
        assertEquals(a.getString(R.string.co_jiaoshibuweikong), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ac_create_classroom)).setText("Room 204");
        a.findViewById(R.id.tv_titleCompletetwo).performClick();
        Server.settle();
        StandInServer.Request sent = last("addstudycourseandtime");
        assertEquals("Physics", sent.param("courseName"));
        assertEquals("Room 204", sent.param("classRoom"));
        // weeks comes out as "2", and the week list begins "1,2,3" after all weeks were selected.
        assertEquals("2", sent.param("weeks"));
        assertTrue(sent.param("weekNo"), sent.param("weekNo").startsWith("1,2,3"));
        assertEquals(a.getString(R.string.create_success), ShadowToast.getTextOfLatestToast());
    }

    /** J10: without a radius the settings open first; a shake then sends the teacher's fix and opens the check-in result. */
    @Test
    public void shakeRollCall() {
        // Provides the location fix the roll call sends; noFix() clears it.
        System.setProperty("lubieducation.location", "39.99,116.31");
        // The screen needs location, phone state and storage permissions, so they are granted
        // beforehand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setCourseId("c1");
        // Any MediaPlayer the screen prepares reports a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        RockToRock rock = open(RockToRock.class, new Intent().putExtra("courseInfo", courseInfo));
        // With no radius set, opening the roll call starts CallNameSetting first.
        assertEquals(CallNameSetting.class.getName(), shadowOf(rock).getNextStartedActivity().getComponent().getClassName());

        // A status 1 reply with msg "1" and no data field.
        SERVER.put("/m/COURSE_PREFIX/findstudentmentions.json", "{\"status\":1,\"msg\":\"1\"}");
        // The shake callback is fetched through reflection and called directly, without any sensor
        // input.
        ShakeListener shake = ReflectionHelpers.getField(rock, "mShakeListener");
        ((ShakeListener.OnShakeListener) ReflectionHelpers.getField(shake, "onShakeListener")).onShake();
        // Runs main-looper work posted up to two seconds ahead before the request is settled.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Server.settle();
        StandInServer.Request sent = last("findstudentmentions");
        assertEquals("c1", sent.param("courseId"));
        // The latitude sent begins with the value from the location property.
        assertTrue(sent.param("latitude"), sent.param("latitude").startsWith("39.99"));
        Intent result = shadowOf(rock).getNextStartedActivity();
        // The uuid sent with the shake is passed on to the result screen, which uses it for its
        // own query.
        assertEquals(sent.param("uuid"), result.getStringExtra("uuid"));

        // Counts for the check-in result, loaded when CallNameResult opens.
        course("querybyuuid", "{\"totalCnt\":\"30\",\"normalCnt\":\"28\",\"absenceCnt\":\"2\",\"registerCnt\":\"1\",\"list\":[]}");
        CallNameResult counts = open(CallNameResult.class, result);
        assertEquals("28", ((TextView) counts.findViewById(R.id.ac_Reported_Number)).getText().toString());
        assertEquals(sent.param("uuid"), last("querybyuuid").param("uuid"));
    }

    /** A roll-call row reused for a student without a last check sends no change for the student it showed before. */
    @Test
    public void reusedRollCallRowSendsNoOtherStudent() {
        // The first student has a lastCheck value and the second has none.
        course("attenceinfo", "{\"list\":[{\"studentName\":\"Li Lei\",\"lastCheck\":\"0\"},{\"studentName\":\"Han Mei\"}]}");
        RockResultListBean result = new RockResultListBean();
        result.setCourseId("c1");
        CallNameInfoMore a = open(CallNameInfoMore.class, new Intent().putExtra("resultList", result));
        ListView list = (ListView) a.findViewById(R.id.listView);
        // Row 0 is built first and then reused as the view for row 1 before its last-check button
        // is clicked.
        View row = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, row, list).findViewById(R.id.call_last_time).performClick();
        Server.settle();
        // EventScheduleTest.count must find no updateAttenceCheck request after the click on the
        // reused row.
        assertEquals(0, EventScheduleTest.count("updateAttenceCheck"));
    }

    /** J12: publishing homework refuses an empty title, then sends title and description and closes. */
    @Test
    public void publishHomework() {
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setCourseId("c1");
        // The reply for the publish request.
        course("addhomework", "\"h1\"");
        TaskPublishActivity a = open(TaskPublishActivity.class, new Intent().putExtra("courseInfo", courseInfo).putExtra("flageoperateType", "LessionInfo"));
        // Completing with an empty title gives soft_writeHomeworkName and sends nothing.
        Server.seen(a.findViewById(R.id.tv_titleComplete)).performClick();
        assertEquals(a.getString(R.string.soft_writeHomeworkName), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_upload_filename)).setText("Exercise 3");
        ((EditText) a.findViewById(R.id.edit_task_describe)).setText("Pages 10-12");
        Server.seen(a.findViewById(R.id.tv_titleComplete)).performClick();
        Server.settle();
        StandInServer.Request sent = last("addhomework");
        assertEquals("Exercise 3", sent.param("title"));
        assertEquals("Pages 10-12", sent.param("description"));
        assertEquals("c1", sent.param("courseId"));
        // Publishing sets RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /** A gallery folder holding one small image file of that name, as the picker screens hand it on. */
    static java.util.ArrayList<GridChildImageBean> folder(String name) throws java.io.IOException {
        java.io.File image = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.nio.file.Files.write(image.toPath(), new byte[]{1, 2, 3});
        GridChildImageBean bean = new GridChildImageBean();
        bean.setImagePath(image.getPath());
        bean.setImageName(image.getName());
        bean.setImageSize("3");
        java.util.ArrayList<GridChildImageBean> folder = new java.util.ArrayList<GridChildImageBean>();
        folder.add(bean);
        return folder;
    }

    /** J12: a photo picked for the homework goes up in the background, the pickers close, and the file is sent with the homework. */
    @Test
    public void homeworkPhotoIsSentWithTheHomework() throws Exception {
        java.util.ArrayList<GridChildImageBean> folder = folder("page1.png");
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setCourseId("c1");
        course("addhomework", "\"h1\"");
        // Uploads go to the YINGZI_ALL_MOBILE2 prefix; downloadPath from this reply is later sent
        // as filePathList.
        SERVER.put("/m/YINGZI_ALL_MOBILE2/upload.json", OK + "{\"fileId\":\"f1\",\"downloadPath\":\"/f/page1.png\"}}");
        TaskPublishActivity a = open(TaskPublishActivity.class, new Intent().putExtra("courseInfo", courseInfo).putExtra("flageoperateType", "LessionInfo"));
        ((EditText) a.findViewById(R.id.edit_upload_filename)).setText("Exercise 4");
        // The upload button opens a chooser dialog, whose album option is found by its text.
        Server.seen(a.findViewById(R.id.button_upload_file)).performClick();
        assertTrue(EventScheduleTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        Intent gallery = shadowOf(a).getNextStartedActivity();
        // GalleryActivity opens from the recorded intent, and GalleryFileActivity gets the same
        // extras plus the one-image folder as "data".
        GalleryActivity folders = open(GalleryActivity.class, gallery);
        GalleryFileActivity files = open(GalleryFileActivity.class, new Intent(gallery).putExtra("data", folder));
        GridView grid = (GridView) files.findViewById(R.id.ac_gallery_child_grid);
        // The checkbox is clicked on a grid cell built from the adapter.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ac_gallery_child_checkbox).performClick();
        files.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        // Completing the pick closes both picker screens once the upload has settled.
        assertTrue(files.isFinishing() && folders.isFinishing());
        Server.seen(a.findViewById(R.id.tv_titleComplete)).performClick();
        Server.settle();
        // The homework request carries the picked file's name and the path returned by the upload.
        assertEquals("page1.png", last("addhomework").param("fileNameList"));
        assertEquals("/f/page1.png", last("addhomework").param("filePathList"));
    }

    /** J9: a teacher's new course needs a school; the school and class picked on their screens are sent with the name and room. */
    @Test
    public void teacherCreatesCourse() {
        course("addteachercourse", "{\"courseId\":\"c9\",\"courseTimeId\":\"t9\"}");
        // Opened from the same timetable cell as the student's course test.
        TeacherCreateLession a = open(TeacherCreateLession.class, new Intent().putExtra("flag", "1").putExtra("weekAndPitch", "3,1,2"));
        // With nothing filled in, the school check fails first with co_schoolbuweikong.
        a.findViewById(R.id.tv_titleCompletetwo).performClick();
        assertEquals(a.getString(R.string.co_schoolbuweikong), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ac_create_school_item).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(SchoolListActivity.class.getName(), pick.getComponent().getClassName());
        ClassSchoolBean school = new ClassSchoolBean();
        school.setSchool("Peking University");
        school.setStatusId("st5");
        // The school is returned with request code 3; its statusId st5 is what is later sent.
        shadowOf(a).receiveResult(pick, 3, new Intent().putExtra("School", school));
        ((EditText) a.findViewById(R.id.ac_create_course)).setText("Optics");
        ((EditText) a.findViewById(R.id.ac_create_classroom)).setText("Room 301");
        a.findViewById(R.id.ac_create_week_item).performClick();
        View weeks = ((PopupWindow) ReflectionHelpers.getField(a, "mpopupWindow")).getContentView();
        weeks.findViewById(R.id.ac_allselect).performClick();
        weeks.findViewById(R.id.dialog_week_choose_text).performClick();
        a.findViewById(R.id.tv_titleCompletetwo).performClick();
        // Once the name, room and weeks are set, the missing class group gives co_banzubuweikong.
        assertEquals(a.getString(R.string.co_banzubuweikong), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ac_create_class_item).performClick();
        pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ClassGroupListActivity.class.getName(), pick.getComponent().getClassName());
        // The class group is returned with request code 1 and its name in "className".
        shadowOf(a).receiveResult(pick, 1, new Intent().putExtra("stringFlag", "1").putExtra("className", "Physics 2"));
        a.findViewById(R.id.tv_titleCompletetwo).performClick();
        Server.settle();
        StandInServer.Request sent = last("addteachercourse");
        assertEquals("Optics", sent.param("courseName"));
        assertEquals("st5", sent.param("statusId"));
        assertEquals("Physics 2", sent.param("classGroup"));
        assertEquals("Room 301", sent.param("classRoom"));
        // The success toast is compared with a literal text, not a string resource.
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
    }

    /** J12: from the event detail's add-resource sheet to the gallery: images picked in a folder need a pick, then go up through the app's background upload with the course; a failed one waits in the upload queue, which sends it again; each one uploaded is confirmed with the event's course (addfile) and the list shows it. */
    @Test
    public void uploadCoursewareImages() throws Exception {
        // Two single-image folders are merged into one folder holding both images.
        java.util.ArrayList<GridChildImageBean> folder = folder("slide1.png");
        folder.addAll(folder("slide2.png"));
        Event event = EventScheduleTest.event("c1", true);
        // The event is built by EventScheduleTest.event for course c1 with schedule type 2.
        event.setScheduleType(2);
        CourseDetailActivity detail = open(CourseDetailActivity.class, CourseDetailActivity.getCourseDetailIntent(RuntimeEnvironment.getApplication(), event));
        detail.findViewById(R.id.img_add_resource).performClick();
        assertTrue(EventScheduleTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery intent carries the course that the upload queue opens with later.
        CourseInfo courseInfo = (CourseInfo) gallery.getSerializableExtra("courseInfo");
        // Every upload is first answered with status 0, so both images fail.
        SERVER.put("/m/YINGZI_ALL_MOBILE2/upload.json", "{\"status\":0,\"msg\":\"busy\"}");
        GalleryFileActivity a = open(GalleryFileActivity.class, new Intent(gallery).putExtra("data", folder));
        // Completing with nothing checked gives soft_seloct_images.
        Server.seen(a.findViewById(R.id.tv_titleComplete)).performClick();
        assertEquals(a.getString(R.string.soft_seloct_images), ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) a.findViewById(R.id.ac_gallery_child_grid);
        // Here the checkboxes of the laid-out grid children are clicked, not views built from the
        // adapter.
        for (int i = 0; i < 2; i++) Server.seen(grid.getChildAt(i).findViewById(R.id.ac_gallery_child_checkbox)).performClick();
        a.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        java.util.List<String> sent = new java.util.ArrayList<String>();
        // Each upload is recorded as "<courseId> <files>", so the assertion checks that both
        // images went up with c1.
        for (StandInServer.Request r : SERVER.requests()) if (r.path.endsWith("/upload.json")) sent.add(r.param("courseId") + " " + r.files);
        assertTrue(sent.toString(), sent.contains("c1 [slide1.png]") && sent.contains("c1 [slide2.png]"));
        // From now on uploads succeed, and every successful upload returns fileId f1.
        SERVER.put("/m/YINGZI_ALL_MOBILE2/upload.json", OK + "{\"fileId\":\"f1\",\"downloadPath\":\"/f/slide1.png\"}}");
        course("addfile", "{}");
        course("task", "{\"list\":[{\"id\":\"f1\",\"fileName\":\"slide1.png\"},{\"id\":\"f2\",\"fileName\":\"slide2.png\"}]}");
        // Built without open(), so the queued files can be checked before settle() resends them.
        CoursewareUpLoadActivity queue = Robolectric.buildActivity(CoursewareUpLoadActivity.class,
                new Intent().putExtra("courseInfo", courseInfo)).setup().get();
        assertTrue(rows((ListView) queue.findViewById(R.id.ac_file_upload_lv)).contains("slide1.png"));
        Server.settle();
        // Four uploads in all: the two that failed and the two the queue sent again.
        assertEquals(4, SERVER.requests().stream().filter(r -> r.path.endsWith("/upload.json")).count());
        // The last refresh_file_kejian broadcast with refreshType "1" is kept; if none is found,
        // the next line fails on null.
        Intent done = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("refresh_file_kejian".equals(i.getAction()) && "1".equals(i.getStringExtra("refreshType"))) done = i;
        }
        assertEquals("f1", ((FilesBrowseBean) done.getSerializableExtra("opBean")).getFileId());
        java.util.List<String> added = new java.util.ArrayList<String>();
        for (StandInServer.Request r : SERVER.requests()) if (r.path.endsWith("/addfile.json")) added.add(r.param("courseId") + " " + r.param("fileName"));
        // Each of the two uploaded images is confirmed once through addfile with the course id.
        assertEquals(2, added.size());
        assertTrue(added.toString(), added.contains("c1 slide1.png") && added.contains("c1 slide2.png"));
        // The detail screen's resource fragment view is read as a list and must show both files
        // from the task reply.
        String shown = rows((ListView) detail.getScheduleResourceFragment().getView());
        assertTrue(shown, shown.contains("slide1.png") && shown.contains("slide2.png"));
    }

    /** J12: a homework video opens in the player with its name, and the player is given the file's address. */
    @Test
    public void playVideo() {
        // Opened only with the name, address and file id extras.
        VideoPlayingActivity a = open(VideoPlayingActivity.class, new Intent().putExtra("resourceName", "Lecture 1.mp4")
                .putExtra("url", "http://files.test/lecture1.mp4").putExtra("fileId", "f2"));
        assertEquals("Lecture 1.mp4", ((TextView) a.findViewById(R.id.tv_titleName)).getText().toString());
        // The video path given to the VideoView is the url extra as passed.
        assertEquals("http://files.test/lecture1.mp4", shadowOf((VideoView) a.findViewById(R.id.ac_videoView)).getVideoPath());
    }

    /**
     * Returns the latest request whose path ends with "/<endpoint>.json", so "addfile" does not
     * match "/upload.json". If none is found, the test fails and the message lists all recorded
     * requests.
     */
    public static StandInServer.Request last(String endpoint) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : SERVER.requests()) if (r.path.endsWith("/" + endpoint + ".json")) found = r;
        assertNotNull(endpoint + " not sent: " + SERVER.requests(), found);
        return found;
    }
}
