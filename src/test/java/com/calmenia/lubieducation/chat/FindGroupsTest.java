/*
 * A single Robolectric test walks through finding a group and applying to join it. It switches
 * SelectGroupAndUser to group search and checks the empty-search toast, then searches for a name.
 * It opens the StrangerGroupInfo screen the search starts and sends a join request from
 * SendVerifyActivity, checking each request's parameters.
 */
package com.calmenia.lubieducation.chat;

import static com.calmenia.lubieducation.chat.ChatTest.last;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.qecharts.ui.SelectGroupAndUser;
import com.calmenia.lubieducation.qecharts.ui.SendVerifyActivity;
import com.calmenia.lubieducation.qecharts.ui.StrangerGroupInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J5: finding a group and asking to join it. */
@RunWith(RobolectricTestRunner.class)
public class FindGroupsTest {

    @Test
    public void findsAGroupAndAppliesToJoin() {
        ChatTest.signIn();
        Server.SERVER.put("/m/QECHART_PREFIX/searchgroup.json", "{\"status\":1,\"msg\":\"ok\",\"data\":[{\"groupId\":\"5\","
                + "\"groupName\":\"Math club\",\"num\":\"12\",\"easemobGroupId\":\"20000005\"}]}");
        Server.SERVER.put("/m/QECHART_PREFIX/applyjoingroup.json", "{\"status\":1,\"msg\":\"sent\"}");
        SelectGroupAndUser select = Robolectric.buildActivity(SelectGroupAndUser.class).setup().get();
        // This switches the screen from user search to group search before any search is typed.
        select.findViewById(R.id.ac_find_group).performClick();
        // The group list refreshes itself half a second after it is built; let that pass first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Settle is called after the looper has advanced, so requests from the delayed refresh are
        // also answered.
        Server.settle();
        // With ed_data still empty, pressing search only shows the qechart_search_content toast.
        select.findViewById(R.id.butt_search).performClick();
        assertEquals(select.getString(R.string.qechart_search_content), ShadowToast.getTextOfLatestToast());
        ((EditText) select.findViewById(R.id.ed_data)).setText("Math");
        select.findViewById(R.id.butt_search).performClick();
        Server.settle();
        // The typed text goes out as groupValue.
        assertEquals("Math", last("searchgroup.json").param("groupValue"));

        StrangerGroupInfo group = Robolectric.buildActivity(StrangerGroupInfo.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        Server.settle();
        // The group name shown comes from the searchgroup reply.
        assertEquals("Math club", ((TextView) group.findViewById(R.id.view_group_name)).getText().toString());
        // The join button starts SendVerifyActivity, which is built from the intent it queued.
        group.findViewById(R.id.ac_group_join).performClick();
        SendVerifyActivity apply = Robolectric.buildActivity(SendVerifyActivity.class,
                shadowOf(group).getNextStartedActivity()).setup().get();
        ((EditText) apply.findViewById(R.id.edit_content)).setText("Let me in");
        apply.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        // The group's groupId, not easemobGroupId, goes out under the name circleId. The typed
        // message goes out as context.
        assertEquals("5", last("applyjoingroup.json").param("circleId"));
        assertEquals("Let me in", last("applyjoingroup.json").param("context"));
        assertEquals(apply.getString(R.string.qechart_join_the_circle_application_sent_successfully),
                ShadowToast.getTextOfLatestToast());
    }
}
