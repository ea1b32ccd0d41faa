/*
 * Drives the lesson search page and the add-to-home page through Robolectric, answering each
 * request path with canned JSON put in Server.SERVER and then reading the parameters of the last
 * request recorded for a path through last(...). Each test sets up preferences or uses the
 * HomeTest helpers, builds the activity, clicks views, and calls Server.settle() before checking
 * requests or list contents. Search words travel unicode-escaped, so assertions decode them with
 * UnicodeUtil.unicode2String. The tests cover searching, sorting, ticking and adding lessons,
 * favourite marks on reused rows, the category lists, and deleting one saved search word.
 */
package com.calmenia.lubieducation.baby;

import static com.calmenia.lubieducation.baby.LoginTest.LB;
import static com.calmenia.lubieducation.baby.LoginTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmenia.lubieducation.FindCourseActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Job 8: find lessons by a word, sort them, tick and add them to home. */
@RunWith(RobolectricTestRunner.class)
public class AddLessonsTest {

    @Test
    public void foundLessonsAreSortedTickedAndAdded() {
        // User 8 and child 5 are the ids later requests must carry; the add request is checked for
        // childId 5.
        SharePreferenceUtils.putUserId(BaseApplication.getContext(), "8");
        SharePreferenceUtils.putNowBabyId(BaseApplication.getContext(), "5");
        // Starts from an empty saved search list so words saved by other tests cannot appear.
        SharePreferenceUtils.setAddSearch(BaseApplication.getContext(), "");
        // The one lesson, id 71, answers every infoFind call, so the opening search, the typed
        // search and the sorted search all show the same row.
        Server.SERVER.put(LB + "infoFind.action", "{\"success\":\"1\",\"LessonBeanList\":[{\"id\":\"71\",\"name\":\"Dance song\","
                + "\"typeName\":\"Music\",\"createTime\":\"2020-01-01 10:00:00\",\"updateTime\":\"2020-01-01 10:00:00\",\"duration\":\"3\"}]}");
        Server.SERVER.put(LB + "addCustLesson.action", "{\"success\":\"1\"}");
        // the add page opens the search with the text typed there
        FindCourseActivity f = Robolectric.buildActivity(FindCourseActivity.class,
                new Intent().putExtra("mFindDes", "song")).setup().get();
        // The opening search is sent with the mFindDes extra, not with anything typed on the page.
        Server.settle();
        assertEquals("song", UnicodeUtil.unicode2String(last(LB + "infoFind.action").param("content")));
        ((EditText) f.findViewById(R.id.et_course_des)).setText("dance");
        // The word is typed before the click, so the search must read et_course_des at click time
        // and not reuse the extra.
        Server.seen(f.findViewById(R.id.fl_find)).performClick();
        Server.settle();
        StandInServer.Request search = last(LB + "infoFind.action");
        assertEquals("dance", UnicodeUtil.unicode2String(search.param("content")));
        assertEquals("2", search.param("style"));
        // sorting re-queries the word searched last
        Server.seen(f.findViewById(R.id.iv_filter)).performClick();
        // The sort menu is a PopupWindow, so it is reached through Robolectric's record of the
        // latest popup rather than through the activity's views.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) menu.getContentView().findViewById(R.id.lv_filter);
        // Choosing row 0 changes style from 2 to 1 while content stays "dance", so sorting repeats
        // the typed word and not the opening "song".
        rows.performItemClick(null, 0, 0);
        Server.settle();
        StandInServer.Request sorted = last(LB + "infoFind.action");
        assertEquals("1", sorted.param("style"));
        assertEquals("dance", UnicodeUtil.unicode2String(sorted.param("content")));
        GridView grid = (GridView) f.findViewById(R.id.gv_find_course);
        // A null convertView makes the adapter build a fresh row for lesson 71, and this same row
        // is ticked below.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Dance song", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Pressing add before any lesson is ticked must only warn that no course was chosen.
        Server.seen(f.findViewById(R.id.iv_btn_add_course)).performClick();
        assertEquals("没有选择课程", ShadowToast.getTextOfLatestToast());
        // Ticking through the row built above must reach the adapter's state for the add request
        // to include the lesson.
        row.findViewById(R.id.iv_find_sel_course).performClick();
        f.findViewById(R.id.iv_btn_add_course).performClick();
        Server.settle();
        // The lessons parameter ends each id with a comma, so the one ticked lesson 71 is sent as
        // "71,".
        StandInServer.Request add = last(LB + "addCustLesson.action");
        assertEquals("71,", add.param("lessons"));
        assertEquals("5", add.param("childId"));
        assertEquals("课程添加成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachFoundRowShowsItsOwnLessonsFavouriteMark() {
        SharePreferenceUtils.putUserId(BaseApplication.getContext(), "8");
        SharePreferenceUtils.putNowBabyId(BaseApplication.getContext(), "5");
        // Lesson 71 is marked as a favourite and lesson 72 is not, so their rows must show
        // different marks.
        String lessons = "{\"success\":\"1\",\"LessonBeanList\":[{\"id\":\"71\",\"name\":\"Dance song\","
                + "\"favoriteFlag\":\"1\"},{\"id\":\"72\",\"name\":\"Art\",\"favoriteFlag\":\"0\"}]}";
        Server.SERVER.put(LB + "infoFind.action", lessons);
        // Both search paths get the same answer, so the loop's second pass expects exactly the
        // rows of the first.
        Server.SERVER.put(LB + "getLessonSearch.action", lessons);
        Server.SERVER.put(LB + "delLessonFavorite.action", "{\"success\":\"1\"}");
        FindCourseActivity f = Robolectric.buildActivity(FindCourseActivity.class,
                new Intent().putExtra("mFindDes", "song")).setup().get();
        Server.settle();
        GridView grid = (GridView) f.findViewById(R.id.gv_find_course);
        // first the filtered lessons, then the same lessons found by the keyboard search
        for (int search = 0; search < 2; search++) {
            // The row for lesson 71 is kept and later handed back as a convertView to test reuse.
            View row = grid.getAdapter().getView(0, null, grid);
            assertEquals(View.VISIBLE, row.findViewById(R.id.iv_find_course_like_yishoucang).getVisibility());
            // the kept lesson's view, recycled for the other lesson, offers to keep it
            assertEquals(View.VISIBLE, grid.getAdapter().getView(1, row, grid).findViewById(R.id.iv_find_course_like).getVisibility());
            // dropping the first lesson from favourites is still shown when its row comes back
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_find_course_like_yishoucang).performClick();
            Server.settle();
            assertEquals("71", last(LB + "delLessonFavorite.action").param("lessonId"));
            // The row is rebuilt from the same reused view after the removal, so only the
            // adapter's stored flag for lesson 71 can make the unkept mark appear.
            assertEquals(View.VISIBLE, grid.getAdapter().getView(0, row, grid).findViewById(R.id.iv_find_course_like).getVisibility());
            ((EditText) f.findViewById(R.id.et_course_des)).setText("dance");
            // The editor listener is called directly with no view or event; only IME_ACTION_SEARCH
            // matters for starting the keyboard search.
            f.onEditorAction(null, android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH, null);
            Server.settle();
        }
    }

