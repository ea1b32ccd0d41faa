/*
 * Follows a user with role code 1000 from the profile to the work screen and picks the only
 * consultant in the list. The test then checks that consultant's details card and chooses them.
 * The list, card and update requests each get a canned reply, and the toast from the update is
 * read only after Server.settle.
 */
package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.personal.ui.ConsultantListActivity;
import com.calmenia.lubieducation.personal.ui.MyConsultantsActivity;
import com.calmenia.lubieducation.personal.ui.RoleOperateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsultantTest {

    /**
     * Unclosed status-1 reply prefix; each use adds the data value and the final brace.
     */
    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"data\":";

    /** The consultant's card comes back as the "query_counselorinfo_byid" broadcast the screen waits for. */
    @Test
    public void consultantIsPickedFromTheListAndChosen() {
        HomeActivity me = ProfileTest.openMe(ProfileTest.INFO.replace("\"roleNameCode\":\"1\"", "\"roleNameCode\":\"1000\""));
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/counselor/queryCounselorInfoPageList.json", OK + "{\"list\":["
                + "{\"id\":\"c7\",\"accountId\":\"77\",\"fullName\":\"Dr. Wang\",\"recommendCount\":\"4\"}]},"
                + "\"page\":{\"pageNo\":1,\"pageCount\":1}}");
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/counselor/queryCounselorInfoById.json", OK + "{\"id\":\"c7\","
                + "\"accountId\":\"77\",\"fullName\":\"Dr. Wang\",\"recommendCount\":\"4\",\"goodAt\":[\"Maths\",\"Physics\"]}}");
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/counselor/updateCounselorInfo.json", "{\"status\":1,\"msg\":\"Consultant chosen\"}");
        me.findViewById(R.id.roleRe).performClick();
        RoleOperateActivity work = ProfileTest.next(me, RoleOperateActivity.class);
        work.findViewById(R.id.llMyConsultant).performClick();
        ConsultantListActivity list = ProfileTest.next(work, ConsultantListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        // ListsTest.row joins the texts of the drawn row, so the name may sit in any of the row's
        // text views.
        assertTrue(ListsTest.row(rows, 0).contains("Dr. Wang"));

        rows.performItemClick(null, 0, 0);
        MyConsultantsActivity card = ProfileTest.next(list, MyConsultantsActivity.class);
        // The card is requested by the list entry's id c7, not by its accountId 77.
        assertEquals("c7", ProfileTest.last("queryCounselorInfoById.json").param("id"));
        assertEquals("Dr. Wang", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        // The two goodAt entries are joined with a slash after a fixed label.
        assertEquals("擅长：Maths/Physics", ((TextView) card.findViewById(R.id.tvSpecialize)).getText().toString());
        card.findViewById(R.id.btnOtherChange).performClick();
        Server.settle();
        // Choosing the consultant sends the same id as counselorId, and the reply's msg becomes
        // the toast.
        assertEquals("c7", ProfileTest.last("updateCounselorInfo.json").param("counselorId"));
        assertEquals("Consultant chosen", ShadowToast.getTextOfLatestToast());
    }
}
