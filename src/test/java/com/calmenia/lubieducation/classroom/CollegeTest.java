/*
 * Drives the college screens under Robolectric: the list of one's tutors, a tutor's page and class
 * list, a tutor managing his classes, class and open-class details, the portal WebView and the
 * tutor search. Tests register JSON answers by request path on Server.SERVER, build a screen
 * (often from the Intent the previous screen started), call Server.settle(), and then check views,
 * toasts, dialogs and the recorded requests through last() and count(). The path prefix L, last(),
 * role() and host() come from CourseTest, so both classes read the same request record and the
 * same stored user profile. Paging is driven through loadMore() and tutors().
 */
package com.calmenia.lubieducation.classroom;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import android.webkit.WebView;

import com.welrotor.StoneCollegeActivity;
import com.welrotor.StudentResumeManagerActivity;
import com.welrotor.TeacherResumeManagerActivity;
import com.welrotor.fragment.ColleageTabTurtorFragment;
import com.welrotor.ui.CollegeClassDetailActivity;
import com.welrotor.ui.CollegeSearchActivity;
import com.welrotor.ui.ForumDetailActivity;
import com.welrotor.ui.CollegeTurtorDetailActivity;
import com.welrotor.ui.MyTurtorActivity;
import com.welrotor.ui.TurtorClsManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.StandInServer;

