/*
 * Opens the home shell, switches to the diary tab and checks the child's name and the year groups
 * built from the contentAcrticle answer. It then opens the text entry screen from the arc menu,
 * sends a text, and checks the request, that the entry screen closes and the published flag in
 * preferences.
 */
package com.calmenia.lubieducation.baby;

import static com.calmenia.lubieducation.baby.LoginTest.LB;
import static com.calmenia.lubieducation.baby.LoginTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.fragment.DiaryTextActivity;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StandInServer;

/** Job 16: the diary by year and month, and a new text entry. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    @Test
    public void diaryListsEntriesAndTakesAText() {
        HomeTest.seedShell();
        // The entry text is unicode-escaped and its backslashes doubled so the JSON string keeps
        // the escape sequences for the app to decode; the name is plain text.
        Server.SERVER.put(LB + "contentAcrticle.action", "{\"success\":\"1\",\"AcrticleDto\":{\"name\":\"Tom\",\"age\":\"3岁\","
                + "\"gender\":\"1\",\"years\":[{\"year\":\"2024\",\"monthAcrticle\":[{\"month\":\"5\",\"acrticles\":[{\"id\":\"9\","
                + "\"content\":\"" + UnicodeUtil.string2Unicode("First steps").replace("\\", "\\\\") + "\",\"day\":\"3\",\"typeCode\":\"102\"}]}]}]}}");
        Server.SERVER.put(LB + "addTextAcrticle.action", "{\"success\":\"1\"}");
        MainActivity a = HomeTest.open(false, "customerLessonContent.action", 1);
        a.findViewById(R.id.main_tab_dairy).performClick();
        Server.settle();
        assertEquals("Tom", ((TextView) a.findViewById(R.id.riji_name)).getText().toString());
        ExpandableListView years = (ExpandableListView) a.findViewById(R.id.eList);
        // The answer holds one year, 2024, so the list has exactly one group.
        assertEquals(1, years.getExpandableListAdapter().getGroupCount());
        assertEquals("2024", ((TextView) years.getExpandableListAdapter().getGroupView(0, false, null, years)
                .findViewById(R.id.riji_nian)).getText().toString());
        ViewGroup menu = (ViewGroup) a.findViewById(R.id.arc_menu_2);
        // Clicking the menu opens it so that its item views can be clicked.
        menu.performClick();
        // items are added at the front: photo, text, (hidden) are children 2, 1, 0
        menu.getChildAt(1).performClick();
        // Advancing the main looper by 300 ms lets work posted by the menu click run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        DiaryTextActivity t = Robolectric.buildActivity(DiaryTextActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) t.findViewById(R.id.riji_title_bar_content)).setText("Said mama");
        // The send button posts the typed text; the test expects child 5 from the preferences set
        // by the shell helpers.
        t.findViewById(R.id.riji_title_bar_send).performClick();
        Server.settle();
        StandInServer.Request r = last(LB + "addTextAcrticle.action");
        assertEquals("5", r.param("childId"));
        assertEquals("102", r.param("typeCode"));
        assertEquals("Said mama", UnicodeUtil.unicode2String(r.param("content")));
        assertTrue(t.isFinishing());
        // After a successful send the diary published flag is stored in preferences.
        assertTrue(SharePreferenceUtils.getIsDiaryPublished(t));
    }
}
