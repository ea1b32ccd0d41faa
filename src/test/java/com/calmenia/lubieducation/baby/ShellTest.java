/*
 * Covers the gates on the MainActivity tab bar: usage logging when the getBaidu reply turns it on,
 * the lock quiz in front of tabs, and the sign-in prompt for guests. Each test opens the shell
 * through HomeTest helpers and clicks tab radio buttons. It then reads back the user log, the
 * latest dialog or the current page of the ViewPager.
 */
package com.calmenia.lubieducation.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 21 (usage log) and the tab gates of the shell: parental lock quiz and guest login. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    public void tabVisitsAreLoggedWhenTheServerAllows() {
        Server.SERVER.put("/app-project/getBaidu.action", "{\"cityState\":\"0\",\"channelState\":\"0\",\"uploadTime\":\"30\"}");
        // The location property is set only around the open, and finally clears it even if opening
        // throws, so later tests run without it.
        System.setProperty("lubieducation.location", "30.5,114.3");
        MainActivity a;
        try {
            a = HomeTest.home(false, "customerLessonContent.action", 1);
        } finally {
            System.clearProperty("lubieducation.location");
        }
        // After the getBaidu reply above, the shell has stored that user logging is on.
        assertTrue(SharePreferenceUtils.getIsUserlog(a));
        a.findViewById(R.id.main_tab_info).performClick();
        a.findViewById(R.id.main_tab_dairy).performClick();
        // Visiting info and then diary adds entries to the log, and the Address: line shows the
        // location was recorded.
        String log = ULogManager.readUserLog(a);
        assertTrue(log, log.contains("Address:"));
        assertTrue(log, log.contains("P024,0,"));
        // leaving the info page is logged too
        assertTrue(log, log.contains("P024,1,"));
        assertTrue(log, log.contains("P010,0,"));
    }

    @Test
    public void lockedTabsAskTheQuiz() {
        // The lock flag is stored before the shell opens, so tab clicks go through the quiz.
        SharePreferenceUtils.putIsClock(BaseApplication.getContext(), true);
        MainActivity a = HomeTest.home(false, "customerLessonContent.action", 1);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        a.findViewById(R.id.main_tab_info).performClick();
        Dialog quiz = ShadowDialog.getLatestDialog();
        ((EditText) quiz.findViewById(R.id.dialog_clock_et)).setText("no");
        // A wrong answer keeps home checked and the pager on item 2.
        quiz.findViewById(R.id.dialog_lock_tv).performClick();
        assertEquals("解锁失败", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) a.findViewById(R.id.main_tab_home)).isChecked());
        assertEquals(2, pager.getCurrentItem());
        a.findViewById(R.id.main_tab_info).performClick();
        quiz = ShadowDialog.getLatestDialog();
        ((EditText) quiz.findViewById(R.id.dialog_clock_et)).setText(DialogUtil.mLockKey);
        // Answering DialogUtil.mLockKey unlocks the tab and moves the pager to item 0.
        quiz.findViewById(R.id.dialog_lock_tv).performClick();
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void guestTabsAskToSignIn() {
        // Opened as a guest, the shop tab shows a dialog with btn_skip_yes, and the pager stays on
        // item 2.
        MainActivity a = HomeTest.home(true, "skiperLessonContent.action", 1);
        a.findViewById(R.id.main_tab_buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_skip_yes) != null);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
