/*
 * Exercises the call and whiteboard flows of the chat module under Robolectric, with the chat SDK
 * signed in through ChatTest.signIn. The tests click through the chat, invite, board, call and
 * home screens, feed chat messages in by hand, and move the main looper forward to reach timeouts.
 * They then check which activity was started next, whether a conversation holds a message, and
 * whether a screen is finishing. One test calls CallReceiver.onReceive directly with incoming-call
 * intents to check that a blacklisted caller is ignored.
 */
package com.calmenia.lubieducation.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.qecharts.ui.DoodleActivity;
import com.calmenia.lubieducation.qecharts.ui.DrawInvitActivity;
import com.calmenia.lubieducation.qecharts.ui.VoiceCallActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import static org.junit.Assert.assertNull;
import android.app.Application;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.receiver.CallReceiver;
import com.calmenia.lubieducation.qecharts.ui.VideoCallActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J2: calls end unanswered; the whiteboard invitation and its voice call. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * Reads the newest message in the conversation with user. It expects that message to exist and
     * to carry a TextMessageBody; otherwise the dereference or the cast fails the test.
     */
    private static String lastText(String user) {
        EMMessage last = EMChatManager.getInstance().getConversation(user).getLastMessage();
        return ((TextMessageBody) last.getBody()).getMessage();
    }

    @Test
    public void whiteboardInviteAndItsCallEndUnanswered() {
        ChatTest.signIn();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("username", "10000009"))
                .setup().get();
        chat.findViewById(R.id.btn_more).performClick();
        // The more panel is opened and the looper idled before any of its buttons is clicked.
        ShadowLooper.idleMainLooper();
        chat.findViewById(R.id.btn_voice_call).performClick();
        // In this chat the voice-call button only raises the shoppay_nomessage toast.
        assertEquals(chat.getString(R.string.shoppay_nomessage), ShadowToast.getTextOfLatestToast());

        chat.findViewById(R.id.btn_file).performClick();
        // btn_file starts the invite screen, which is built here from the recorded intent.
        Intent invite = shadowOf(chat).getNextStartedActivity();
        DrawInvitActivity inviting = Robolectric.buildActivity(DrawInvitActivity.class, invite).setup().get();
        assertNull(EMChatManager.getInstance().getConversation("10000009").getLastMessage()); // the invitation (signal 1) leaves no bubble
        inviting.findViewById(R.id.btn_draw_invit_refuse).performClick();
        assertNull(EMChatManager.getInstance().getConversation("10000009").getLastMessage()); // nor does 取消 (signal 3)
        // Refusing finishes the invite screen.
        assertTrue(inviting.isFinishing());

        // invited again, the other side accepts (signal 4): the whiteboard opens and calls; nobody answers
        chat.findViewById(R.id.btn_file).performClick();
        Robolectric.buildActivity(DrawInvitActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        EMMessage accept = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        accept.setFrom("10000009");
        accept.setAttribute("attribute", "9;");
        accept.addBody(new TextMessageBody("dzhb@dzhb;4;"));
        // receiveMessage delivers the message as an incoming one. The looper idle that follows
        // lets the chat screen handle it before the checks run.
        EMChatManager.getInstance().receiveMessage(accept);
        ShadowLooper.idleMainLooper();
        assertNull(EMChatManager.getInstance().getConversation("10000009").getMessage(accept.getMsgId())); // no bubble
        // The board is started from the chat screen, not from the invite screen.
        Intent board = shadowOf(chat).getNextStartedActivity();
        assertEquals(DoodleActivity.class.getName(), board.getComponent().getClassName());
        DoodleActivity doodle = Robolectric.buildActivity(DoodleActivity.class, board).setup().get();
        assertFalse(doodle.isFinishing());
        // Advancing 31 s of main-looper time is what takes the board from open to finishing. No
        // earlier moment is checked.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(doodle.isFinishing());
    }

    @Test
    public void acceptingAWhiteboardInviteOpensTheBoardAndLeavesNoBubble() {
        ChatTest.signIn();
        // Opened directly with the inviter's chat name and flag "5", without going through the
        // chat screen.
        DrawInvitActivity invited = Robolectric.buildActivity(DrawInvitActivity.class,
                new Intent().putExtra("DrawInvit", "10000009").putExtra("flag", "5")).setup().get();
        Server.seen(invited.findViewById(R.id.btn_draw_invit_answer)).performClick();
        assertEquals(DoodleActivity.class.getName(), shadowOf(invited).getNextStartedActivity().getComponent().getClassName());
        assertNull(EMChatManager.getInstance().getConversation("10000009").getLastMessage()); // signal 4
    }

    @Test
    public void whiteboardInviteWithoutAttributeOpensTheInviteOverHome() {
        ChatTest.signIn();
        // Starts from an empty flag, the same value the test restores at its end.
        ThinkCooApp.getInstance().flagrReceiveOrSend = "";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Server.settle();
        EMMessage invite = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        invite.setFrom("10000009");
        invite.addBody(new TextMessageBody("dzhb@dzhb;1;"));
        EMChatManager.getInstance().saveMessage(invite); // in the foreground the SDK only broadcasts it
        // The ordered broadcast carries only msgid, which is why the message was saved first under
        // that id.
        home.sendOrderedBroadcast(new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction())
                .putExtra("msgid", invite.getMsgId()), null);
        Server.settle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // Home may start other activities first. The loop drains recorded starts until it reaches
        // DrawInvitActivity or runs out.
        while (opened != null && !DrawInvitActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(home).getNextStartedActivity();
        }
        // If opened is null, the actual value is null and the assert fails, instead of a
        // NullPointerException being thrown.
        assertEquals("10000009", opened == null ? null : opened.getStringExtra("DrawInvit"));
        ThinkCooApp.getInstance().flagrReceiveOrSend = ""; // no whiteboard left busy
    }

    @Test
    public void voiceCallEndsUnansweredAndIsRecorded() {
        ChatTest.signIn();
        VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class,
                new Intent().putExtra("username", "10000009").putExtra("isComingCall", false)).setup().get();
        assertFalse(call.isFinishing());
        assertFalse(call.findViewById(R.id.btn_answer_call).isShown()); // an outgoing call offers only 挂断
        Server.seen(call.findViewById(R.id.btn_hangup_call));
        // After 31 s the unanswered call has finished, and the no-response text is the last text
        // message in the conversation.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(call.getString(R.string.qechart_call_noresponse), lastText("10000009"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void incomingCallOpensItsScreenUnlessTheCallerIsBlacklisted() {
        ChatTest.signIn();
        FriendList blocked = new FriendList();
        blocked.setUserId("77");
        // User 77 is marked with blacklist "1" and saved locally before any call arrives.
        blocked.setBlacklist("1");
        DB.getDbUtils(0).save(blocked);
        ThinkCooApp.getInstance().flagrReceiveOrSend = "";
        Application app = RuntimeEnvironment.getApplication();
        String action = EMChatManager.getInstance().getIncomingCallBroadcastAction();
        // The caller 10000077 pairs with user 77, as 10000008 pairs with user 8 in signIn, so no
        // activity may be started.
        new CallReceiver().onReceive(app, new Intent(action).putExtra("from", "10000077").putExtra("type", "video"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // 10000009 has no blacklist entry, so a VideoCallActivity is started on the application
        // with isComingCall true.
        new CallReceiver().onReceive(app, new Intent(action).putExtra("from", "10000009").putExtra("type", "video"));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("isComingCall", false));
    }
}
