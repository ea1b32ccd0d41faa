/*
 * Opens the personal page from the home shell, reads favourite counts from its CollectionFragment,
 * then follows each count to its list page. The count answer is keyed by code: 101 feeds the
 * lessons count and 999 the articles count, and the same codes come back as showType when the list
 * pages ask for their items. Removing a favourite lesson is checked on the same row view.
 */
package com.calmenia.lubieducation.baby;

import static com.calmenia.lubieducation.baby.LoginTest.LB;
import static com.calmenia.lubieducation.baby.LoginTest.last;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.AnimFavoriteActivity;
import com.calmenia.lubieducation.EssayFavoriteActivity;
import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.PersonalActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.fragment.CollectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: favourite counts in the personal centre, the favourite lessons and articles. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void favouritesAreCountedListedAndRemoved() {
        // This path is given without LB; codes 101 and 999 carry counts 2 and 1, and the code 105
        // entry, with count 0, is also in the answer.
        Server.SERVER.put("/edu-project/countFavorite.action", "{\"FavoriteViewList\":[{\"code\":\"101\",\"count\":\"2\"},"
                + "{\"code\":\"999\",\"count\":\"1\"},{\"code\":\"105\",\"count\":\"0\"}]}");
        Server.SERVER.put(LB + "getLessonFavorite.action", "{\"LessonBeanList\":[{\"id\":\"71\",\"name\":\"Dance song\","
                + "\"typeName\":\"Music\"},{\"id\":\"72\",\"name\":\"Counting\",\"typeName\":\"Maths\"}]}");
        Server.SERVER.put(LB + "delLessonFavorite.action", "{\"success\":\"1\"}");
        // A signed-in shell, so the count request carries user id 8.
        MainActivity home = HomeTest.home(false, "customerLessonContent.action", 1);
        home.findViewById(R.id.user_pic).performClick();
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        Server.settle();
        View counts = null;
        // The counts view is taken from whichever fragment is a CollectionFragment; if none is
        // found, counts stays null and the test fails at the first findViewById.
        for (Fragment f : p.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionFragment) {
                counts = f.getView();
            }
        }
        assertEquals("8", last("/edu-project/countFavorite.action").param("userId"));
        assertEquals("2", ((TextView) counts.findViewById(R.id.tv_dhly_count)).getText().toString());
        assertEquals("1", ((TextView) counts.findViewById(R.id.tv_wzzx_count)).getText().toString());
        counts.findViewById(R.id.rl_dhly).performClick();
        AnimFavoriteActivity anim = Robolectric.buildActivity(AnimFavoriteActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Server.settle();
        // The lessons page asks with showType 101, the same code whose count showed in
        // tv_dhly_count.
        assertEquals("101", last(LB + "getLessonFavorite.action").param("showType"));
        GridView grid = (GridView) anim.findViewById(R.id.gv_anim_favorite);
        assertEquals(2, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Counting", ((TextView) row.findViewById(R.id.tv_anim_course_des)).getText().toString());
        // Lesson 72 is at position 1, so removing it must send lesson id 72 and switch this row to
        // the iv_anim_course_like mark.
        row.findViewById(R.id.iv_anim_course_like_yishoucang).performClick();
        Server.settle();
        assertEquals("72", last(LB + "delLessonFavorite.action").param("lessonId"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_anim_course_like).getVisibility());

        // The same path is answered again, now under EducationInfoList, the key the article page
        // reads; its one item gives a count of 1.
        Server.SERVER.put(LB + "getLessonFavorite.action", "{\"success\":\"1\",\"EducationInfoList\":[{\"id\":\"32\",\"name\":\"Eat well\","
                + "\"contentStr\":\"text\",\"comments\":\"0\"}]}");
        counts.findViewById(R.id.rl_wzzx).performClick();
        EssayFavoriteActivity essays = Robolectric.buildActivity(EssayFavoriteActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Server.settle();
        // The articles page asks with showType 999, matching the tv_wzzx_count code.
        assertEquals("999", last(LB + "getLessonFavorite.action").param("showType"));
        assertEquals(1, ((ListView) essays.findViewById(R.id.per_information_listview)).getAdapter().getCount());
    }
}
