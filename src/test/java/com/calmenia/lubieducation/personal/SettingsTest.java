/*
 * Tests the settings screens: password, email, feedback, phone number and logout. They run against
 * server answers and the local login table. The @Before method writes a single User row with a
 * Base64 password, then builds the settings index. Tests walk from the index into the account
 * screen with ProfileTest.next, or build a screen directly. Each change is checked by three
 * things: a toast with no request sent when the device rejects the input, the parameters of the
 * request that is sent, and the screen started or the row stored afterwards.
 */
package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.widget.EditText;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.login.bean.User;
import com.calmenia.lubieducation.login.ui.HomeLoginActivity;
import com.calmenia.lubieducation.login.ui.LoginActivity;
import com.calmenia.lubieducation.personal.ui.AccountInforActivity;
import com.calmenia.lubieducation.personal.ui.OpinionFeedBackActivity;
import com.calmenia.lubieducation.personal.ui.PersonalSetIndexActivity;
import com.calmenia.lubieducation.personal.ui.UpdateEmileActivity;
import com.calmenia.lubieducation.personal.ui.UpdatePasswordActivity;
import com.calmenia.lubieducation.personal.ui.UpdateMobleNumActivity;
import org.robolectric.util.ReflectionHelpers;
import server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Settings index built in signIn after the login row is saved, so it starts with that row in
     * place.
     */
    private PersonalSetIndexActivity settings;

    /** Signed in with the stored login row (password kept Base64, as the login screen saves it). */
    @Before
    public void signIn() {
        ProfileTest.signIn();
        DbUtils db = DB.getDbUtils(0);
        User user = new User();
        user.setUserId("8");
        // The stored form is Base64 of abc123. The wrong-password cases below show that the
        // screens compare a typed password against its decoded value.
        user.setPassword(Base64.encodeToString("abc123".getBytes(), Base64.DEFAULT));
        // Clears earlier rows so that findFirst in the tests returns only this user. deleteAll is
        // skipped when the table does not exist yet.
        if (db.tableIsExist(User.class)) db.deleteAll(User.class);
        db.save(user);
        // Built last, after the row is written, so screens that read the stored login see password
        // abc123.
        settings = Robolectric.buildActivity(PersonalSetIndexActivity.class).setup().get();
    }

    /**
     * Types text into the EditText with the given id on the given screen.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Resolves a string resource through the application, for comparison with toast texts.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOne() {
        settings.findViewById(R.id.layout_num_safety).performClick();
        AccountInforActivity account = ProfileTest.next(settings, AccountInforActivity.class);
        account.findViewById(R.id.layout_update_pwd).performClick();
        UpdatePasswordActivity pwd = ProfileTest.next(account, UpdatePasswordActivity.class);

        // The old password is wrong, so the screen refuses with a toast.
        type(pwd, R.id.edit_update_oldpassword, "wrong1");
        type(pwd, R.id.edit_update_newpassword, "new456");
        pwd.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(text(R.string.personal_old_pasw_error), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.edit_update_oldpassword, "abc123");
        // The old password is right, but the new one is a two-character value with a symbol that
        // the screen rejects. Still no request is sent, as the null check below confirms.
        type(pwd, R.id.edit_update_newpassword, "x!");
        pwd.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(text(R.string.personal_shuru_pasw), ShadowToast.getTextOfLatestToast());
        assertNull(ProfileTest.last("updatenotepwd.json"));

        // The answer is registered only now. The null check above shows the two rejected attempts
        // never tried to reach this path.
        Server.SERVER.put("/yingzi-mobile2/login/updatenotepwd.json", "{\"status\":1,\"msg\":\"ok\"}");
        type(pwd, R.id.edit_update_newpassword, "new456");
        pwd.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        assertEquals("new456", ProfileTest.last("updatenotepwd.json").param("newPwd"));
        // Both passwords are sent in plain text, not in the Base64 form kept in the table. Success
        // sends the user to the login screen.
        assertEquals("abc123", ProfileTest.last("updatenotepwd.json").param("pwd"));
        assertEquals(LoginActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChangedPasswordIsStoredAsTheLoginStoresIt() {
        Server.SERVER.put("/yingzi-mobile2/login/updatenotepwd.json", "{\"status\":1,\"msg\":\"ok\"}");
        // Built directly, without the settings index, since only the stored result matters here.
        UpdatePasswordActivity pwd = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(pwd, R.id.edit_update_oldpassword, "abc123");
        type(pwd, R.id.edit_update_newpassword, "new456");
        pwd.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        User stored = DB.getDbUtils(0).findFirst(Selector.from(User.class));
        // The new password is written back Base64-encoded, so decoding it gives new456, just as
        // signIn stored abc123.
        assertEquals("new456", new String(Base64.decode(stored.getPassword(), Base64.DEFAULT)));
    }

    @Test
    public void logOutForgetsThePasswordAndOpensLogin() {
        ThinkCooApp.hxSDKHelper.onInit(RuntimeEnvironment.getApplication()); // as the start screen does
        settings.findViewById(R.id.layout_exit_login).performClick();
        Server.settle();
        // Logout opens the home login screen.
        assertEquals(HomeLoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        User user = DB.getDbUtils(0).findFirst(Selector.from(User.class));
        // Either the row was removed or its password was emptied. Both count as forgotten, because
        // a null user is compared as "".
        assertEquals("", user == null ? "" : user.getPassword());
    }

    @Test
    public void emailAndFeedbackAreSent() {
        settings.findViewById(R.id.layout_num_safety).performClick();
        AccountInforActivity account = ProfileTest.next(settings, AccountInforActivity.class);
        account.findViewById(R.id.layout_update_emile).performClick();
        UpdateEmileActivity email = ProfileTest.next(account, UpdateEmileActivity.class);
        type(email, R.id.edit_update_loginpwd, "abc123");
        // An address without @ gets the no-mail toast, and no request is sent.
        type(email, R.id.edit_update_newemile, "not-mail");
        email.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(text(R.string.personal_no_mail), ShadowToast.getTextOfLatestToast());
        Server.SERVER.put("/m/PERSONAL_PREFIX/updateemail.json", "{\"status\":1,\"msg\":\"Mail changed\"}");
        type(email, R.id.edit_update_newemile, "ann@example.org");
        email.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        // The valid address is sent as the email parameter, and the screen finishes once the
        // answer has status 1.
        assertEquals("ann@example.org", ProfileTest.last("updateemail.json").param("email"));
        assertTrue(email.isFinishing());

        OpinionFeedBackActivity feedback = Robolectric.buildActivity(OpinionFeedBackActivity.class).setup().get();
        // Completing with an empty feedback box shows the fill-in toast.
        feedback.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(text(R.string.personal_tianxie_yijian), ShadowToast.getTextOfLatestToast());
        Server.SERVER.put("/m/PERSONAL_PREFIX/addfeedback.json", "{\"status\":1,\"msg\":\"Thanks\"}");
        type(feedback, R.id.edit_opinion_feedback, "More courses");
        type(feedback, R.id.edit_opinion_callNumoremail, "13900000000");
        feedback.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        assertEquals("More courses", ProfileTest.last("addfeedback.json").param("feedbackContent"));
        assertEquals("13900000000", ProfileTest.last("addfeedback.json").param("phone"));
        // The toast shows the server's msg, Thanks, rather than a fixed string.
        assertEquals("Thanks", ProfileTest.toast());
    }

    @Test
    public void phoneIsChangedWithTheSmsCodeAndTheRightPassword() {
        DbUtils db = DB.getDbUtils(0);
        // Replaces the row with a copy that carries a Base64 phone number. The phone screen sends
        // that number, decoded, as the old user name.
        User user = db.findFirst(Selector.from(User.class));
        db.deleteAll(User.class);
        user.setTelephonenum(Base64.encodeToString("13800000000".getBytes(), Base64.DEFAULT));
        db.save(user);
        settings.findViewById(R.id.layout_num_safety).performClick();
        AccountInforActivity account = ProfileTest.next(settings, AccountInforActivity.class);
        account.findViewById(R.id.layout_update_moblienum).performClick();
        UpdateMobleNumActivity phone = ProfileTest.next(account, UpdateMobleNumActivity.class);

        // No new number is typed yet, so asking for a code only shows the no-number toast.
        phone.findViewById(R.id.butt_obtain_gettesting_num).performClick();
        assertEquals(text(R.string.personal_no_haoma), ShadowToast.getTextOfLatestToast());
        // The screen keeps this answer's encryptStr, c1, and sends it later as cert.
        Server.SERVER.put("/yingzi-mobile2/login/appgetcode.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"encryptStr\":\"c1\"}}");
        type(phone, R.id.edit_new_call_num, "13900000001");
        phone.findViewById(R.id.butt_obtain_gettesting_num).performClick();
        Server.settle();
        assertEquals("13900000001", ProfileTest.last("appgetcode.json").param("phoneNumber"));
        ReflectionHelpers.setField(phone, "countdown", -1); // ends the 60 s resend countdown thread

        type(phone, R.id.edit_input_testing_num, "4321");
        // The code is filled in but the password is wrong, so the screen refuses before any
        // request.
        type(phone, R.id.edit_user_login_paw, "wrong1");
        phone.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(text(R.string.personal_cuowu_pasw), ShadowToast.getTextOfLatestToast());
        Server.SERVER.put("/yingzi-mobile2/login/updatenoteusername.json", "{\"status\":1,\"msg\":\"ok\",\"data\":\"\"}");
        type(phone, R.id.edit_user_login_paw, "abc123");
        phone.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        StandInServer.Request sent = ProfileTest.last("updatenoteusername.json");
        // The old user name is the decoded stored phone and the new one is the typed number. The
        // code and cert come from the earlier steps, and success leads back to login.
        assertEquals("13800000000", sent.param("oldUserName"));
        assertEquals("13900000001", sent.param("newUserName"));
        assertEquals("4321", sent.param("checkCode"));
        assertEquals("c1", sent.param("cert"));
        assertEquals(LoginActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
    }
}
