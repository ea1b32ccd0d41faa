package com.calmenia.lubieducation.chat;

import android.app.Activity;
import com.calmenia.lubieducation.Server;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmp {
    @Test
    public void open() throws Exception {
        Server.signIn("8");
        String[] names = System.getProperty("names", "AccurateSelectUserActivity AddressBook BaiduMapActivity BlackList BlacklistFriendsInfor ChatActivity CollectDetails CollectListActivity ContextMenu DailyShareActivity DispostActivity DoodleActivity DrawInvitActivity FindCircle FindingFriends FindingGroups FriendInfo GroupInformation GroupInvite GroupMemberManage GroupMemberManageForGridActivity GroupTransferor HintInforActivity ImageGridActivity InviteOtherJionGroup MayAcquaintanceUserActivity MessageNotifyDetail PhoneNumFriendListActivity ReportCircleAndFriends RubeyActivity RubeyDetailActivity SelectGroupAndUser SendVerifyActivity StrangerGroupInfo StrangerInfo SystemSetting UpdataNoteOrName VideoCallActivity VoiceCallActivity").split(" ");
        for (String n : names) {
            try {
                Activity a = Robolectric.buildActivity(Class.forName("com.calmenia.lubieducation.qecharts.ui." + n).asSubclass(Activity.class)).setup().get();
                Server.settle();
                System.out.println("SMOKE OK " + n + (a.isFinishing() ? " FINISHING" : ""));
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                StackTraceElement where = null;
                for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.calmenia")) { where = e; break; }
                System.out.println("SMOKE FAIL " + n + " " + c + " @ " + where);
            }
        }
    }
}
