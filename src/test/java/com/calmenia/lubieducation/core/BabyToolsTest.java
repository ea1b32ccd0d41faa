/*
 * Two Robolectric tests: one scans for DLNA devices, finds none, and falls back to playing on the
 * phone; the other runs the usage-log timer task by hand and checks that the log is uploaded and
 * then emptied.
 */
package com.calmenia.lubieducation.core;

import android.app.Application;
import android.widget.ListView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.tv.DlnaActivity;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BabyToolsTest {

    @Test
    public void tvCastFindsNoTvAndFallsBackToThePhone() {
        DlnaActivity activity = Robolectric.buildActivity(DlnaActivity.class).setup().get();
        activity.findViewById(R.id.dlna_scan).performClick();
        Server.settle();
        assertEquals(activity.getString(R.string.dlna_start), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.nadl_list)).getAdapter().getCount());
        activity.findViewById(R.id.nadl_tv_local).performClick();
        assertEquals(activity.getString(R.string.dlna_moble), ShadowToast.getTextOfLatestToast());
        // Choosing the phone stores 100 as the DLNA position.
        assertEquals(100, SharePreferenceUtils.getDlnaPostion(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void usageLogTimerUploadsTheLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceUtils.putIsUserlog(app, true);
        ULogManager.writeUserLog(app, "P021,0,2026-12-01 10:00:00|");
        // The timer task is a private field of BaseApplication, read by reflection and run
        // directly so the test need not wait for a timer.
        Field task = BaseApplication.class.getDeclaredField("task");
        task.setAccessible(true);
        ((TimerTask) task.get(app)).run();
        // Settles up to 20 rounds until the upload request appears; the bound means a missing
        // upload fails at the assertion below instead of looping forever.
        for (int i = 0; i < 20 && Server.SERVER.requests().stream().noneMatch(r -> r.path.equals("/app-project/loggerFile.action")); i++) {
            Server.settle();
        }
        Server.settle();
        String sent = LoginTest.last("/app-project/loggerFile.action").param("userLog");
        assertTrue(sent, sent.contains("P021,0,2026-12-01 10:00:00|"));
        // After a successful upload the stored log is empty.
        assertEquals("", ULogManager.readUserLog(app));
    }
}
