/*
 * Checks two list screens: recommended users grouped by month, and the children list with its save
 * and its refusal of a blank entry. It also holds row, which other tests use to read what a list
 * row shows. Each test signs in through the @Before method, puts replies on Server.SERVER and
 * settles before asserting.
 */
package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.personal.ui.MyChildren;
import com.calmenia.lubieducation.personal.ui.MyRecommedUsersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"data\":";

    @Before
    public void signIn() {
        ProfileTest.signIn();
    }

    /** The texts of row i of a list, as its adapter draws it. */
    static String row(ListView list, int i) {
        // Passing null as the convertView asks the adapter for a new row view rather than a reused
        // one.
        View view = list.getAdapter().getView(i, null, list);
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Walks the view tree depth-first, parent before children, adding each TextView's text
     * followed by a bar. For example, a row with a title and a subtitle gives "title|subtitle|".
     */
    private static void collect(View view, StringBuilder out) {
        // The bar keeps neighbouring texts apart, so a contains check on plain text cannot match
        // across two fields.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void recommendedUsersAreListedByMonth() {
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/myRecUsers.json", OK + "{\"recommendNum\":\"2\",\"thisMonthData\":["
                + "{\"month\":\"2026-12\",\"thisMonthData\":[{\"userId\":\"31\",\"recName\":\"Cai\"},"
                + "{\"userId\":\"32\",\"recName\":\"Dan\"}]}]},\"page\":{\"pageNo\":1,\"pageCount\":1}}");
        MyRecommedUsersActivity users = Robolectric.buildActivity(MyRecommedUsersActivity.class).setup().get();
        Server.settle();
        // The first load asks for page 1.
        assertEquals("1", ProfileTest.last("myRecUsers.json").param("pageIndex"));
        ListView list = (ListView) users.findViewById(R.id.listView);
        // One month with two users gives three rows: the month row, then one row for each user.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("2026-12"));
        // Row 2 is the second user, coming after the month row and the first user.
        assertTrue(row(list, 2).contains("Dan"));
        // The header shows the recommendNum of 2 from the reply.
        assertTrue(((TextView) users.findViewById(R.id.tvRecomendUsers)).getText().toString().contains("2"));
    }

    @Test
    public void childrenAreLoadedSavedAndABlankOneIsRefused() {
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/queryMychild.json", OK + "{\"myChildrenData\":[{\"childrenName\":\"Tom\","
                + "\"childrenBirthday\":\"2015年01月02日\",\"childrenGender\":\"男\"}]}}");
        // This reply carries its text in data while its msg is "ok", and the toast expected below
        // is the data text.
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/addOrUpdateMychild.json", OK + "\"Saved\"}");
        MyChildren children = Robolectric.buildActivity(MyChildren.class).setup().get();
        Server.settle();
        ListView list = (ListView) children.findViewById(R.id.myChildrenList);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("2015年01月02日"));

        // The loaded child goes back inside the save request's data JSON.
        children.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        assertTrue(ProfileTest.last("addOrUpdateMychild.json").param("data").contains("\"childrenName\":\"Tom\""));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // A newly added row has no name, and saving with it is refused with a toast.
        children.findViewById(R.id.btnAdd).performClick();
        children.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.thinkcoo_login_xmbnwk),
                ShadowToast.getTextOfLatestToast());
    }
}
