/*
 * Drives the chat settings screen. A toggle on it is saved through setting.json when the screen
 * stops, one row opens the blacklist, and another row opens the daily share screen for one sign-in
 * only. Touches are sent as raw MotionEvents through touch and tap, so the switch and the
 * RecyclerView rows get real down-up pairs instead of performClick. The remind value is read from
 * the static SystemSetting.isMessageRemind, and the second test checks that a fresh screen still
 * sends it.
 */
package com.calmenia.lubieducation.chat;

import static com.calmenia.lubieducation.chat.ChatTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.qecharts.ui.BlackList;
import com.calmenia.lubieducation.qecharts.ui.BlacklistFriendsInfor;
import com.calmenia.lubieducation.qecharts.ui.SystemSetting;

import android.widget.EditText;
import com.calmenia.lubieducation.qecharts.ui.DailyShareActivity;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J8: chat settings and the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Sends one event of the given action at (x, y) in the view's own coordinates, with down time
     * and event time both now and no meta state.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap on the row at this position, as a finger gives it. */
    static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row bounds are in the list's coordinates, so the row's centre, dispatched to the list,
        // lands on that row and passes through the list's touch handling.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void savesSwitchesAndRemovesABlacklistedFriend() {
        ChatTest.signIn();
        ActivityController<SystemSetting> controller = Robolectric.buildActivity(SystemSetting.class).setup();
        SystemSetting setting = controller.get();
        View remind = setting.findViewById(R.id.slipButton_switch1);
        touch(remind, MotionEvent.ACTION_DOWN, 1, 1);
        touch(remind, MotionEvent.ACTION_UP, 1, 1);
        // Read after the toggle, so the expected value is whatever the switch now holds, whichever
        // way it started.
        String remindNow = SystemSetting.isMessageRemind;
        Server.SERVER.put("/m/QECHART_PREFIX/userbookinfo.json", "{\"status\":1,\"msg\":\"ok\",\"data\":[{\"userId\":\"9\","
                + "\"realName\":\"Bob\",\"blacklist\":\"1\",\"sex\":\"1\",\"stick\":\"0\",\"disturb\":\"0\"}]}");
        // The blacklist answer is put in place before the click, so the blacklist screen finds it
        // when it loads.
        Server.seen(setting.findViewById(R.id.rl_setting3)).performClick();
        // Stopping the screen sends setting.json, and the assertion reads newMessage from that
        // request.
        controller.pause().stop();
        Server.settle();
        assertEquals(remindNow, last("setting.json").param("newMessage"));

        BlackList black = Robolectric.buildActivity(BlackList.class, shadowOf(setting).getNextStartedActivity())
                .setup().get();
        Server.settle();
        // The blacklist queries userbookinfo.json with userType 1, and its one entry, Bob, fills
        // row 0.
        assertEquals("1", last("userbookinfo.json").param("userType"));
        RecyclerView list = FindFriendsTest.recycler(black.getWindow().getDecorView());
        assertEquals("Bob", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_black_name)).getText().toString());
        tap(list, 0);
        BlacklistFriendsInfor card = Robolectric.buildActivity(BlacklistFriendsInfor.class,
                shadowOf(black).getNextStartedActivity()).setup().get();
        Server.SERVER.put("/m/QECHART_PREFIX/frienddeleversion6.json", "{\"status\":1,\"msg\":\"ok\"}");
        card.findViewById(R.id.view_butt_del).performClick();
        // The delete button opens a dialog; the request to frienddeleversion6.json with friend id
        // 9 follows the click on its confirm text.
        assertTrue(GroupTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                card.getString(R.string.qechart_blackfriendInfor_qrsc)));
        Server.settle();
        assertEquals("9", last("frienddeleversion6.json").param("friendId"));
        assertTrue(card.isFinishing());
    }

    @Test
    public void aSwitchChangeOutlivesLeavingTheScreen() {
        ChatTest.signIn();
        ActivityController<SystemSetting> controller = Robolectric.buildActivity(SystemSetting.class).setup();
        View remind = controller.get().findViewById(R.id.slipButton_switch1);
        touch(remind, MotionEvent.ACTION_DOWN, 1, 1);
        touch(remind, MotionEvent.ACTION_UP, 1, 1);
        // One tap turns the remind switch to "0" under the default sign-in.
        assertEquals("0", SystemSetting.isMessageRemind);
        controller.pause().stop();
        // A fresh screen is opened and stopped as well. It must still send "0", so the new screen
        // must keep the changed value.
        Robolectric.buildActivity(SystemSetting.class).setup().pause().stop();
        Server.settle();
        assertEquals("0", last("setting.json").param("newMessage"));
    }

    @Test
    public void onlyTheShareAccountsSendTheDailyShare() {
        ChatTest.signIn();
        SystemSetting setting = Robolectric.buildActivity(SystemSetting.class).setup().get();
        // Under the default sign-in the daily share row is hidden; after signing in as user 100 it
        // can be clicked.
        assertEquals(View.GONE, setting.findViewById(R.id.rl_setting4).getVisibility());
        Server.signIn("100");
        setting = Robolectric.buildActivity(SystemSetting.class).setup().get();
        Server.seen(setting.findViewById(R.id.rl_setting4)).performClick();
        DailyShareActivity share = Robolectric.buildActivity(DailyShareActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // This first tap comes before any content is typed and yields the send_dailyshare toast.
        share.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(share.getString(R.string.send_dailyshare), ShadowToast.getTextOfLatestToast());
        Server.SERVER.put("/yingzi-mobile2/chat/sendAllUserMessage.json", "{\"status\":1,\"msg\":\"sent to all\"}");
        ((EditText) share.findViewById(R.id.edit_sharecontent)).setText("Good morning");
        share.findViewById(R.id.tv_titleComplete).performClick();
        // Sending goes through the queding button of the confirm dialog. After it, the typed text
        // is sent as the content parameter and the screen finishes.
        assertTrue(GroupTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                share.getString(R.string.queding)));
        Server.settle();
        assertEquals("Good morning", last("sendAllUserMessage.json").param("content"));
        assertTrue(share.isFinishing());
    }
}
