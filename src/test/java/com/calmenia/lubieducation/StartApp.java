/*
 * Runs the app inside Robolectric as a launcher rather than a check. It seeds canned server
 * replies and, optionally, logs a user in through the login screen. It then builds the chosen
 * screen and follows up to five activities it starts, settling network and main-looper work after
 * each one. The last screen's visible texts go to standard output, and its 720x1280 drawing goes
 * to target/screen.png. The screen and stored flags are read from system properties, so one test
 * serves any activity class on the classpath.
 */
package com.calmenia.lubieducation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmenia.lubieducation.login.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: mvn -q test -Dtest=StartApp [-Dscreen=activity class] [-Dstored=1].
 * Starts the stand-in server, launches the launcher (or the screen named) and follows the screens it starts,
 * prints the visible texts of the last one and saves it to target/screen.png.
 * -Dstored=1 first signs a user in through the login screen, so the launcher finds a stored user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Canned login reply: status 1, user "8" and eleven module entries built by module().
        Server.SERVER.put("/yingzi-mobile2/login/applogin.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"userId\":\"8\","
                + "\"telephonenum\":\"13800000000\",\"name\":\"Ann\",\"modules\":["
                + module("COURSE_PREFIX") + "," + module("QECHART_PREFIX") + "," + module("PERSONAL_PREFIX") + ","
                + module("PERSONAL_MSG_PREFIX") + "," + module("GETJOB_PREFIX") + "," + module("TRADE_PREFIX") + ","
                + module("TRAIN_PREFIX") + "," + module("TECHNICAL_COLLABORATE") + "," + module("COURSE_RESOURSE") + ","
                + module("YINGZI_ALL_MOBILE2") + "," + module("STONE_PREFIX") + "]}}");
        // the baby half's splash checks its version: the current one, so it offers no upgrade
        Server.SERVER.put("/lbjy-project/versionUpdateInfo.action", "{\"success\":\"1\",\"UpdateInfo\":{\"version\":\"1.0\",\"url\":\"x.apk\"}}");
        // Granted up front so screens that ask for camera, storage, phone, location or audio go on
        // without a permission dialog stopping the flow.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        // Any value of -Dstored turns this on, not only 1, because only the property's presence is
        // checked.
        if (System.getProperty("stored") != null) {
            // The three list endpoints answer with empty arrays, so the main screen's first loads
            // succeed with no data.
            for (String list : new String[] {"queryshield", "userbookinfo", "grouplist"}) {
                Server.SERVER.put("/yingzi-mobile2/" + list + ".json", "{\"status\":1,\"data\":[]}");
            }
            Server.SERVER.put("/yingzi-mobile2/PersonalInfo.json", "{\"status\":1,\"data\":{\"userId\":\"8\",\"fullName\":\"Ann\",\"roleNameCode\":\"0\"}}");
            Server.SERVER.put("/yingzi-mobile2/queryuserstatus.json", "{\"status\":1,\"data\":{}}");
            // the classroom tab's first answers: its courses, the city's activities and an advert
            Server.SERVER.put("/yingzi-mobile2/courseOnline/queryOnlineAndOffline.json", "{\"status\":1,\"data\":{"
                    + "\"everyday\":[{\"id\":\"d1\",\"courseName\":\"每日英语\",\"tutorName\":\"王老师\",\"watchNumber\":\"12\"}],"
                    + "\"onlineDate\":[{\"id\":\"c1\",\"courseName\":\"初中代数\",\"tutorName\":\"李老师\",\"payType\":\"0\"}]}}");
            Server.SERVER.put("/yingzi-mobile2/courseOffline/queryCourseOfflineAll.json", "{\"status\":1,\"page\":{\"pageNo\":1,"
                    + "\"pageCount\":1},\"data\":{\"list\":[{\"id\":\"o1\",\"courseName\":\"周末徒步\",\"address\":\"西安\","
                    + "\"startTime\":\"2026-01-01 09:00:00\",\"stopTime\":\"2026-01-01 12:00:00\"}]}}");
            Server.SERVER.put("/yingzi-mobile2/login/queryadvertisement.json", "{\"status\":1,\"data\":[{\"linkUrl\":\"x.png\"}]}");
            // Logs in by filling the real login form and pressing its button, so the stored user
            // comes from the app's own login handling.
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((TextView) login.findViewById(R.id.ac_username)).setText("13800000000");
            ((TextView) login.findViewById(R.id.ac_password)).setText("123456");
            login.findViewById(R.id.ac_butt_login).performClick();
            // Waits for the login request and its main-thread follow-up to finish before any
            // launcher is built.
            Server.settle();
            System.out.println("signed in: " + Shadows.shadowOf(login).getNextStartedActivity());
        }
        // Without -Dscreen the welcome activity is launched. A class name that is not an Activity
        // fails at asSubclass.
        String screen = System.getProperty("screen", "com.calmenia.lubieducation.login.ui.WelcomeActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
        Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent)
                .setup().get();
        Server.settle();
        // Follows at most five started screens. It stops early at the first screen that starts
        // nothing, or that starts one by an implicit intent with no component.
        for (int i = 0; i < 5; i++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            // Each next screen is built from the very intent the previous one started, so that
            // intent's extras reach it.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            Server.settle();
        }
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Measures and lays out at 720x1280, the same size Server.seen uses, because the decor
        // view has no real window to size it.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // try-with-resources closes the file even if compressing fails. The target directory must
        // already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static String module(String symbol) {
        // Builds one module object of the login reply, for example
        // {"symbol":"TRADE_PREFIX","apiUrl":"{base}/yingzi-mobile2/"}.
        return "{\"symbol\":\"" + symbol + "\",\"apiUrl\":\"{base}/yingzi-mobile2/\"}";
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there. Texts print
        // depth-first in child order, and empty ones are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
