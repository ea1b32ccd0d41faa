/*
 * Feeds incoming text messages to the chat manager while the home screen is up. It then checks the
 * unread badge on the chat tab, the system notification, and the conversation list on that tab.
 * The second test deletes the only conversation through the chat manager, then pauses and resumes
 * the home screen, as when coming back from another screen, and checks that the list drops it.
 */
package com.calmenia.lubieducation.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J11: a message arrives: its notice, and the unread count on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {

    /**
     * Builds a received text message from the given sender to user 10000008. Its attribute string
     * carries the name Bob, which the notification text is expected to start with.
     */
    static EMMessage incoming(String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setTo("10000008");
        message.addBody(new TextMessageBody(text));
        message.setAttribute("attribute", "9;;;10000008;Bob;");
        return message;
    }

    @Test
    public void newMessageIsNoticedAndCounted() {
        ChatTest.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Server.settle();
        // The badge sits inside the included chat-tab layout, so it is looked up from that view.
        TextView unread = (TextView) home.findViewById(R.id.index_include_kuaiXin).findViewById(R.id.unread_msg_number_s);
        EMChatManager.getInstance().receiveMessage(incoming("10000009", "are you there?"));
        Server.settle();
        EMChatManager.getInstance().receiveMessage(incoming("10000009", "hello?"));
        Server.settle();
        assertEquals(View.VISIBLE, unread.getVisibility());
        // Both messages are counted, so the badge reads 2.
        assertEquals("2", unread.getText().toString());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(shadowOf(notice).getContentText().toString().startsWith("Bob:"));

        home.findViewById(R.id.index_include_kuaiXin).performClick(); // the chat tab lists the conversation
        Server.settle();
        ListView list = (ListView) home.findViewById(R.id.ac_chat_history_list);
        // Row positions count header views, so the first conversation sits at
        // getHeaderViewsCount(), not at 0.
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("hello?", ((TextView) row.findViewById(R.id.message)).getText().toString());
        // Opening the row starts the chat with the sender's id, not the name, as the username
        // extra.
        list.performItemClick(row, first, first);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10000009", chat.getStringExtra("username"));
    }

    /** J11: the only conversation, deleted on another screen (its group left), leaves the chat tab on return. */
    @Test
    public void onlyConversationDeletedElsewhereLeavesTheChatTab() {
        ChatTest.signIn();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        EMChatManager.getInstance().receiveMessage(incoming("10000009", "hello?"));
        controller.get().findViewById(R.id.index_include_kuaiXin).performClick();
        Server.settle();
        ListView list = (ListView) controller.get().findViewById(R.id.ac_chat_history_list);
        // One row past the headers means exactly the one conversation is listed.
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        EMChatManager.getInstance().deleteConversation("10000009", false, true);
        // Pausing then resuming is what makes the list reload; the deletion on its own is not
        // checked to change it.
        controller.pause().resume();
        Server.settle();
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
    }
}
