/*
 * Robolectric tests for the points screens, built on ProfileTest's helpers for signing in, opening
 * the "me" tab, following started activities and reading the latest request to a path. The first
 * test opens the points card from the "me" tab for a profile whose authStatus is "0". It checks
 * the balance, the identify prompt, the first history row and the type filter sent before and
 * after the expense tab is tapped. The second builds the credit-record screen directly and counts
 * its adapter rows.
 */
package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.personal.ui.IntegralCardActivity;
import com.calmenia.lubieducation.personal.ui.MyIntegralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Success envelope cut before its data value, so each use appends the data JSON and then the
     * closing brace of the outer object, as in OK + "{...}}".
     */
    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"data\":";

    @Test
    public void pointsCardShowsBalanceAndFiltersTheHistory() {
        HomeActivity me = ProfileTest.openMe(ProfileTest.INFO.replace("\"authStatus\":\"1\"", "\"authStatus\":\"0\""));
        Server.SERVER.put("/yingzi-mobile2/my/queryIntegralListPage.json", OK + "{\"list\":[{\"type\":\"1\","
                + "\"integral\":\"5\",\"explain\":\"Daily sign-in\",\"createTime\":\"2026-12-01\"}]},"
                + "\"page\":{\"pageNo\":1,\"pageCount\":1}}");
        // ProfileTest.next then takes the IntegralCardActivity that this click started, skipping
        // any other activities started before it.
        me.findViewById(R.id.rlMyConsultant).performClick();
        IntegralCardActivity card = ProfileTest.next(me, IntegralCardActivity.class);
        // The "7" is the integral field of ProfileTest.INFO, so the balance comes from the profile
        // and not from the history list's integral of "5".
        assertEquals("7", ((TextView) card.findViewById(R.id.tvIntegral)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tvIdentify).getVisibility());
        // The first page is requested with an empty type, which is the unfiltered history; the
        // expense tab below changes it to "2".
        assertEquals("", ProfileTest.last("queryIntegralListPage.json").param("type"));
        assertTrue(ListsTest.row((ListView) card.findViewById(R.id.ac_listview_turtor), 0).contains("Daily sign-in"));

        card.findViewById(R.id.expendRe).performClick();
        // The new type is only read after settle, so the request made by the tab click is the
        // latest one that last() finds.
        Server.settle();
        assertEquals("2", ProfileTest.last("queryIntegralListPage.json").param("type"));
    }

    @Test
    public void creditRecordsAreListed() {
        ProfileTest.signIn();
        Server.SERVER.put("/m/PERSONAL_PREFIX//queryusercreditdetail.json", OK + "{\"pageData\":[{\"credit\":\"+3\","
                + "\"creditDetail\":\"Profile completed\",\"createTime\":\"2026-12-02\"}],\"pageNumber\":1,\"totalPages\":1}}");
        MyIntegralActivity credits = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        Server.settle();
        // The credit list starts from page "1", sent as pageNow.
        assertEquals("1", ProfileTest.last("queryusercreditdetail.json").param("pageNow"));
        assertEquals(3, credits.getRecyclerView().getAdapter().getItemCount()); // title, the record, the foot
    }
}