    @Test
    public void theAddPageListsLessonsByCategory() {
        // The home shell asks for its tabs' data on opening, so those answers must exist before
        // MainActivity is built.
        HomeTest.seedShell();
        // showType06 supplies the left category list and lessonDtos the right lesson list;
        // showType12 is left empty.
        Server.SERVER.put(LB + "customerByTypeLessonContent.action", "{\"success\":\"1\",\"LessonFormShowType\":{"
                + "\"showType06\":[{\"code\":\"101\",\"name\":\"Songs\"}],\"showType12\":[],\"lessonDtos\":[{\"id\":\"71\","
                + "\"name\":\"Dance song\",\"custSel\":\"0\",\"createTime\":\"2020-01-01 10:00:00\"}]}}");
        // One home lesson is enough; the test only needs the shell and its iv_add button.
        com.calmenia.lubieducation.MainActivity a = HomeTest.open(false, "customerLessonContent.action", 1);
        a.findViewById(R.id.iv_add).performClick();
        // Robolectric records the started intent without running it, so the add page is built from
        // that intent by hand.
        com.calmenia.lubieducation.AddToHomeActivity add = Robolectric.buildActivity(com.calmenia.lubieducation.AddToHomeActivity.class,
                org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        Server.settle();
        assertEquals("5", last(LB + "customerByTypeLessonContent.action").param("childId"));
        ListView right = (ListView) add.findViewById(R.id.right);
        assertEquals("Dance song", ((TextView) right.getAdapter().getView(0, null, right).findViewById(R.id.tv_course_des))
                .getText().toString());
        ListView left = (ListView) add.findViewById(R.id.left);
        assertEquals("Songs", ((TextView) left.getAdapter().getView(0, null, left).findViewById(R.id.tv_title)).getText().toString());
        // tick the lesson, then the page's add button, found on the screen
        Server.SERVER.put(LB + "addCustLesson.action", "{\"success\":\"1\"}");
        // Ticking goes through fl_sel_course on a freshly built row, so the tick must be kept in
        // the adapter, not only in the view.
        right.getAdapter().getView(0, null, right).findViewById(R.id.fl_sel_course).performClick();
        // The add button is taken by position as the second child of ll_add_to_home, so reordering
        // that layout changes which view is clicked.
        Server.seen(((android.view.ViewGroup) add.findViewById(R.id.ll_add_to_home)).getChildAt(1)).performClick();
        Server.settle();
        assertEquals("71,", last(LB + "addCustLesson.action").param("lessons"));
        // A successful add closes the page.
        assertTrue(add.isFinishing());
    }

    @Test
    public void aDeletedSearchWordLeavesTheOthersInOrder() {
        Server.SERVER.put(LB + "customerByTypeLessonContent.action", "{\"success\":\"1\",\"LessonFormShowType\":{"
                + "\"showType06\":[],\"showType12\":[],\"lessonDtos\":[]}}");
        // Three saved words in order, each ended by a comma, the form getAddSearch returns.
        SharePreferenceUtils.setAddSearch(BaseApplication.getContext(), "song,dance,art,");
        com.calmenia.lubieducation.AddToHomeActivity add = Robolectric.buildActivity(com.calmenia.lubieducation.AddToHomeActivity.class)
                .setup().get();
        Server.settle();
        // A single down touch at (1, 1) on et_course_des is what brings up the add_list history in
        // this test.
        add.findViewById(R.id.et_course_des).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ListView history = (ListView) add.findViewById(R.id.add_list);
        // Deleting position 1, "dance", must keep "song" and "art" in their order with the
        // trailing comma: "song,art,".
        history.getAdapter().getView(1, null, history).findViewById(R.id.add_list_item_delete).performClick();
        assertEquals("song,art,", SharePreferenceUtils.getAddSearch(add));
    }
}
