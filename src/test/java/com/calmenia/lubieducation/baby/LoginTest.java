/*
 * Robolectric tests of LoginActivity: password login, the field checks, guest entry, SMS-code
 * login and the back key. Each test queues answers on Server.SERVER, types into fields and clicks.
 * It then checks the recorded request, the toast, the next started activity and what
 * SharePreferenceUtils stored. The LB prefix and the last helper are also imported by the other
 * test classes in this package.
 */
package com.calmenia.lubieducation.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;

import com.calmenia.lubieducation.LoginActivity;
import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.bean.MyCookieStore;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.XORCode;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Job 2: sign in by password or SMS code, or go on as a guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Common path prefix of the app's server calls; the other test classes import it statically.
     */
    static final String LB = "/lbjy-project/";

    /**
     * Scans every recorded request and keeps the latest one with exactly this path, so after two
     * logins the second is returned. Returns null when the path was never called, which tests pair
     * with assertNull to show a request was not sent.
     */
    static StandInServer.Request last(String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : Server.SERVER.requests()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /**
     * Throws ClassCastException if the view with this id is not an EditText.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void passwordLoginSendsFieldsAndGoesHome() {
        // The answer's url is relative, and the stored homeUrl must end with LB followed by it, so
        // the app puts the prefix in front.
        Server.SERVER.put(LB + "loginerByPassword.action", "{\"success\":\"1\",\"CustomerDto\":{\"success\":\"1\","
                + "\"isNewUser\":\"old\",\"url\":\"customerLessonContent.action?childId=5\",\"childId\":\"5\",\"userId\":\"8\"}}");
        LoginActivity a = login();
        type(a, R.id.et_phonenum, "13800000000");
        type(a, R.id.et_password, "123456");
        a.findViewById(R.id.btn_login).performClick();
        Server.settle();
        StandInServer.Request r = last(LB + "loginerByPassword.action");
        assertEquals("POST", r.method);
        assertEquals("13800000000", r.param("mobile"));
        assertEquals("123456", r.param("password"));
        // The user id 8 and the child id 5 from CustomerDto are saved as the current user and
        // baby.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("8", SharePreferenceUtils.getUserId(a));
        assertEquals("5", SharePreferenceUtils.getNowBabyId(a));
        assertTrue(SharePreferenceUtils.getString(a, "homeUrl", "").endsWith(LB + "customerLessonContent.action?childId=5"));
    }

    @Test
    public void passwordLoginRefusesBadInputAndShowsServerMsg() {
        // This answer carries success only inside CustomerDto, next to the message the app must
        // show.
        Server.SERVER.put(LB + "loginerByPassword.action", "{\"CustomerDto\":{\"success\":\"0\",\"msg\":\"密码错误\"}}");
        LoginActivity a = login();
        // Clicking with both fields empty gives the empty-field toast before any request is made.
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("号码和密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phonenum, "13800000000");
        // A three-digit password gives the length toast, even with the phone field filled.
        type(a, R.id.et_password, "123");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号有误或密码长度不为6！", ShadowToast.getTextOfLatestToast());
        // Neither refused click sent a login request.
        assertNull(last(LB + "loginerByPassword.action"));
        type(a, R.id.et_password, "654321");
        // A six-digit password passes the checks and the request goes out. The failed answer's msg
        // is shown and no activity is started.
        a.findViewById(R.id.btn_login).performClick();
        Server.settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void guestSkipsToHomeWithGuestLessons() {
        LoginActivity a = login();
        // Skipping needs no server answer: MainActivity opens at once, the skip flag is set and
        // homeUrl points at the guest lessons.
        a.findViewById(R.id.btn_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharePreferenceUtils.getIsSkip(a));
        assertTrue(SharePreferenceUtils.getString(a, "homeUrl", "").endsWith(LB + "skiperLessonContent.action"));
    }

    @Test
    public void smsCodeLoginSendsCodeEncodedWithSessionKey() {
        Server.SERVER.put(LB + "loginValidation.action", "{\"success\":\"1\",\"validate_code\":\"4321\"}");
        Server.SERVER.put(LB + "loginValidationMobile.action", "{\"success\":\"1\"}");
        // the answer is unwrapped at the fixed offset 29
        Server.SERVER.put(LB + "loginer.action", "{\"success\":\"1\",\"CustomerDto\":{\"isNewUser\":\"old\","
                + "\"url\":\"customerLessonContent.action\",\"childId\":\"6\",\"userId\":\"9\"}}");
        LoginActivity a = login();
        // Switches the screen to the code form; the code fields are used only after this.
        a.findViewById(R.id.tv_move_code_login).performClick();
        type(a, R.id.et_code_phonenum, "13800000001");
        a.findViewById(R.id.btn_getcode).performClick();
        Server.settle();
        assertEquals("短信发送成功，请稍后...", ShadowToast.getTextOfLatestToast());
        String session = null;
        // Keeps the value of the last JSESSIONID cookie in the store. If there is none, session
        // stays null and substring throws.
        for (Cookie c : MyCookieStore.cookieStore.getCookies()) {
            if ("JSESSIONID".equals(c.getName())) {
                session = c.getValue();
            }
        }
        // The key is the last four characters of the session id; for example, an id ending in 9F3A
        // gives the key 9F3A.
        String key = session.substring(session.length() - 4);
        StandInServer.Request sms = last(LB + "loginValidationMobile.action");
        assertEquals("13800000001", sms.param("mobile"));
        // The code from loginValidation, 4321, is sent back encoded with that key as
        // validate_code_show.
        assertEquals(XORCode.encode("4321", key), sms.param("validate_code_show"));
        type(a, R.id.et_code, "2468");
        a.findViewById(R.id.btn_code_login).performClick();
        Server.settle();
        // The typed code 2468 goes out encoded with the same key, not as typed.
        assertEquals(XORCode.encode("2468", key), last(LB + "loginer.action").param("validate_code"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9", SharePreferenceUtils.getUserId(BaseApplication.getContext()));
    }

    @Test
    public void backAsksBeforeLeaving() {
        LoginActivity a = login();
        // onKeyDown is called directly with a back key-down event. The activity shows a dialog and
        // does not finish.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }
}
