/*
 * Robolectric tests of the launch route. SplashActivity calls versionUpdateInfo, then starts the
 * guide, the login or the home screen according to the guide flag and the stored user id. splash
 * builds the launcher and returns the intent it started, and each test sets the preferences and
 * the version answer first. The guide test goes on to page the guide to its end and checks that it
 * stores the flag and opens login.
 */
package com.calmenia.lubieducation.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calmenia.lubieducation.GuideActivity;
import com.calmenia.lubieducation.LoginActivity;
import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.SplashActivity;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerSetting;

/** Job 1: the launcher checks the version, finds no ad and routes to the guide, login or home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * setup runs the activity through create, start and resume, and settle lets the version call
     * finish before the next started intent is read. If nothing was started this returns null, and
     * the callers fail on getComponent.
     */
    private static Intent splash() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Server.settle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsGuideThenLogin() {
        Server.SERVER.put("/lbjy-project/versionUpdateInfo.action", "{\"success\":\"1\",\"UpdateInfo\":{\"version\":\"1.0\",\"url\":\"x.apk\"}}");
        Intent next = splash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.btn_guide_start);
        // The start button stays GONE until the last page is selected.
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharePreferenceUtils.getBoolean(guide, SplashActivity.IS_SHOWED_GUIDE, false));
    }

    @Test
    public void signedInUserGoesHome() {
        Server.SERVER.put("/lbjy-project/versionUpdateInfo.action", "{\"success\":\"1\",\"UpdateInfo\":{\"version\":\"2.1\",\"url\":\"new.apk\"}}");
        // With the guide marked as seen and user 8 stored, the launcher skips both the guide and
        // login and opens MainActivity.
        SharePreferenceUtils.putBoolean(BaseApplication.getContext(), SplashActivity.IS_SHOWED_GUIDE, true);
        SharePreferenceUtils.putUserId(BaseApplication.getContext(), "8");
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Server.SERVER.requests().toString().contains("/lbjy-project/versionUpdateInfo.action"));
    }

    @Test
    public void versionAnswerWithoutVersionStillRoutes() {
        Server.SERVER.put("/lbjy-project/versionUpdateInfo.action", "{\"success\":\"1\",\"UpdateInfo\":{\"version\":\"\",\"url\":\"\"}}");
        // An empty version and url must not stop routing. The flag is set false, so the guide is
        // the expected screen.
        SharePreferenceUtils.putBoolean(BaseApplication.getContext(), SplashActivity.IS_SHOWED_GUIDE, false);
        assertEquals(GuideActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void unreachableServerStillRoutes() {
        // System properties are shared by the whole JVM, so the finally block puts back the
        // server's own base. Without it, every later test in the run would keep the unreachable
        // address.
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");
        try {
            assertEquals(GuideActivity.class.getName(), splash().getComponent().getClassName());
        } finally {
            System.setProperty(ServerSetting.PROPERTY, Server.SERVER.base());
        }
    }
}
