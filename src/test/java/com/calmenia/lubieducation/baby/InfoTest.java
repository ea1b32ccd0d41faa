/*
 * Robolectric tests for the information tab of the home screen: the news list and its article
 * page, the comment box, row reuse in the news list, the age quiz and the growth helper. Each test
 * queues JSON answers on Server.SERVER for the paths it needs and drives the screen by clicks. It
 * calls Server.settle after every step that talks to the server, then checks the recorded requests
 * through LoginTest.last and the text on screen. info opens the home screen on this tab, and page
 * reads the fragment currently shown in its pager.
 */
package com.calmenia.lubieducation.baby;

import static com.calmenia.lubieducation.baby.LoginTest.LB;
import static com.calmenia.lubieducation.baby.LoginTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.fragment.InformationFMZS;
import com.calmenia.lubieducation.fragment.InformationJYZX;
import com.calmenia.lubieducation.fragment.InformationJYZXDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** Job 12: education news, the article and its comments; the info tabs open their own pages. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Opens the home screen with HomeTest.open and switches to the information tab. settle runs
     * after the click so the first page's request is answered before a test reads its view.
     */
    static MainActivity info() {
        MainActivity a = HomeTest.open(false, "customerLessonContent.action", 1);
        a.findViewById(R.id.main_tab_info).performClick();
        Server.settle();
        return a;
    }

    /**
     * Asks the pager's adapter for the item at the current position. Tests call getView on the
     * result, so they rely on getItem handing back the fragment already on screen; a fresh,
     * unattached fragment would give a null view.
     */
    static Fragment page(MainActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.information_viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    @Test
    public void tabsOpenTheirPagesAndNewsArticlesTakeComments() {
        HomeTest.seedShell();
        // Two news items are queued. The second, id 32 with no comments, is the one the test
        // opens, so its row and detail page can be told apart from the first.
        Server.SERVER.put(LB + "getEducInfo.action", "{\"success\":\"1\",\"EducationInfoList\":[{\"id\":\"31\",\"name\":\"Sleep well\","
                + "\"contentStr\":\"text\",\"comments\":\"2\",\"creTime\":\"2024-05-01\"},{\"id\":\"32\",\"name\":\"Eat well\","
                + "\"contentStr\":\"text\",\"comments\":\"0\",\"creTime\":\"2024-05-02\"}]}");
        MainActivity a = info();
        // Only the class of the page is checked here, so no settle is needed after this tab click.
        a.findViewById(R.id.information_fmzs).performClick();
        assertTrue(page(a) instanceof InformationFMZS);
        a.findViewById(R.id.information_jyzx).performClick();
        // Switching to the news tab sends getEducInfo, and settle runs before the list is read so
        // the adapter holds both items.
        Server.settle();
        Fragment news = page(a);
        assertTrue(news instanceof InformationJYZX);
        ListView list = (ListView) news.getView().findViewById(R.id.information_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Builds a fresh row for position 1 with no view to reuse. This same row object is checked
        // again at the end, after the article gains a comment.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Eat well", ((TextView) row.findViewById(R.id.information_jyzx_list_item_title)).getText().toString());
        row.findViewById(R.id.information_jyzx_all_layout).performClick();
        // The intent is read from the application's shadow. Its id extra carries the tapped item's
        // id, 32, not the position 1.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InformationJYZXDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("32", open.getStringExtra("id"));
        // The article, comment and favourite answers are queued before the detail activity is
        // built, because the page asks for the article as it starts.
        Server.SERVER.put(LB + "getByIdEducInfo.action", "{\"success\":\"1\",\"EducationDto\":{\"id\":\"32\",\"name\":\"Eat well\","
                + "\"contentStr\":\"Fruit first\",\"comments\":\"0\",\"favoriteFlag\":\"0\",\"commentList\":[]}}");
        Server.SERVER.put(LB + "addEducComment.action", "{\"success\":\"1\",\"EducationCommentList\":[{\"id\":\"1\",\"content\":\"Nice\",\"child\":{\"name\":\"Tom\"}}]}");
        Server.SERVER.put(LB + "addInfoFavorite.action", "{\"success\":\"1\"}");
        // The detail page is built from the captured intent, so it reads id 32 just as it would
        // after the real click.
        InformationJYZXDetail d = Robolectric.buildActivity(InformationJYZXDetail.class, open).setup().get();
        Server.settle();
        assertEquals("32", last(LB + "getByIdEducInfo.action").param("educationInfoId"));
        assertEquals("Eat well", ((TextView) d.findViewById(R.id.information_jyzx_title2)).getText().toString());
        ((EditText) d.findViewById(R.id.information_jyzx_detail_et)).setText("Nice");
        d.findViewById(R.id.information_jyzx_detail_send).performClick();
        Server.settle();
        StandInServer.Request c = last(LB + "addEducComment.action");
        assertEquals("32", c.param("educationInfoId"));
        // The comment goes out for child 5 and article 32. The count then reads 1 because the
        // answer's comment list holds one entry, up from the 0 the article came with.
        assertEquals("5", c.param("childId"));
        assertEquals("1", ((TextView) d.findViewById(R.id.information_jyzx_detail_count)).getText().toString());
        d.findViewById(R.id.information_jyzx_sc).performClick();
        Server.settle();
        // The favourite call sends the article id under the name infoId, where the other two calls
        // use educationInfoId.
        assertEquals("32", last(LB + "addInfoFavorite.action").param("infoId"));
        // the list row shows the new comment count
        assertEquals("1", ((TextView) row.findViewById(R.id.information_jyzx_list_item_comment_tv)).getText().toString());
    }

    @Test
    public void theCommentBoxHintShowsTheWriteIcon() {
        // Only the article answer is needed here. The test sends no comment, skips seedShell and
        // builds the detail page straight from an intent with id 32.
        Server.SERVER.put(LB + "getByIdEducInfo.action", "{\"success\":\"1\",\"EducationDto\":{\"id\":\"32\",\"name\":\"Eat well\","
                + "\"contentStr\":\"Fruit first\",\"comments\":\"0\",\"favoriteFlag\":\"0\",\"commentList\":[]}}");
        InformationJYZXDetail d = Robolectric.buildActivity(InformationJYZXDetail.class, new Intent().putExtra("id", "32")).setup().get();
        Server.settle();
        Spanned hint = (Spanned) ((EditText) d.findViewById(R.id.information_jyzx_detail_et)).getHint();
        // Takes the first ImageSpan across the whole hint. An empty array would throw here, so the
        // hint must carry at least one image span.
        ImageSpan icon = hint.getSpans(0, hint.length(), ImageSpan.class)[0];
        // The drawable's shadow records the resource it was created from, which must be the write
        // icon.
        assertEquals(R.drawable.editebut, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRowReusedForANewsItemWithTwoPicturesShowsBoth() {
        HomeTest.seedShell();
        // The first item has one picture URL; the second has two URLs in a single comma-separated
        // string.
        Server.SERVER.put(LB + "getEducInfo.action", "{\"success\":\"1\",\"EducationInfoList\":[{\"id\":\"31\",\"name\":\"Sleep well\","
                + "\"imageUrl\":\"{base}/a.png\"},{\"id\":\"32\",\"name\":\"Eat well\",\"imageUrl\":\"{base}/b.png,{base}/c.png\"}]}");
        MainActivity a = info();
        a.findViewById(R.id.information_jyzx).performClick();
        Server.settle();
        ListView list = (ListView) page(a).getView().findViewById(R.id.information_listview);
        View row = list.getAdapter().getView(0, null, list);
        // On a one-picture row the second image view is INVISIBLE rather than GONE, so it still
        // takes its space in the layout.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.information_jyzx_list_item_image2).getVisibility());
        // the list scrolls: the row of the one-picture item now shows the two-picture item
        assertEquals(row, list.getAdapter().getView(1, row, list));
        // The adapter returned the passed-in row, so binding the two-picture item must turn the
        // second image view back on. A bind that only ever hides it would leave it INVISIBLE here.
        assertEquals(View.VISIBLE, row.findViewById(R.id.information_jyzx_list_item_image2).getVisibility());
    }

    @Test
    public void leavingWhileTheQuizLoadsDoesNotCrash() {
        // The exam answer is never checked in this test. It is queued only so the quiz request has
        // something to receive after the screen is gone.
        HomeTest.seedShell();
        Server.SERVER.put(LB + "getExam.action", "{\"success\":\"1\",\"ExamDto\":{\"age\":\"3\",\"isExam\":\"0\",\"examList\":[{\"id\":\"q1\","
                + "\"content\":\"Jump?\",\"examItems\":[{\"code\":\"A\"},{\"code\":\"B\"},{\"code\":\"C\"},{\"code\":\"D\"}]}]}}");
        HomeTest.open(false, "customerLessonContent.action", 1); // the parent is signed in
        // A second MainActivity is built through a controller so the test can drive its lifecycle
        // by hand. The earlier HomeTest.open call only signs the parent in.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Server.settle();
        c.get().findViewById(R.id.main_tab_info).performClick();
        Server.settle();
        // Counting the recorded requests first lets the final assertion pick out the first request
        // made after the quiz tab is tapped. get(asked) throws if that tap sent nothing.
        int asked = Server.SERVER.requests().size();
        c.get().findViewById(R.id.information_yexj).performClick();
        c.pause().stop().destroy(); // the parent leaves before the questions come
        // Settling after destroy delivers the quiz answer to a destroyed activity. The test passes
        // only if that delivery throws nothing and the request recorded right after the tap is
        // getExam.
        Server.settle();
        assertEquals(LB + "getExam.action", Server.SERVER.requests().get(asked).path);
    }

    @Test
    public void leavingWhileTheAnswersAreScoredDoesNotCrash() {
        HomeTest.seedShell();
        Server.SERVER.put(LB + "getExam.action", "{\"success\":\"1\",\"ExamDto\":{\"age\":\"3\",\"isExam\":\"0\",\"examList\":[{\"id\":\"q1\","
                + "\"content\":\"Jump?\",\"examItems\":[{\"code\":\"A\"},{\"code\":\"B\"},{\"code\":\"C\"},{\"code\":\"D\"}]}]}}");
        // The score answer carries an empty lesson list; all the test needs is for the call to be
        // answered after the activity is gone.
        Server.SERVER.put(LB + "scoreExam.action", "{\"success\":\"1\",\"ExamDto\":{\"isExam\":\"1\",\"lessonList\":[]}}");
        HomeTest.open(false, "customerLessonContent.action", 1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Server.settle();
        c.get().findViewById(R.id.main_tab_info).performClick();
        Server.settle();
        c.get().findViewById(R.id.information_yexj).performClick();
        Server.settle();
        // The quiz fragment holds its own pager of questions, nested inside the outer information
        // pager.
        ViewPager questions = (ViewPager) page(c.get()).getView().findViewById(R.id.information_yexj_viewPager);
        ((View) questions.getAdapter().instantiateItem(questions, 0)).findViewById(R.id.information_yejy_viewpager_item_b).performClick();
        c.pause().stop().destroy(); // the parent leaves before the result comes
        Server.settle();
        // The score request still goes out with code 101, as in ageQuizScoresAndAddsLessons, even
        // though the screen is gone when its answer arrives.
        assertEquals("101", last(LB + "scoreExam.action").param("code"));
    }

    /** Job 13: the growth helper shows the child's figures and sends new ones; odd input is refused. */
    @Test
    public void growthHelperSendsHeightAndWeight() {
        HomeTest.seedShell();
        // The helper answer gives a loaded height of 95, a weight of 14 and the standard range.
        // The test never types a weight, so the later request must carry the loaded 14.
        Server.SERVER.put(LB + "getHelper.action", "{\"success\":\"1\",\"HelperDto\":{\"height\":\"95\",\"weight\":\"14\","
                + "\"assessMsg\":\"Normal\",\"message\":{\"content\":\"Hello\"},\"helperVideo\":{\"name\":\"Grow\",\"url\":\"v.mp4\","
                + "\"age\":\"3\"},\"childStandard\":{\"heightUp\":\"100\",\"heightDown\":\"90\",\"weightUp\":\"16\",\"weightDown\":\"12\"}}}");
        Server.SERVER.put(LB + "boxHelper.action", "{\"success\":\"1\",\"msg\":\"Taller than most\"}");
        // The growth helper is the first page of the tab, so page(a) right after info gives its
        // view without another click.
        MainActivity a = info();
        View helper = page(a).getView();
        assertEquals("95", ((TextView) helper.findViewById(R.id.fmzs_tv_height)).getText().toString());
        Server.seen(helper.findViewById(R.id.fmzs_ll_heightWeight)).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.information_fmzs_et_height)).setText("1-0");
        // The input 1-0 is refused with the fmzs_dialog toast, which is read without a settle.
        d.findViewById(R.id.information_fmzs_tv_ok).performClick();
        assertEquals(a.getString(R.string.fmzs_dialog), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.information_fmzs_et_height)).setText("101");
        // With 101 typed, the same dialog sends boxHelper, and the answer's msg fills the result
        // line.
        d.findViewById(R.id.information_fmzs_tv_ok).performClick();
        Server.settle();
        StandInServer.Request r = last(LB + "boxHelper.action");
        assertEquals("101", r.param("height"));
        assertEquals("14", r.param("weight"));
        assertEquals("Taller than most", ((TextView) helper.findViewById(R.id.fmzs_tv_result)).getText().toString());
    }

    /** Job 14: the age quiz sends the answers, shows the result and adds its lessons. */
    @Test
    public void ageQuizScoresAndAddsLessons() {
        HomeTest.seedShell();
        // One question with four choices, A to D. Each choice label is built as its code, a 、
        // separator, then its text.
        Server.SERVER.put(LB + "getExam.action", "{\"success\":\"1\",\"ExamDto\":{\"age\":\"3\",\"isExam\":\"0\",\"examList\":["
                + "{\"id\":\"q1\",\"content\":\"Can the child jump?\",\"examItems\":[{\"code\":\"A\",\"content\":\"Yes\"},"
                + "{\"code\":\"B\",\"content\":\"Mostly\"},{\"code\":\"C\",\"content\":\"Rarely\"},{\"code\":\"D\",\"content\":\"No\"}]}]}}");
        Server.SERVER.put(LB + "scoreExam.action", "{\"success\":\"1\",\"ExamDto\":{\"isExam\":\"1\",\"examMsg\":\"Doing well\","
                + "\"lessonList\":[{\"id\":\"71\",\"name\":\"Jump song\",\"custSel\":\"0\"}]}}");
        Server.SERVER.put(LB + "addCustLesson.action", "{\"success\":\"1\"}");
        MainActivity a = info();
        a.findViewById(R.id.information_yexj).performClick();
        Server.settle();
        View quiz = page(a).getView();
        ViewPager questions = (ViewPager) quiz.findViewById(R.id.information_yexj_viewPager);
        View question = (View) questions.getAdapter().instantiateItem(questions, 0);
        assertEquals("A、Yes", ((TextView) question.findViewById(R.id.information_yejy_viewpager_item_a)).getText().toString());
        // Tapping B on the only question is enough to send the answers for scoring; no separate
        // submit is clicked.
        question.findViewById(R.id.information_yejy_viewpager_item_b).performClick();
        Server.settle();
        StandInServer.Request r = last(LB + "scoreExam.action");
        assertEquals("101", r.param("code"));
        // The assertion message is the whole json parameter, so a failure prints exactly what was
        // sent.
        assertTrue(r.param("json"), r.param("json").contains("\"answer\":\"B\""));
        assertEquals("Doing well", ((TextView) quiz.findViewById(R.id.information_yexj_tv_evaluate)).getText().toString());
        // The add-to-class button sends addCustLesson once the result and its lesson list are
        // shown; it carries child 5.
        quiz.findViewById(R.id.information_yexj_tv_addToClass).performClick();
        Server.settle();
        assertEquals("5", last(LB + "addCustLesson.action").param("childId"));
    }
}
