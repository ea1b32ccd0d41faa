/*
 * Tests the home lesson grid and holds shared helpers that other tests use to start the home
 * shell. lessons(n) builds a lesson answer, seedShell answers what the tabs request, and open sets
 * guest or signed-in preferences and the homeUrl before building MainActivity and settling. A
 * signed-in home uses user 8 and child 5, while a guest may play four distinct lessons before a
 * sign-in dialog appears. Later tests cover favouriting, pinning, removing parent-chosen and
 * recommended lessons, the empty page and two quick removals.
 */
package com.calmenia.lubieducation.baby;

import static com.calmenia.lubieducation.baby.LoginTest.LB;
import static com.calmenia.lubieducation.baby.LoginTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calmenia.lubieducation.LoginActivity;
import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.mediaplayer.VideoActivity;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: the home lessons of the signed-in child or of a guest, with the guest limit of 4 lessons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static String lessons(int n) {
        StringBuilder sb = new StringBuilder("{\"success\":\"1\",\"LessonForm\":{\"isNewLesson\":\"0\",\"adviertises\":[],"
                + "\"lessonDtos\":[{\"isModifyPassword\":\"0\",\"lesson\":[");
        for (int i = 1; i <= n; i++) {
            // The comma goes before every lesson but the first, so the array stays valid JSON.
            sb.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"Lesson ").append(i)
                    .append("\",\"content\":\"http://v/").append(i).append(".mp4\",\"favoriteFlag\":\"0\",\"createTime\":\"2020-01-01 10:00:00\"}");
        }
        return sb.append("]}]}}").toString();
    }

    /** What the five tabs ask for when the shell opens. */
    static void seedShell() {
        // Each answer carries only the fields the tabs need, with empty year and exam lists.
        Server.SERVER.put(LB + "contentAcrticle.action", "{\"success\":\"1\",\"AcrticleDto\":{\"name\":\"Tom\",\"age\":\"3\","
                + "\"gender\":\"1\",\"years\":[]}}");
        Server.SERVER.put(LB + "sortShows.action", "{\"ShowBean\":{}}");
        Server.SERVER.put(LB + "getExam.action", "{\"ExamDto\":{\"age\":\"3\",\"isExam\":\"0\",\"examList\":[]}}");
    }

    /**
     * Seeds the tabs and then opens the shell; tests that put their own tab answers call open
     * directly.
     */
    static MainActivity home(boolean guest, String page, int n) {
        seedShell();
        return open(guest, page, n);
    }

    /** Opens the shell without seeding the tabs' answers (n < 0: nor the lessons). */
    static MainActivity open(boolean guest, String page, int n) {
        // A negative n leaves any lesson answer the caller already put for page untouched.
        if (n >= 0) {
            Server.SERVER.put(LB + page, lessons(n));
        }
        BaseApplication c = (BaseApplication) BaseApplication.getContext();
        SharePreferenceUtils.putIsSkip(c, guest);
        // Guests get empty user and child ids; signed-in runs use user 8 and child 5, which the
        // tests check on requests.
        SharePreferenceUtils.putUserId(c, guest ? "" : "8");
        SharePreferenceUtils.putNowBabyId(c, guest ? "" : "5");
        // Only the signed-in homeUrl carries childId=5; the guest one has no query.
        SharePreferenceUtils.putString(c, "homeUrl", "http://203.0.113.10:8080" + LB + page + (guest ? "" : "?childId=5"));
        // The shell is built only after all preferences are written, since it reads them while
        // starting.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.settle();
        return a;
    }

    static GridView grid(MainActivity a) {
        return (GridView) a.findViewById(R.id.content_view);
    }

    @Test
    public void signedInChildSeesItsLessons() {
        MainActivity a = home(false, "customerLessonContent.action", 3);
        assertEquals("5", last(LB + "customerLessonContent.action").param("childId"));
        // The first load asks for page 0.
        assertEquals("0", last(LB + "customerLessonContent.action").param("pageNum"));
        GridView g = grid(a);
        assertEquals(3, g.getAdapter().getCount());
        View row = g.getAdapter().getView(1, null, g);
        assertEquals("Lesson 2", ((TextView) row.findViewById(R.id.tv_course_des)).getText().toString());
        // Playing a lesson starts VideoActivity.
        row.findViewById(R.id.iv_btn_play).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void guestMayPlayFourLessonsThenIsAskedToSignIn() {
        // Five lessons, so the fifth is the first beyond the guest limit of four.
        MainActivity a = home(true, "skiperLessonContent.action", 5);
        GridView g = grid(a);
        for (int i = 0; i < 4; i++) {
            g.getAdapter().getView(i, null, g).findViewById(R.id.iv_btn_play).performClick();
            assertEquals(VideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // Lesson 1 was already played, so playing it again still starts the video.
        g.getAdapter().getView(0, null, g).findViewById(R.id.iv_btn_play).performClick();
        // replaying a lesson already seen does not count
        assertEquals(VideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        g.getAdapter().getView(4, null, g).findViewById(R.id.iv_btn_play).performClick();
        // The fifth new lesson starts nothing and a sign-in dialog is shown instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        android.app.Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        // Choosing btn_skip_yes in the dialog leads to the login page.
        login.findViewById(R.id.btn_skip_yes).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lessonsAreFavouritedPinnedAndRemoved() {
        Server.SERVER.put(LB + "addLessonFavorite.action", "{\"success\":\"1\"}");
        Server.SERVER.put(LB + "topCustLesson.action", "{\"success\":\"1\"}");
        Server.SERVER.put(LB + "deleteCustLesson.action", "{\"success\":\"1\"}");
        Server.SERVER.put(LB + "ignoreCustLesson.action", "{\"success\":\"1\"}");
        HomeTest.seedShell();
        // lesson 1 was chosen by the parent, the others are recommended
        Server.SERVER.put(LB + "customerLessonContent.action", lessons(3).replaceFirst("\"favoriteFlag\"", "\"custSel\":\"1\",\"favoriteFlag\""));
        MainActivity a = open(false, "customerLessonContent.action", -1);
        GridView g = grid(a);
        g.getAdapter().getView(1, null, g).findViewById(R.id.iv_course_like).performClick();
        Server.settle();
        assertEquals("2", last(LB + "addLessonFavorite.action").param("lessonId"));
        // Pinning lesson 2, which has no custSel, is refused with the "recommended resource,
        // cannot be changed" toast.
        g.getAdapter().getView(1, null, g).findViewById(R.id.iv_zhiding_course).performClick();
        assertEquals("推荐资源，不允许修改！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        g.getAdapter().getView(0, null, g).findViewById(R.id.iv_zhiding_course).performClick();
        Server.settle();
        assertEquals("1", last(LB + "topCustLesson.action").param("lessonId"));
        // Removing lesson 3, which has no custSel, is expected to send ignoreCustLesson, and the
        // grid drops from 3 rows to 2.
        g.getAdapter().getView(2, null, g).findViewById(R.id.iv_del_course).performClick();
        Server.settle();
        assertEquals("3", last(LB + "ignoreCustLesson.action").param("lessonId"));
        assertEquals(2, g.getAdapter().getCount());
    }

    @Test
    public void aChildWithNoLessonsAndNoAdvertsSeesTheEmptyPage() {
        seedShell();
        // One lesson group with an empty lesson array and no adviertises field shows the empty
        // home page.
        Server.SERVER.put(LB + "customerLessonContent.action", "{\"success\":\"1\",\"LessonForm\":{\"lessonDtos\":[{\"lesson\":[]}]}}");
        MainActivity a = open(false, "customerLessonContent.action", -1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_defaultPage).getVisibility());
    }

    @Test
    public void twoLessonsRemovedBeforeTheFirstAnswerLeaveTheOther() {
        Server.SERVER.put(LB + "deleteCustLesson.action", "{\"success\":\"1\"}");
        HomeTest.seedShell();
        // all three lessons were chosen by the parent
        Server.SERVER.put(LB + "customerLessonContent.action", lessons(3).replace("\"favoriteFlag\"", "\"custSel\":\"1\",\"favoriteFlag\""));
        MainActivity a = open(false, "customerLessonContent.action", -1);
        GridView g = grid(a);
        g.getAdapter().getView(1, null, g).findViewById(R.id.iv_del_course).performClick();
        // The second removal is clicked before the first answer settles, still at position 2, so
        // lesson 3 is sent last and only lesson 1 must remain.
        g.getAdapter().getView(2, null, g).findViewById(R.id.iv_del_course).performClick();
        Server.settle();
        assertEquals("3", last(LB + "deleteCustLesson.action").param("lessonId"));
        assertEquals(1, g.getAdapter().getCount());
        assertEquals("Lesson 1", ((TextView) g.getAdapter().getView(0, null, g).findViewById(R.id.tv_course_des)).getText().toString());
    }
}
