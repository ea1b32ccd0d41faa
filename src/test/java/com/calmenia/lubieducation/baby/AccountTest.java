/*
 * Drives the baby-side account screens in Robolectric against the local test server: registration,
 * password reset, password change and phone change. Each test seeds JSON replies, types into the
 * real fields and clicks the real buttons. It then calls Server.settle so requests and their
 * main-thread callbacks finish. Finally it checks the last request's parameters, the latest toast
 * and the next started activity. askCode is the shared first step of the code-based flows and
 * returns the key the tests use to predict the encoded code.
 */
package com.calmenia.lubieducation.baby;

import static com.calmenia.lubieducation.baby.LoginTest.LB;
import static com.calmenia.lubieducation.baby.LoginTest.last;
import static com.calmenia.lubieducation.baby.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import java.util.Arrays;

import com.calmenia.lubieducation.ForgetPasswordActivity;
import com.calmenia.lubieducation.GetSimpleDataActivity;
import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.RegisterActivity;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.UpdatePasswordActivity;
import com.calmenia.lubieducation.UpdatePhoneNumActivity;
import com.calmenia.lubieducation.bean.MyCookieStore;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.XORCode;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Jobs 3-6: register, reset password, change password, change phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Types the phone, asks for the SMS code and returns the session key the code is encoded with. */
    private static String askCode(Activity a, int phoneId, int buttonId, String phone) {
        // Seeds both code endpoints as successes, so askCode works on each screen here that asks
        // for a code.
        Server.SERVER.put(LB + "loginValidation.action", "{\"success\":\"1\",\"validate_code\":\"1111\"}");
        Server.SERVER.put(LB + "loginValidationMobile.action", "{\"success\":\"1\"}");
        type(a, phoneId, phone);
        a.findViewById(buttonId).performClick();
        Server.settle();
        // Checks that the typed phone reached the code request, which shows the click went through
        // before the cookie lookup.
        assertEquals(phone, last(LB + "loginValidationMobile.action").param("mobile"));
        // The key is the last four characters of the JSESSIONID cookie set during the code
        // request, so a value ending in "A1B2" gives "A1B2". Null comes back when no such cookie
        // was stored.
        for (Cookie c : MyCookieStore.cookieStore.getCookies()) {
            if ("JSESSIONID".equals(c.getName())) {
                return c.getValue().substring(c.getValue().length() - 4);
            }
        }
        return null;
    }

    @Test
    public void registerChecksCodeThenSendsProfile() {
        Server.SERVER.put(LB + "validCustomer.action", "{\"success\":\"1\"}");
        // The registration reply nests its fields under CustomerDto. Its userId "11" is what the
        // last assertion expects to find stored.
        Server.SERVER.put(LB + "addCustomer.action", "{\"CustomerDto\":{\"success\":\"1\",\"url\":\"customerLessonContent.action\","
                + "\"userId\":\"11\",\"childId\":\"21\"}}");
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String key = askCode(r, R.id.et_phonenum, R.id.btn_getcode, "13900000000");
        type(r, R.id.et_code, "5678");
        r.findViewById(R.id.btn_next).performClick();
        Server.settle();
        StandInServer.Request valid = last(LB + "validCustomer.action");
        assertEquals("10", valid.param("action"));
        // The code must go out encoded by XORCode.encode with the session key, so a plain "5678"
        // would fail here.
        assertEquals(XORCode.encode("5678", key), valid.param("validate_code"));
        Intent next = shadowOf(r).getNextStartedActivity();
        assertEquals(GetSimpleDataActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent register started, as the app would build it. The mobile sent by
        // addCustomer below must still be the phone typed on the first screen.
        GetSimpleDataActivity g = Robolectric.buildActivity(GetSimpleDataActivity.class, next).setup().get();
        type(g, R.id.et_register_pw, "123456");
        type(g, R.id.et_register_verify_pw, "654321");
        g.findViewById(R.id.btn_register_done).performClick();
        // The mismatch toast is checked with no settle, so the check runs on the click itself.
        assertEquals("两次输入密码不同！", ShadowToast.getTextOfLatestToast());
        type(g, R.id.et_register_verify_pw, "123456");
        type(g, R.id.et_baby_name, "Tom");
        ((android.widget.TextView) g.findViewById(R.id.tv_baby_birthday)).setText("2020-01-02");
        // The male radio button is expected to send gender "1".
        g.findViewById(R.id.rb_baby_male).performClick();
        g.findViewById(R.id.btn_register_done).performClick();
        Server.settle();
        StandInServer.Request add = last(LB + "addCustomer.action");
        assertEquals("13900000000", add.param("mobile"));
        assertEquals("123456", add.param("password"));
        assertEquals("2020-01-02", add.param("birthday"));
        assertEquals("1", add.param("gender"));
        assertEquals(MainActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        // Success both opens MainActivity and stores the reply's userId in preferences.
        assertEquals("11", SharePreferenceUtils.getUserId(BaseApplication.getContext()));
    }

    @Test
    public void registerNeedsAgreementAndShowsCodeErrors() {
        // A failed check with msg "50" is expected to show the already-registered toast and start
        // nothing.
        Server.SERVER.put(LB + "validCustomer.action", "{\"success\":\"0\",\"msg\":\"50\"}");
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The agreement icon toggles the next button: one click makes it unclickable, and a second
        // click restores it.
        r.findViewById(R.id.iv_use_agreement).performClick();
        assertFalse(r.findViewById(R.id.btn_next).isClickable());
        r.findViewById(R.id.iv_use_agreement).performClick();
        assertTrue(r.findViewById(R.id.btn_next).isClickable());
        // With an empty phone and code, the click only shows a toast.
        r.findViewById(R.id.btn_next).performClick();
        assertEquals("手机号和验证码不能为空！", ShadowToast.getTextOfLatestToast());
        askCode(r, R.id.et_phonenum, R.id.btn_getcode, "13900000000");
        type(r, R.id.et_code, "5678");
        r.findViewById(R.id.btn_next).performClick();
        Server.settle();
        assertEquals("电话号码已经注册！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetAfterTheCode() {
        Server.SERVER.put(LB + "validCustomer.action", "{\"success\":\"1\"}");
        Server.SERVER.put(LB + "modifyPasswordCustomer.action", "{\"success\":\"1\"}");
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        askCode(f, R.id.et_verify_phonenum, R.id.btn_get_msg, "13700000000");
        type(f, R.id.et_forget_code, "9999");
        f.findViewById(R.id.tv_forget_next).performClick();
        Server.settle();
        // Each flow tags validCustomer with its own action: here "20", where registration sends
        // "10" and phone change "30".
        assertEquals("20", last(LB + "validCustomer.action").param("action"));
        type(f, R.id.et_forget_new_pw, "112233");
        type(f, R.id.et_forget_verify_pw, "112233");
        // The second step sends the mobile and the new password. On success the screen shows a
        // toast and finishes.
        f.findViewById(R.id.tv_forget_next1).performClick();
        Server.settle();
        StandInServer.Request r = last(LB + "modifyPasswordCustomer.action");
        assertEquals("13700000000", r.param("mobile"));
        assertEquals("112233", r.param("password"));
        assertEquals("密码设置成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(f.isFinishing());
    }

    @Test
    public void changePasswordSendsOldAndNewAndShowsServerMsg() {
        // The screen reads the user id from preferences, so the id is stored before the activity
        // is built.
        SharePreferenceUtils.putUserId(BaseApplication.getContext(), "8");
        // A first reply with success "0" checks that the server's msg is shown verbatim as the
        // toast.
        Server.SERVER.put(LB + "modifyPasswordByIdCustomer.action", "{\"success\":\"0\",\"msg\":\"原密码错误\"}");
        UpdatePasswordActivity u = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(u, R.id.et_old_pw, "111111");
        type(u, R.id.et_new_pw, "222222");
        type(u, R.id.et_verify_pw, "333333");
        u.findViewById(R.id.tv_send).performClick();
        // Mismatched new and confirm fields are caught locally with a toast.
        assertEquals("两次输入密码不同！", ShadowToast.getTextOfLatestToast());
        type(u, R.id.et_verify_pw, "222222");
        u.findViewById(R.id.tv_send).performClick();
        Server.settle();
        StandInServer.Request r = last(LB + "modifyPasswordByIdCustomer.action");
        assertEquals("8", r.param("userId"));
        assertEquals("111111", r.param("password"));
        assertEquals("222222", r.param("newPassword"));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // Re-seeding the same path changes the next reply, so one screen instance tests failure
        // and then success.
        Server.SERVER.put(LB + "modifyPasswordByIdCustomer.action", "{\"success\":\"1\"}");
        u.findViewById(R.id.tv_send).performClick();
        Server.settle();
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(u.isFinishing());
    }

    @Test
    public void touchingTheBlankPageBeforeTypingKeepsChangePasswordAndPhoneOpen() {
        for (Class<? extends Activity> page : Arrays.asList(UpdatePasswordActivity.class, UpdatePhoneNumActivity.class)) {
            Activity u = Robolectric.buildActivity(page).setup().get();
            // Lays the page out at 720x1280 so the touch lands on a real layout rather than a
            // zero-size window.
            Server.seen(u.getWindow().getDecorView());
            // A down and an up at (360,1200), near the bottom and away from the fields, must not
            // close the page.
            u.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 360, 1200, 0));
            u.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 360, 1200, 0));
            assertFalse(page.getName(), u.isFinishing());
        }
    }

    @Test
    public void changePhoneChecksCodeThenSendsNewNumber() {
        // The user id and current phone are stored first, and changeMobileCustomer must send that
        // stored phone as mobile.
        SharePreferenceUtils.putUserId(BaseApplication.getContext(), "8");
        SharePreferenceUtils.putString(BaseApplication.getContext(), "mobile", "13800000000");
        Server.SERVER.put(LB + "validCustomer.action", "{\"success\":\"1\"}");
        Server.SERVER.put(LB + "changeMobileCustomer.action", "{\"success\":\"1\"}");
        UpdatePhoneNumActivity u = Robolectric.buildActivity(UpdatePhoneNumActivity.class).setup().get();
        String key = askCode(u, R.id.et_new_phonenum, R.id.btn_get_msg, "13600000000");
        type(u, R.id.et_updatenum_code, "4444");
        u.findViewById(R.id.tv_send).performClick();
        Server.settle();
        StandInServer.Request valid = last(LB + "validCustomer.action");
        assertEquals("30", valid.param("action"));
        assertEquals(XORCode.encode("4444", key), valid.param("validate_code"));
        StandInServer.Request r = last(LB + "changeMobileCustomer.action");
        assertEquals("13800000000", r.param("mobile"));
        assertEquals("13600000000", r.param("newMobile"));
        assertEquals("8", r.param("userId"));
        // After success the new number replaces the stored mobile.
        assertEquals("13600000000", SharePreferenceUtils.getString(u, "mobile", null));
        assertEquals("手机号码更改成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePhoneBeforeAskingTheCodeSaysSo() {
        // With the cookie store cleared there is no session key, so the screen is expected to
        // refuse with a toast before any request.
        MyCookieStore.cookieStore = null;
        UpdatePhoneNumActivity u = Robolectric.buildActivity(UpdatePhoneNumActivity.class).setup().get();
        type(u, R.id.et_new_phonenum, "13600000000");
        type(u, R.id.et_updatenum_code, "4444");
        u.findViewById(R.id.tv_send).performClick();
        assertEquals("请先获取验证码！", ShadowToast.getTextOfLatestToast());
    }
}
