package com.calmenia.lubieducation;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.login.bean.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertTrue;

import server.ServerSetting;
import server.StandInServer;

/** The one stand-in server of a test run, with the setting pointed at it, and a way to let the app's work finish. */
public final class Server {

    public static final StandInServer SERVER = new StandInServer();

    static {
        SERVER.start();
        System.setProperty(ServerSetting.PROPERTY, SERVER.base());
    }

    private Server() {
    }

    /** The module symbols of the login answer, each a key of ThinkCooApp.getWebNodes(). */
    public static final String[] MODULES = {Constant.URL.COURSE_PREFIX, Constant.URL.QECHART_PREFIX,
            Constant.URL.PERSONAL_PREFIX, Constant.URL.PERSONAL_MSG_PREFIX, Constant.URL.GETJOB_PREFIX,
            Constant.URL.TRADE_PREFIX, Constant.URL.TRAIN_PREFIX, Constant.URL.TECHNICAL_COLLABORATE,
            Constant.URL.COURSE_RESOURSE, Constant.URL.YINGZI_ALL_MOBILE2, Constant.URL.STONE_PREFIX};

    /**
     * The state a login answer leaves: the user, and each module's base URL "{base}/m/SYMBOL/" (so a test seeds
     * e.g. "/m/QECHART_PREFIX/userbookinfo.json").
     */
    public static User signIn(String userId) {
        User user = new User();
        user.setUserId(userId);
        user.setTelephonenum("13800000000");
        ThinkCooApp.setUserBean(user);
        for (String module : MODULES) {
            ThinkCooApp.getInstance().getWebNodes().put(module, SERVER.base() + "/m/" + module + "/");
        }
        return user;
    }

    /**
     * Lets worker threads finish and runs what they posted to the main looper: returns once no request is under way
     * and nothing has reached the server or the main looper for a second (at most after 15 s).
     */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 600 && quiet < 40; i++) {
            int requests = SERVER.requests().size();
            boolean busy = !Shadows.shadowOf(Looper.getMainLooper()).isIdle() || requestUnderWay();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            quiet = busy || SERVER.requests().size() != requests ? 0 : quiet + 1;
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view as a user sees it: lays its screen out at the start command's 720x1280 and checks that the view is
     * shown, not 0 px and on the screen, then hands it back (to click it).
     */
    public static View seen(View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Rect onScreen = new Rect(0, 0, view.getWidth(), view.getHeight());
        root.offsetDescendantRectToMyCoords(view, onScreen);
        assertTrue(view.isShown() && !onScreen.isEmpty() && onScreen.intersect(0, 0, 720, 1280));
        return view;
    }

    /** Checks that the action has a receiver and that each one takes the action from this app only. */
    public static void onlyThisAppDelivers(String action) {
        int receivers = 0;
        for (ShadowApplication.Wrapper registered
                : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.intentFilter.hasAction(action)) {
                receivers++;
                assertTrue(action, (registered.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        assertTrue(action, receivers > 0);
    }

    /** The pools that carry the app's requests and the server's answers. */
    private static final List<String> WORKERS = Arrays.asList("FastHttp", "FileLoader", "HttpUtils", "stand-in-server", "UpgradeService_Thread");

    /** Whether one of those pools' threads is at work rather than waiting for a task. */
    private static boolean requestUnderWay() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (WORKERS.contains(thread.getKey().getName()) && !waitingForTask(thread.getValue())) {
                return true;
            }
        }
        return false;
    }

    private static boolean waitingForTask(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if ("getTask".equals(frame.getMethodName())) {
                return true;
            }
        }
        return false;
    }
}
