/*
 * Checks the contact list, a friend's card with its remark edit and report, and the circle entry,
 * against registered server replies under Robolectric. Both tests start from contacts(), which
 * signs in, registers the friend-list reply and opens AddressBook. Each later screen is built from
 * the intent the previous screen recorded, and the requests sent are read back with ChatTest.last.
 */
package com.calmenia.lubieducation.chat;

import static com.calmenia.lubieducation.chat.ChatTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.qecharts.ui.AddressBook;
import com.calmenia.lubieducation.qecharts.ui.FriendInfo;
import com.calmenia.lubieducation.qecharts.ui.ReportCircleAndFriends;
import com.calmenia.lubieducation.qecharts.ui.UpdataNoteOrName;

import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.qecharts.ui.FindCircle;
import com.calmenia.lubieducation.qecharts.ui.GroupInformation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** J3: the contact list, the friend card, its remark and a report. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Two friends: user 9 without a remarkName, and user 10 with one.
     */
    static final String FRIENDS = "{\"status\":1,\"msg\":\"ok\",\"data\":[{\"userId\":\"9\",\"realName\":\"Bob\","
            + "\"school\":\"North\",\"blacklist\":\"0\",\"sex\":\"1\",\"stick\":\"0\",\"disturb\":\"0\"},{\"userId\":\"10\",\"realName\":\"Cat\",\"remarkName\":\"Kitty\",\"blacklist\":\"0\",\"sex\":\"1\",\"stick\":\"0\",\"disturb\":\"0\"}]}";

    /** The contact list as the chat tab opens it, loaded from the server. */
    static AddressBook contacts() {
        ChatTest.signIn();
        Server.SERVER.put("/m/QECHART_PREFIX/userbookinfo.json", FRIENDS);
        Bundle bundle = new Bundle();
        bundle.putStringArray("addressBook", new String[] {"0", "index", "", ""});
        AddressBook book = Robolectric.buildActivity(AddressBook.class, new Intent().putExtras(bundle)).setup().get();
        Server.settle();
        return book;
    }

    @Test
    public void friendCardRemarkAndReport() {
        AddressBook book = contacts();
        // The list request carries the signed-in user's id, 8.
        assertEquals("8", last("userbookinfo.json").param("userId"));
        ListView list = (ListView) book.findViewById(R.id.v_addressbook_lv);
        assertEquals(3, list.getAdapter().getCount()); // the search header and two friends
        // Position 1 is the first friend, after the search header at position 0.
        list.performItemClick(null, 1, 1);
        Intent card = shadowOf(book).getNextStartedActivity();
        assertEquals(FriendInfo.class.getName(), card.getComponent().getClassName());
        FriendInfo info = Robolectric.buildActivity(FriendInfo.class, card).setup().get();
        Server.settle();

        // layout_update_nickname starts the remark editor.
        Server.seen(info.findViewById(R.id.layout_update_nickname)).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        UpdataNoteOrName remark = Robolectric.buildActivity(UpdataNoteOrName.class, edit).setup().get();
        // The reply is registered after the editor is built and before Complete is clicked, which
        // is the only point where it is needed.
        Server.SERVER.put("/m/QECHART_PREFIX/editfriends.json", "{\"status\":1,\"msg\":\"ok\"}");
        ((EditText) remark.findViewById(R.id.edit_content)).setText("Bobby");
        remark.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        StandInServer.Request request = last("editfriends.json");
        assertEquals("Bobby", request.param("content"));
        // "2" is the editType sent for this remark edit.
        assertEquals("2", request.param("editType"));
        assertTrue(remark.isFinishing());

        Server.seen(info.findViewById(R.id.friend_report)).performClick();
        ReportCircleAndFriends report = Robolectric.buildActivity(ReportCircleAndFriends.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // Completing with nothing selected only raises the complete-report toast.
        report.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(report.getString(R.string.qechart_complete_report_information),
                ShadowToast.getTextOfLatestToast());
        Server.SERVER.put("/m/QECHART_PREFIX/reportfriends.json", "{\"status\":1,\"msg\":\"reported\"}");
        ((CheckBox) report.findViewById(R.id.checkbox2)).setChecked(true);
        ((EditText) report.findViewById(R.id.reason)).setText("spam");
        report.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        request = last("reportfriends.json");
        // The reason text is sent as "context", and the toast shows the reply's msg, "reported".
        assertEquals("spam", request.param("context"));
        assertEquals("reported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void circleEntryListsMyGroups() {
        AddressBook book = contacts();
        GropuInfoResponse group = new GropuInfoResponse();
        group.setGroupId("15");
        group.setEasemobGroupId("20000015");
        group.setGroupName("Poetry");
        // The group is stored locally before FindCircle opens, and the scan below looks for it by
        // id.
        DB.getDbUtils(0).save(group);
        Server.seen(book.findViewById(R.id.ll_circle)).performClick();
        FindCircle circles = Robolectric.buildActivity(FindCircle.class, shadowOf(book).getNextStartedActivity())
                .setup().get();
        ListView list = (ListView) circles.findViewById(R.id.lv_findcircle);
        int position = -1;
        // Keeps the last row whose groupId is 15, so the test does not depend on the list's order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("15".equals(((GropuInfoResponse) list.getAdapter().getItem(i)).getGroupId())) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
        Intent card = shadowOf(circles).getNextStartedActivity();
        assertEquals(GroupInformation.class.getName(), card.getComponent().getClassName());
        // The group reaches the card as a serializable extra, and its name must survive the trip.
        assertEquals("Poetry", ((GropuInfoResponse) card.getSerializableExtra("groupSerializable")).getGroupName());
    }
}