import static com.calmenia.lubieducation.classroom.CourseTest.L;
import static com.calmenia.lubieducation.classroom.CourseTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J9 (the college's tutors and their classes) and J10 (the college portal). */
@RunWith(RobolectricTestRunner.class)
public class CollegeTest {

    @Before
    public void setUp() {
        // Clearing before signing in drops answers and recorded requests left by an earlier test,
        // so last() and count() see only this test's calls. User "8" is also the userId that the
        // tutor answer in tutorDissolvesAClassOfHisAfterConfirming matches.
        Server.SERVER.clear();
        Server.signIn("8");
    }

    /**
     * Class detail answer shared by two tests: class g1 owned by user t9, with no videos and
     * exactly one file. That file is the row at position 0 that
     * onlyConsultantsLecturersAndTutorsMayJoinAClass taps.
     */
    private static final String CLASS = "{\"status\":1,\"data\":{\"id\":\"g1\",\"courseName\":\"Wealth 101\","
            + "\"userId\":\"t9\",\"content\":\"About money\",\"video\":[],\"file\":[{\"id\":\"f1\",\"fileName\":\"a.doc\","
            + "\"fileUrl\":\"http://files.test/a.doc\"}]}}";

    /**
     * Walks from the list of one's tutors to joining a class. Each screen is built from the Intent
     * the previous one started, so the extras handed along are tested together with each screen's
     * own requests.
     */
    @Test
    public void myTutorsOpenTheTutorAndHisClass() {
        // Stores role code 10 for the signed-in user before any screen reads it.
        CourseTest.role("10");
        Server.SERVER.put(L + "tutorInfo/queryMyTutorInfo.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},"
                + "\"data\":{\"list\":[{\"id\":\"t9\",\"tutorName\":\"Lee\",\"direData\":[\"Finance\"]}]}}");
        Server.SERVER.put(L + "tutorInfo/queryTutorInfoById.json", "{\"status\":1,\"data\":{\"userId\":\"t9\",\"tutorName\":\"Lee\",\"direData\":[\"Finance\"],\"data\":[]}}");
        Server.SERVER.put(L + "courseOnline/selectByIdOnlineCircle.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},"
                + "\"data\":{\"list\":[{\"id\":\"g1\",\"courseName\":\"Wealth 101\",\"type\":\"0\"}]}}");
        Server.SERVER.put(L + "courseOnline/selectByIdCourseInfo.json", CLASS);
        MyTurtorActivity mine = Robolectric.buildActivity(MyTurtorActivity.class).setup().get();
        Server.settle();
        ListView tutors = mine.findViewById(R.id.ac_listview_turtor);
        assertEquals(1, tutors.getAdapter().getCount());
        // A null view at position 0 still fires the list's item listener for the single tutor row,
        // which must put the tutor id t9 in the "id" extra.
        tutors.performItemClick(null, 0, 0);
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals("t9", next.getStringExtra("id"));

        CollegeTurtorDetailActivity tutor = Robolectric.buildActivity(CollegeTurtorDetailActivity.class, next).setup().get();
        Server.settle();
        // The tutor screen must ask for that tutor's classes, with tutorId taken from the incoming
        // id extra.
        assertEquals("t9", last(L + "courseOnline/selectByIdOnlineCircle.json").param("tutorId"));
        ListView classes = tutor.findViewById(R.id.ac_listview_turtor);
        assertEquals(1, classes.getAdapter().getCount());
        classes.performItemClick(null, 0, 0);
        next = shadowOf(tutor).getNextStartedActivity();
        assertEquals(CollegeClassDetailActivity.class.getName(), next.getComponent().getClassName());

        CollegeClassDetailActivity detail = Robolectric.buildActivity(CollegeClassDetailActivity.class, next).setup().get();
        Server.settle();
        assertEquals("g1", last(L + "courseOnline/selectByIdCourseInfo.json").param("id"));
        View join = detail.findViewById(R.id.tvAddCourse);
        assertEquals(View.VISIBLE, join.getVisibility());
        Server.SERVER.put(L + "courseOnline/applyJoinCollegeCourse.json", "{\"status\":1}");
        // Joining sends the class id as courseId. After the status-1 answer the join button is
        // expected to go from VISIBLE to GONE.
        join.performClick();
        Server.settle();
        assertEquals("g1", last(L + "courseOnline/applyJoinCollegeCourse.json").param("courseId"));
        assertEquals(View.GONE, join.getVisibility());
    }

    /**
     * A direction list holding only an empty string must render tv_teachStage as empty text rather
     * than as a separator with nothing around it.
     */
    @Test
    public void aTutorWithOneEmptyDirectionShowsNoLoneComma() {
        Server.SERVER.put(L + "tutorInfo/queryTutorInfoById.json", "{\"status\":1,\"data\":{\"userId\":\"t9\",\"direData\":[\"\"],\"data\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeTurtorDetailActivity.class).putExtra("id", "t9");
        CollegeTurtorDetailActivity tutor = Robolectric.buildActivity(CollegeTurtorDetailActivity.class, intent).setup().get();
        Server.settle();
        assertEquals("", ((TextView) tutor.findViewById(R.id.tv_teachStage)).getText().toString());
    }

    @Test
    public void tutorDissolvesAClassOfHisAfterConfirming() {
        Server.SERVER.put(L + "courseOnline/selectByIdOnlineCircle.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},"
                + "\"data\":{\"list\":[{\"id\":\"g1\",\"courseName\":\"Wealth 101\",\"type\":\"0\"}]}}");
        // The tutor answer's userId "8" equals the user signed in by setUp, while the id extra is
        // t9. In this case the manage button is expected to be visible.
        Server.SERVER.put(L + "tutorInfo/queryTutorInfoById.json", "{\"status\":1,\"data\":{\"userId\":\"8\",\"tutorName\":\"Lee\",\"data\":[]}}");
        Server.SERVER.put(L + "courseOnline/updateOnline.json", "{\"status\":1}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeTurtorDetailActivity.class).putExtra("id", "t9");
        CollegeTurtorDetailActivity own = Robolectric.buildActivity(CollegeTurtorDetailActivity.class, intent).setup().get();
        Server.settle();
        View manageButton = own.findViewById(R.id.tvManage);
        assertEquals(View.VISIBLE, manageButton.getVisibility());
        manageButton.performClick();
        TurtorClsManageActivity manage = Robolectric.buildActivity(TurtorClsManageActivity.class,
                shadowOf(own).getNextStartedActivity()).setup().get();
        Server.settle();
        // The manage screen asks for classes with tutorId t9 from the id extra, not with the
        // userId 8 from the tutor answer.
        assertEquals("t9", last(L + "courseOnline/selectByIdOnlineCircle.json").param("tutorId"));
        ListView classes = manage.findViewById(R.id.ac_listview_turtor);
        // getView with a null convertView inflates row 0 outside any layout pass, so its name can
        // be read and its delete button clicked directly.
        View row = classes.getAdapter().getView(0, null, classes);
        assertEquals("Wealth 101", ((TextView) row.findViewById(R.id.tv_className)).getText().toString());
        row.findViewById(R.id.tvDelete).performClick();
        ArrayList<View> ok = new ArrayList<View>();
        // findViewsWithText matches by case-insensitive containment, so the loop below clicks only
        // views whose text equals the label exactly.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        for (View v : ok) {
            if ("确定".equals(((TextView) v).getText().toString())) v.performClick();
        }
        Server.settle();
        // Confirming sends the class id g1 as the id parameter to updateOnline and shows the toast
        // text asserted next.
        assertEquals("g1", last(L + "courseOnline/updateOnline.json").param("id"));
        assertEquals("班级已解散", ShadowToast.getTextOfLatestToast());
        // Three class-list requests in all. The tutor screen makes one, as the first test shows,
        // and the manage screen makes one, as line-by-line checks above show. The third is the
        // reload after the dissolve.
        assertEquals(3, count(L + "courseOnline/selectByIdOnlineCircle.json"));
    }

    /**
     * Compares each recorded path with equals, so only exact matches are counted. The result is
     * zero when the path was never requested since the last clear.
     */
    private static int count(String path) {
        int n = 0;
        for (StandInServer.Request r : Server.SERVER.requests()) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }

    @Test
    public void portalLoadsTheCollegePageAndItsBridgeOpensAResume() throws Exception {
        StoneCollegeActivity portal = Robolectric.buildActivity(StoneCollegeActivity.class).setup().get();
        // mWebView is private, so it is read by reflection. If the field is renamed,
        // getDeclaredField throws NoSuchFieldException and the test fails before any assert.
        java.lang.reflect.Field field = StoneCollegeActivity.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        WebView web = (WebView) field.get(portal);
        // The WebView shadow records the last loadUrl. The portal must load index.html under
        // /m/STONE_PREFIX on the server base.
        assertEquals(Server.SERVER.base() + "/m/STONE_PREFIX/index.html", shadowOf(web).getLastLoadedUrl());

        // The JavaScript bridge is looked up by the name "callBack" it was added under.
        // setAccessible lets invoke reach openPage even when the bridge's class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("callBack");
        java.lang.reflect.Method open = bridge.getClass().getMethod("openPage", String.class);
        open.setAccessible(true);
        // A JSON argument with type "3" must start the student resume screen. The empty string
        // passed next must start the teacher resume screen.
        open.invoke(bridge, "{\"type\":\"3\",\"guideId\":\"g7\"}");
        Intent next = shadowOf(portal).getNextStartedActivity();
        assertEquals(StudentResumeManagerActivity.class.getName(), next.getComponent().getClassName());
        open.invoke(bridge, "");
        assertEquals(TeacherResumeManagerActivity.class.getName(),
                shadowOf(portal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVolumeKeyLeavesThePortalOpen() {
        StoneCollegeActivity portal = Robolectric.buildActivity(StoneCollegeActivity.class).setup().get();
        // A volume key must leave the portal running. The back key that follows must finish it.
        portal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(portal.isFinishing());
        portal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(portal.isFinishing());
    }

    @Test
    public void theTutorTabAsksForTheTermReturnedBySearch() {
        ColleageTabTurtorFragment tab = new ColleageTabTurtorFragment();
        // host adds the fragment to a bare FragmentActivity. The result is then handed to
        // onActivityResult directly, with the same request and result codes the fragment checks.
        CourseTest.host(tab);
        tab.onActivityResult(ColleageTabTurtorFragment.SEARCH_REQUEST_CODE, ColleageTabTurtorFragment.SEARCH_RESULT_CODE,
                new Intent().putExtra("field", "Lee")); // as the search screen hands it back
        Server.settle();
        // The tutor list request must carry the returned term as its field parameter.
        assertEquals("Lee", last(L + "tutorInfo/queryTutorInfoAll.json").param("field"));
    }

    @Test
    public void openClassIsFreeOnceForPartnersAndPaidForByOthers() {
        // The forum answer, with isFirstBuyCourse "0" and tutorPrice "30", is the same for both
        // users below. Only the stored role differs between the two halves.
        Server.SERVER.put(L + "courseOnline/queryByIdForumInfo.json", "{\"status\":1,\"data\":{\"isFirstBuyCourse\":\"0\","
                + "\"forumInfo\":{\"courseName\":\"Open talk\",\"tutorId\":\"t9\",\"tutorPrice\":\"30\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class).putExtra("id", "f1");
        // With role code 1000 the buy button must send purchaseForum, with the forum id f1 from
        // the intent as goodsId.
        CourseTest.role("1000");
        ForumDetailActivity forum = Robolectric.buildActivity(ForumDetailActivity.class, intent).setup().get();
        Server.settle();
        assertEquals("课程名称：Open talk", ((TextView) forum.findViewById(R.id.tvCourseName)).getText().toString());
        forum.findViewById(R.id.btnBuy).performClick();
        Server.settle();
        assertEquals("f1", last(L + "courseOnline/purchaseForum.json").param("goodsId"));

        // clear drops both answers and recorded requests. The answer is therefore put again, and
        // the assertNull below sees only the second screen's calls.
        Server.SERVER.clear();
        Server.SERVER.put(L + "courseOnline/queryByIdForumInfo.json", "{\"status\":1,\"data\":{\"isFirstBuyCourse\":\"0\","
                + "\"forumInfo\":{\"courseName\":\"Open talk\",\"tutorId\":\"t9\",\"tutorPrice\":\"30\"}}}");
        // With role code 0 the same tap must send no purchase and show a dialog instead.
        CourseTest.role("0");
        forum = Robolectric.buildActivity(ForumDetailActivity.class, intent).setup().get();
        Server.settle();
        forum.findViewById(R.id.btnBuy).performClick();
        Server.settle();
        assertNull(last(L + "courseOnline/purchaseForum.json"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecycledLecturerRowShowsNoPriceOfTheRowBefore() {
        // Lecturer a has a price and a city; lecturer b has neither.
        Server.SERVER.put(L + "courseOnline/queryByIdForumInfo.json", "{\"status\":1,\"data\":{\"forumInfo\":{\"courseName\":\"Talk\"},"
                + "\"lecturerList\":[{\"lecturerId\":\"a\",\"lecturerPrice\":\"30\",\"city\":\"Wuhan\"},{\"lecturerId\":\"b\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class).putExtra("id", "f1");
        ForumDetailActivity forum = Robolectric.buildActivity(ForumDetailActivity.class, intent).setup().get();
        Server.settle();
        ListView list = forum.findViewById(R.id.ac_listview_lectutor);
        // Row 0's view is passed as convertView for row 1, so the adapter reuses it. The asserts
        // fail if fields that b lacks keep a's price 30 or city.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tvTutorCity)).getText().toString());
    }

    @Test
    public void onlyConsultantsLecturersAndTutorsMayJoinAClass() {
        // With role code 0 the join button must stay hidden while the content is shown.
        CourseTest.role("0");
        Server.SERVER.put(L + "courseOnline/selectByIdCourseInfo.json", CLASS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeClassDetailActivity.class)
                .putExtra("id", "g1").putExtra("type", "0");
        CollegeClassDetailActivity detail = Robolectric.buildActivity(CollegeClassDetailActivity.class, intent).setup().get();
        Server.settle();
        assertEquals(View.GONE, detail.findViewById(R.id.tvAddCourse).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvContent).getVisibility());

        // a plain user is refused the class's file: asked to become a member, and no view is counted
        ListView files = detail.findViewById(R.id.resourcelistView);
        files.performItemClick(null, 0, 0);
        Server.settle();
        ArrayList<View> prompt = new ArrayList<View>();
        // The prompt is found by the full text of R.string.relativeresource_msg in the latest
        // dialog's decor view, and exactly one match is required.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(prompt,
                detail.getString(R.string.relativeresource_msg), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, prompt.size());
        assertNull(last(L + "courseOnline/updateResourcesNumber.json"));
    }

    /**
     * Builds one page holding a single row with the given id. pageCount 2 means that page 1 leaves
     * another page to load, which the load-more tests below rely on. The same shape serves as a
     * tutor list or a class list, depending on the path it is put for.
     */
    private static String tutors(int page, String id) {
        return "{\"status\":1,\"page\":{\"pageNo\":" + page + ",\"pageCount\":2},\"data\":{\"list\":[{\"id\":\"" + id + "\",\"direData\":[]}]}}";
    }

    /**
     * Calls the layout's private listener directly instead of simulating a drag, then settles. The
     * screen must have set the listener first; otherwise the call on the null field throws
     * NullPointerException.
     */
    private static void loadMore(PullToRefreshLayout layout) throws Exception {
        java.lang.reflect.Field field = PullToRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((PullToRefreshLayout.OnRefreshListener) field.get(layout)).onLoadMore(layout);
        Server.settle();
    }

    @Test
    public void myTutorsKeepTheirRowsWhenTheNextPageFails() throws Exception {
        Server.SERVER.put(L + "tutorInfo/queryMyTutorInfo.json", tutors(1, "t1"));
        MyTurtorActivity mine = Robolectric.buildActivity(MyTurtorActivity.class).setup().get();
        Server.settle();
        // Page 2 is answered with status 0. The test expects pageIndex "2" to be sent and the one
        // row from page 1 to be kept.
        Server.SERVER.put(L + "tutorInfo/queryMyTutorInfo.json", "{\"status\":0,\"msg\":\"busy\"}");
        loadMore((PullToRefreshLayout) mine.findViewById(R.id.refresh_view_turtor));
        assertEquals("2", last(L + "tutorInfo/queryMyTutorInfo.json").param("pageIndex"));
        assertEquals(1, ((ListView) mine.findViewById(R.id.ac_listview_turtor)).getAdapter().getCount());
    }

    @Test
    public void aTutorWithoutDetailsStillShowsHisClasses() {
        // The tutor details fail with status 0 and null data. The class list request must still
        // fill the list.
        Server.SERVER.put(L + "tutorInfo/queryTutorInfoById.json", "{\"status\":0,\"msg\":\"none\",\"data\":null}");
        Server.SERVER.put(L + "courseOnline/selectByIdOnlineCircle.json", tutors(1, "g1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeTurtorDetailActivity.class).putExtra("id", "t9");
        CollegeTurtorDetailActivity tutor = Robolectric.buildActivity(CollegeTurtorDetailActivity.class, intent).setup().get();
        Server.settle();
        assertEquals(1, ((ListView) tutor.findViewById(R.id.ac_listview_turtor)).getAdapter().getCount());
    }

    @Test
    public void returningToATutorShowsEachClassOnce() throws Exception {
        Server.SERVER.put(L + "courseOnline/selectByIdOnlineCircle.json", tutors(1, "g1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeTurtorDetailActivity.class).putExtra("id", "t9");
        org.robolectric.android.controller.ActivityController<CollegeTurtorDetailActivity> screen =
                Robolectric.buildActivity(CollegeTurtorDetailActivity.class, intent).setup();
        Server.settle();
        // Page 2 brings class g2. After pause and resume the screen must reload from pageIndex 1
        // and replace the rows; if the reload appended to the rows already loaded, the count would
        // be above 1.
        Server.SERVER.put(L + "courseOnline/selectByIdOnlineCircle.json", tutors(2, "g2"));
        loadMore((PullToRefreshLayout) screen.get().findViewById(R.id.refresh_view_turtor));
        Server.SERVER.put(L + "courseOnline/selectByIdOnlineCircle.json", tutors(1, "g1"));
        screen.pause().resume();
        Server.settle();
        assertEquals("1", last(L + "courseOnline/selectByIdOnlineCircle.json").param("pageIndex"));
        assertEquals(1, ((ListView) screen.get().findViewById(R.id.ac_listview_turtor)).getAdapter().getCount());
    }

    @Test
    public void tappingTheTutorBeforeTheClassArrivesDoesNothing() {
        Server.SERVER.put(L + "courseOnline/selectByIdCourseInfo.json", "{\"status\":0,\"msg\":\"busy\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeClassDetailActivity.class).putExtra("id", "g1");
        CollegeClassDetailActivity detail = Robolectric.buildActivity(CollegeClassDetailActivity.class, intent).setup().get();
        // The class request fails, and the tutor row is tapped before settle. No activity may
        // start while no class data has loaded.
        detail.findViewById(R.id.moreRe).performClick();
        Server.settle();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void openClassShowsItsPersonCountAndItsPhoneWaitsForTheDetails() {
        Server.SERVER.put(L + "courseOnline/queryByIdForumInfo.json", "{\"status\":0,\"msg\":\"busy\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class).putExtra("id", "f1");
        // CALL_PHONE is granted before the screen starts. With the details request failed, the
        // test checks only that tapping the phone throws nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ForumDetailActivity forum = Robolectric.buildActivity(ForumDetailActivity.class, intent).setup().get();
        forum.findViewById(R.id.tvServicePhone).performClick();
        Server.settle();

        // A second screen built from the same intent receives lecturerNumber "3". It must show
        // that count followed by its unit text in tvPersonNum.
        Server.SERVER.put(L + "courseOnline/queryByIdForumInfo.json", "{\"status\":1,\"data\":{\"lecturerNumber\":\"3\","
                + "\"forumInfo\":{\"courseName\":\"Open talk\"}}}");
        forum = Robolectric.buildActivity(ForumDetailActivity.class, intent).setup().get();
        Server.settle();
        assertEquals("3人", ((TextView) forum.findViewById(R.id.tvPersonNum)).getText().toString());
    }

    @Test
    public void aNewSearchTermStartsAtTheFirstPage() throws Exception {
        // With type "1" the search screen queries queryTutorInfoAll, the path answered here.
        Server.SERVER.put(L + "tutorInfo/queryTutorInfoAll.json", tutors(1, "t1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeSearchActivity.class).putExtra("type", "1");
        CollegeSearchActivity search = Robolectric.buildActivity(CollegeSearchActivity.class, intent).setup().get();
        EditText field = search.findViewById(R.id.editSearch);
        // Setting the text is enough to start a query; no button is pressed.
        field.setText("Lee");
        Server.settle();
        Server.SERVER.put(L + "tutorInfo/queryTutorInfoAll.json", tutors(2, "t2"));
        loadMore((PullToRefreshLayout) search.findViewById(R.id.refresh_view_trade));
        // Changing the term after page 2 has loaded must restart at pageIndex 1, carrying the new
        // field.
        field.setText("Wang");
        Server.settle();
        assertEquals("1", last(L + "tutorInfo/queryTutorInfoAll.json").param("pageIndex"));
        assertEquals("Wang", last(L + "tutorInfo/queryTutorInfoAll.json").param("field"));
    }
}
