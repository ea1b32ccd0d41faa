/*
 * Robolectric tests of the personal centre, opened the way the app opens it, from the child
 * picture on the home page. They cover the centre's data and daily sign-in, the promo code, the
 * update check with its download and install, log out, and the child list with delete, switch and
 * edit. signIn runs before each test to store user 8 and child 5 and to queue the centre's answer.
 * centre opens the page and lets it load, and setting finds views inside the SettingFragment the
 * centre hosts.
 */
package com.calmenia.lubieducation.baby;

import static com.calmenia.lubieducation.baby.LoginTest.LB;
import static com.calmenia.lubieducation.baby.LoginTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.BabySettingActivity;
import com.calmenia.lubieducation.ChangeBabyActivity;
import com.calmenia.lubieducation.LoginActivity;
import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.PersonalActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.SplashActivity;
import com.calmenia.lubieducation.UpdatePasswordActivity;
import com.calmenia.lubieducation.fragment.SettingFragment;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 9, 10 and 20: personal centre, sign-in, promo code, children, update check and log out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * JUnit runs this before each test, so every test starts signed in as user 8 with child 5
     * current.
     */
    @Before
    public void signIn() {
        SharePreferenceUtils.putUserId(BaseApplication.getContext(), "8");
        SharePreferenceUtils.putNowBabyId(BaseApplication.getContext(), "5");
        // the centre's answer is unwrapped at the fixed offset 27
        Server.SERVER.put("/lbjy-project/centerChild.action", "{\"success\":\"1\",\"CenterDto\":{\"points\":\"40\",\"isSign\":\"0\","
                + "\"mobile\":\"13800000000\",\"child\":{\"name\":\"Dad\"},\"presentChild\":{\"name\":\"Tom\","
                + "\"birthday\":\"2020-01-02 00:00:00\",\"gender\":\"1\"}}}");
    }

    /** Opened as the app does: the child's picture on the home page. */
    private PersonalActivity centre() {
        // HomeTest.home brings up the home screen. The picture click starts PersonalActivity,
        // which is then built from that very intent.
        MainActivity home = HomeTest.home(false, "customerLessonContent.action", 1);
        home.findViewById(R.id.user_pic).performClick();
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        Server.settle();
        return a;
    }

    /**
     * Looks through the activity's fragments for the SettingFragment and returns the view with
     * this id inside it. Returns null if no such fragment is attached, which makes the caller's
     * click throw.
     */
    private static View setting(PersonalActivity a, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void centreShowsTheChildAndSignsIn() {
        PersonalActivity a = centre();
        // The centre is asked for user 8, the id stored by signIn.
        assertEquals("8", last(LB + "centerChild.action").param("userId"));
        assertEquals("Tom", ((TextView) a.findViewById(R.id.tv_nowbaby_name)).getText().toString());
        // The birthday arrives with a time part and is shown without it.
        assertEquals("2020-01-02", ((TextView) a.findViewById(R.id.tv_nowbaby_birthday)).getText().toString());
        a.findViewById(R.id.iv_sign).performClick();
        Server.settle();
        // Sign-in goes out for the current child, 5, not for user 8.
        assertEquals("5", last(LB + "signChild.action").param("childId"));
        // signed: the points page opens and the centre reloads
        assertEquals(2, ((ViewPager) a.findViewById(R.id.main_viewPager)).getCurrentItem());
    }

    @Test
    public void promoCodeIsShownOrAskedFor() {
        // A null msg means no promo code is on record, and the app answers with a toast asking for
        // one.
        Server.SERVER.put(LB + "getContriveCustomer.action", "{\"success\":\"1\",\"msg\":null}");
        PersonalActivity a = centre();
        setting(a, R.id.rl_tgm).performClick();
        Server.settle();
        assertEquals("您尚未输入推广码，请在右下角输入验证。", ShadowToast.getTextOfLatestToast());
        // A second put for the same path replaces the answer, so the next click gets the code AB12
        // and shows it in a dialog.
        Server.SERVER.put(LB + "getContriveCustomer.action", "{\"success\":\"1\",\"msg\":\"AB12\"}");
        setting(a, R.id.rl_tgm).performClick();
        Server.settle();
        assertEquals("AB12", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tgm)).getText().toString());
    }

    @Test
    public void updateCheckAndLogOut() {
        PersonalActivity a = centre();
        // The 1.0 answer is treated as up to date, so only a toast follows.
        Server.SERVER.put(LB + "versionUpdateInfo.action", "{\"success\":\"1\",\"UpdateInfo\":{\"version\":\"1.0\",\"url\":\"x\"}}");
        setting(a, R.id.rl_version_test).performClick();
        Server.settle();
        assertEquals("当前已是最新版本！", ShadowToast.getTextOfLatestToast());
        Server.SERVER.put(LB + "versionUpdateInfo.action", "{\"success\":\"1\",\"UpdateInfo\":{\"version\":\"1.1\","
                + "\"url\":\"http://203.0.113.10:8080/apk/new.apk\"}}");
        setting(a, R.id.rl_version_test).performClick();
        Server.settle();
        // as Android 7+ does for an app that targets API 24 or higher
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        // While this policy is set, any file Uri handed to another app kills the process, so the
        // test fails unless the install intent uses a content Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_yes).performClick();
        Server.settle();
        // Setting the policy back to LAX keeps the death penalty from reaching the steps and tests
        // that follow.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        // The download is requested from the test server's /apk/new.apk path.
        assertNotNull(last("/apk/new.apk"));
        // kept in the app's own folder and handed to the installer through the FileProvider
        assertTrue(new File(a.getCacheDir(), "LuBiEducation.apk").exists());
        assertEquals("content", shadowOf(a).getNextStartedActivity().getData().getScheme());
        setting(a, R.id.rl_update_password).performClick();
        assertEquals(UpdatePasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Drains every intent left in the started-activity queue, so the next read sees only the
        // one the log-out click starts.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        setting(a, R.id.rl_exit).performClick();
        // In the exit dialog btn_update_yes confirms; afterwards LoginActivity opens and the
        // stored user id is empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_yes).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharePreferenceUtils.getUserId(a));
    }

    @Test
    public void updateCheckAnsweredWithoutUpdateInfoKeepsTheCentreOpen() {
        PersonalActivity a = centre();
        // The answer has success 0 and no UpdateInfo at all; the centre must neither crash nor
        // finish.
        Server.SERVER.put(LB + "versionUpdateInfo.action", "{\"success\":\"0\"}");
        setting(a, R.id.rl_version_test).performClick();
        Server.settle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void childrenAreListedSelectedAndDeleted() {
        // Two children are queued, Tom with id 5 and Ann with id 6; Ann is the one deleted.
        Server.SERVER.put(LB + "searchChild.action", "{\"ChildList\":[{\"id\":\"5\",\"name\":\"Tom\",\"birthday\":\"2020-01-02 00:00:00\","
                + "\"gender\":\"1\"},{\"id\":\"6\",\"name\":\"Ann\",\"birthday\":\"2022-03-04 00:00:00\",\"gender\":\"0\"}]}");
        Server.SERVER.put(LB + "getChild.action", "{\"success\":\"1\"}");
        Server.SERVER.put(LB + "deleteChild.action", "{\"success\":\"1\"}");
        PersonalActivity p = centre();
        p.findViewById(R.id.user_front_pic).performClick();
        Intent next = shadowOf(p).getNextStartedActivity();
        // ChangeBabyActivity is built from the intent the front picture started, then settles so
        // the list loads.
        ChangeBabyActivity a = Robolectric.buildActivity(ChangeBabyActivity.class, next).setup().get();
        Server.settle();
        ListView list = (ListView) a.findViewById(R.id.lv_baby);
        assertEquals(2, list.getAdapter().getCount());
        // a reused row shows its own child
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.tv_baby_name)).getText().toString());
        // the swipe menu: 0 edit, 1 delete
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(1).performClick();
        // In this dialog btn_update_no is the button that goes ahead with the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_no).performClick();
        Server.settle();
        assertEquals("6", last(LB + "deleteChild.action").param("childId"));
        // The count is 1 although the queued list answer still holds two children, so the deleted
        // row leaves the adapter's own data rather than coming from a reload.
        assertEquals(1, list.getAdapter().getCount());
        Server.SERVER.put(LB + "searchChild.action", "{\"ChildList\":[{\"id\":\"5\",\"name\":\"Tom\",\"birthday\":\"2020-01-02 00:00:00\"},"
                + "{\"id\":\"7\",\"name\":\"Max\",\"birthday\":\"2021-01-02 00:00:00\"}]}");
        // A new ChangeBabyActivity, built without an intent, loads the second list, which holds
        // Max with id 7.
        a = Robolectric.buildActivity(ChangeBabyActivity.class).setup().get();
        Server.settle();
        list = (ListView) a.findViewById(R.id.lv_baby);
        // Clicks position 1 with id 1, Max's row, which opens a dialog asking whether to switch.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_update_no).performClick();
        Server.settle();
        // Switching sends getChild for 7, stores 7 as the current child, writes it into homeUrl
        // and restarts the app from SplashActivity.
        assertEquals("7", last(LB + "getChild.action").param("childId"));
        assertEquals("7", SharePreferenceUtils.getNowBabyId(a));
        assertTrue(SharePreferenceUtils.getString(a, "homeUrl", "").contains("childId=7"));
        assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Position 1 is bound first; then row 0's swipe menu is built and its first item, edit, is
        // clicked, and the editor opens with the name Max.
        list.getAdapter().getView(1, null, list);
        View edit = ((ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1)).getChildAt(0);
        edit.performClick();
        Intent editing = shadowOf(a).getNextStartedActivity();
        assertEquals(BabySettingActivity.class.getName(), editing.getComponent().getClassName());
        assertEquals("Max", editing.getStringExtra("name"));
    }
}
