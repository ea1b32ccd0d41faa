/*
 * Drives the verification list, the friend-request and group-invitation screens it opens, and the
 * single-notice screen, using canned server answers for the message list and for the answer
 * endpoint. Each test signs in first, and each click that sends a request is followed by
 * Server.settle before its result is checked. Sent requests are read back through last(...).param.
 * Agreeing and ignoring both post to systemtesting.json and are told apart by messageId and
 * operationType. Local effects are checked through toasts, the friend table reached by
 * DB.getDbUtils(0), and whether the screen finishes.
 */
package com.calmenia.lubieducation.chat;

import static com.calmenia.lubieducation.chat.ChatTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.ui.DispostActivity;
import com.calmenia.lubieducation.qecharts.ui.GroupInvite;
import com.calmenia.lubieducation.qecharts.ui.HintInforActivity;

import android.content.Intent;
import com.calmenia.lubieducation.base.response.SystemePushMessage;
import com.calmenia.lubieducation.qecharts.ui.MessageNotifyDetail;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J7: friend requests: the list of requests, and agreeing to one. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Test
    public void agreesToAFriendRequest() {
        ChatTest.signIn();
        // Stores user 9 as an existing friend first, so the lookup at the end must find the newly
        // agreed user 12 next to an existing row.
        FriendList known = new FriendList();
        known.setUserId("9");
        DB.getDbUtils(0).save(known);
        Server.SERVER.put("/m/QECHART_PREFIX/systemmessagetesting.json", "{\"status\":1,\"msg\":\"ok\",\"data\":["
                + "{\"messageId\":\"71\",\"messageType\":\"0\",\"messageState\":\"-1\",\"userId\":\"12\",\"name\":\"Dan\","
                + "\"userName\":\"Dan\",\"messageContext\":\"Hi, I am Dan\",\"sendTime\":\"2026-01-02 10:00\"}]}");
        Server.SERVER.put("/m/QECHART_PREFIX/systemtesting.json", "{\"status\":1,\"msg\":\"ok\"}");
        HintInforActivity hints = Robolectric.buildActivity(HintInforActivity.class).setup().get();
        Server.settle();
        // The list request asks for type 0, the same value as the messageType of the friend
        // request that comes back.
        assertEquals("0", last("systemmessagetesting.json").param("type"));
        ListView list = (ListView) hints.findViewById(R.id.fragment_verification);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the row starts the request screen; its intent is taken from the list activity
        // below and handed to a new activity, since Robolectric records started activities but
        // does not launch them.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        DispostActivity request = Robolectric.buildActivity(DispostActivity.class,
                shadowOf(hints).getNextStartedActivity()).setup().get();
        assertEquals("Hi, I am Dan", ((TextView) request.findViewById(R.id.ac_message_infor)).getText().toString());
        request.findViewById(R.id.ac_agree).performClick();
        Server.settle();
        assertEquals("71", last("systemtesting.json").param("messageId"));
        assertEquals("0", last("systemtesting.json").param("operationType"));
        // On a status 1 answer the screen shows the success string, adds the sender to the friend
        // table and finishes.
        assertEquals(request.getString(R.string.qechart_dispost_czcg), ShadowToast.getTextOfLatestToast());
        assertNotNull(DB.getDbUtils(0).findFirst(Selector.from(FriendList.class).where("userId", "=", "12")));
        assertTrue(request.isFinishing());
    }

    @Test
    public void agreesToTheFirstFriendRequest() {
        ChatTest.signIn();
        // Builds the request straight from JSON and passes it as the "message" extra, skipping the
        // list, so this extra alone must be enough for agreeing to work.
        SystemePushMessage message = new com.google.gson.Gson().fromJson("{\"messageId\":\"71\",\"messageType\":\"0\","
                + "\"messageState\":\"-1\",\"userId\":\"12\",\"name\":\"Dan\",\"userName\":\"Dan\"}", SystemePushMessage.class);
        Server.SERVER.put("/m/QECHART_PREFIX/systemtesting.json", "{\"status\":1,\"msg\":\"ok\"}");
        DispostActivity request = Robolectric.buildActivity(DispostActivity.class,
                new Intent().putExtra("message", message)).setup().get();
        request.findViewById(R.id.ac_agree).performClick();
        Server.settle();
        assertNotNull(DB.getDbUtils(0).findFirst(Selector.from(FriendList.class).where("userId", "=", "12")));
        assertTrue(request.isFinishing());
    }

    @Test
    public void showsOneSystemNotice() {
        ChatTest.signIn();
        SystemePushMessage notice = new SystemePushMessage();
        notice.setMessageContext("Exams start Monday");
        notice.setSendTime("2026-03-01 08:00:00");
        MessageNotifyDetail detail = Robolectric.buildActivity(MessageNotifyDetail.class,
                new Intent().putExtra("details", notice)).setup().get();
        assertEquals("Exams start Monday",
                ((TextView) detail.findViewById(R.id.quchart_notify_details_textview)).getText().toString());
        // The time view keeps only the date part of the send time and drops the clock time.
        assertEquals("2026-03-01", ((TextView) detail.findViewById(R.id.quchart_notify_details_times)).getText().toString());
    }

    @Test
    public void answersAGroupInvitation() {
        ChatTest.signIn();
        // A messageType of 1 makes the list open the group-invitation screen, where type 0 opened
        // the friend-request screen.
        Server.SERVER.put("/m/QECHART_PREFIX/systemmessagetesting.json", "{\"status\":1,\"msg\":\"ok\",\"data\":["
                + "{\"messageId\":\"72\",\"messageType\":\"1\",\"messageState\":\"-1\",\"userId\":\"12\",\"name\":\"Dan\","
                + "\"circleId\":\"5\",\"circleName\":\"Chess\",\"membership\":\"3\",\"messageContext\":\"Come and play\"}]}");
        HintInforActivity hints = Robolectric.buildActivity(HintInforActivity.class).setup().get();
        Server.settle();
        ListView list = (ListView) hints.findViewById(R.id.fragment_verification);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        GroupInvite invite = Robolectric.buildActivity(GroupInvite.class,
                shadowOf(hints).getNextStartedActivity()).setup().get();
        assertEquals("Chess", ((TextView) invite.findViewById(R.id.view_groupinvite_name)).getText().toString());
        assertEquals("Come and play", ((TextView) invite.findViewById(R.id.view_groupinvite_infor)).getText().toString());
        // The reminder text is the tishigroup string with its ** marker replaced by the circle
        // name.
        assertEquals(invite.getString(R.string.tishigroup).replace("**", "Chess"),
                ((TextView) invite.findViewById(R.id.view_groupinvite_remind)).getText().toString());

        // A status -1 answer makes the agree click toast the server's msg. The screen is used
        // again afterwards, so the same path is given a status 1 answer before ignoring.
        Server.SERVER.put("/m/QECHART_PREFIX/systemtesting.json", "{\"status\":-1,\"msg\":\"Circle is full\"}");
        invite.findViewById(R.id.view_butt_agree).performClick();
        Server.settle();
        assertEquals("Circle is full", ShadowToast.getTextOfLatestToast());
        Server.SERVER.put("/m/QECHART_PREFIX/systemtesting.json", "{\"status\":1,\"msg\":\"ok\"}");
        invite.findViewById(R.id.view_butt_ignore).performClick();
        Server.settle();
        assertEquals("72", last("systemtesting.json").param("messageId"));
        // Ignoring sends operation type 1 for message 72, where agreeing sent 0.
        assertEquals("1", last("systemtesting.json").param("operationType"));
        assertTrue(invite.isFinishing());
    }

    @Test
    public void deletesTheTwoSwipedRequests() {
        ChatTest.signIn();
        // Three pending requests are listed; rows 0 and 1 are deleted, and only 73 must remain.
        Server.SERVER.put("/m/QECHART_PREFIX/systemmessagetesting.json", "{\"status\":1,\"msg\":\"ok\",\"data\":["
                + "{\"messageId\":\"71\",\"messageType\":\"0\",\"messageState\":\"-1\",\"userId\":\"12\",\"name\":\"Dan\"},"
                + "{\"messageId\":\"72\",\"messageType\":\"0\",\"messageState\":\"-1\",\"userId\":\"13\",\"name\":\"Eve\"},"
                + "{\"messageId\":\"73\",\"messageType\":\"0\",\"messageState\":\"-1\",\"userId\":\"14\",\"name\":\"Fay\"}]}");
        Server.SERVER.put("/m/QECHART_PREFIX/systemtesting.json", "{\"status\":1,\"msg\":\"ok\"}");
        HintInforActivity hints = Robolectric.buildActivity(HintInforActivity.class).setup().get();
        Server.settle();
        ListView list = (ListView) hints.findViewById(R.id.fragment_verification);
        for (int row = 0; row < 2; row++) {
            // Each row view is built fresh; its second child is the swiped-open part, and the
            // first child of that part is clicked.
            ViewGroup swiped = (ViewGroup) list.getAdapter().getView(row, null, list);
            ((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick();
        }
        // Both clicks come before settling, and 73 is left rather than 72. So row 1 was still 72
        // when clicked, and the test needs rows to leave the list only once the answers are
        // handled.
        Server.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("73", ((SystemePushMessage) list.getAdapter().getItem(0)).getMessageId());
    }
}
