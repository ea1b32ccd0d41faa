/*
 * Drives the sign-up and password-reset screens against canned server replies. validate fills in
 * the phone number on AegisterActivity, asks for a code, types a code, ticks the box and presses
 * next, then returns the intent the screen started. setPassword builds NewUserSetPwd from that
 * intent and submits it. Each test seeds replies by path, runs the two helpers in order and checks
 * the parameters sent, any toast and the screen opened last. The flag extra picks the flow: "1"
 * sends moduleType "1" and ends on HomeActivity, while "0" sends moduleType "2" and ends on
 * LoginActivity.
 */
package com.calmenia.lubieducation.core;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.login.ui.AegisterActivity;
import com.calmenia.lubieducation.login.ui.LoginActivity;
import com.calmenia.lubieducation.login.ui.NewUserSetPwd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Types the phone, asks for the code, types it and goes on: AegisterActivity with the flag given. */
    private static Intent validate(String flag, String code) {
        // Every call seeds the code reply with 1234 as the code, so wrongCodeIsRefused, which
        // types 9999, gets a mismatch.
        Server.SERVER.put("/yingzi-mobile2/login/appgetcode.json",
                "{\"status\":1,\"data\":{\"code\":\"1234\",\"encryptStr\":\"cert\",\"userId\":\"8\"}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AegisterActivity.class)
                .putExtra("flag", flag).putExtra("invitationCode", "");
        AegisterActivity activity = Robolectric.buildActivity(AegisterActivity.class, start).setup().get();
        ((EditText) activity.findViewById(R.id.edit_call_num)).setText("13800000000");
        activity.findViewById(R.id.butt_obtain_testing_num).performClick();
        // The code reply must arrive before the code is typed and next is pressed: the refusal
        // test shows that a mismatch is caught before any appinfovalidate request is sent.
        Server.settle();
        ((EditText) activity.findViewById(R.id.edit_testing_num)).setText(code);
        ((CheckBox) activity.findViewById(R.id.check_box)).setChecked(true);
        activity.findViewById(R.id.butt_next).performClick();
        Server.settle();
        // This is null when the click started nothing, as on a wrong code; the refusal test
        // ignores the result.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Enters the password and name and submits; the reset flow passes an empty name. It returns
     * the activity so callers can read what it started after the server answered.
     */
    private static NewUserSetPwd setPassword(Intent next, String password, String name) {
        NewUserSetPwd activity = Robolectric.buildActivity(NewUserSetPwd.class, next).setup().get();
        ((EditText) activity.findViewById(R.id.ac_input_edit_pwd)).setText(password);
        ((EditText) activity.findViewById(R.id.ac_input_edit_username)).setText(name);
        activity.findViewById(R.id.butt_commit).performClick();
        Server.settle();
        return activity;
    }

    @Test
    public void registerSetsPasswordThenSignsIn() {
        // These replies are put before validate runs because pressing next inside validate sends
        // appinfovalidate straight away.
        Server.SERVER.put("/yingzi-mobile2/login/appinfovalidate.json", "{\"status\":1}");
        Server.SERVER.put("/yingzi-mobile2/login/appreg.json", "{\"status\":1,\"data\":{\"userId\":\"8\"}}");
        Server.SERVER.put("/yingzi-mobile2/login/addchannel.json", "{\"status\":1}");
        // Called before the flow starts; the applogin request checked below is sent only after
        // registration succeeds.
        LoginTest.seedLogin();
        Intent next = validate("1", "1234");
        // Flag "1" gives moduleType "1"; the reset test shows that flag "0" gives "2".
        assertEquals("1", LoginTest.last("/yingzi-mobile2/login/appgetcode.json").param("moduleType"));
        assertEquals("1234", LoginTest.last("/yingzi-mobile2/login/appinfovalidate.json").param("checkCode"));
        NewUserSetPwd setPwd = setPassword(next, "abc123", "Ann");
        assertEquals("13800000000", LoginTest.last("/yingzi-mobile2/login/appreg.json").param("phoneNumber"));
        assertEquals("Ann", LoginTest.last("/yingzi-mobile2/login/appreg.json").param("realName"));
        // The new password also goes to applogin: after appreg succeeds the screen signs the user
        // in, and only then does it open HomeActivity.
        assertEquals("abc123", LoginTest.last("/yingzi-mobile2/login/applogin.json").param("password"));
        assertEquals(HomeActivity.class.getName(), shadowOf(setPwd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPasswordThenLogin() {
        // In the reset flow the cert sent to appresetpwd is cert2 from this reply, not the cert
        // from the code reply.
        Server.SERVER.put("/yingzi-mobile2/login/appinfovalidate.json",
                "{\"status\":1,\"data\":{\"userId\":\"8\",\"encryptStr\":\"cert2\"}}");
        Server.SERVER.put("/yingzi-mobile2/login/appresetpwd.json", "{\"status\":1,\"msg\":\"changed\"}");
        NewUserSetPwd setPwd = setPassword(validate("0", "1234"), "new123", "");
        assertEquals("2", LoginTest.last("/yingzi-mobile2/login/appgetcode.json").param("moduleType"));
        assertEquals("cert2", LoginTest.last("/yingzi-mobile2/login/appresetpwd.json").param("cert"));
        // The toast shows the reply's msg text as it stands.
        assertEquals("changed", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(setPwd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefused() {
        // Cleared before validate so that nothing left by another test counts below; validate
        // seeds the code reply again.
        Server.SERVER.clear();
        validate("1", "9999");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.thinkcoo_login_yzmcw),
                ShadowToast.getTextOfLatestToast());
        // 9999 differs from the 1234 the server sent, so the app refuses before validating and
        // appinfovalidate is called zero times.
        assertEquals(0, Server.SERVER.requests().stream().filter(r -> r.path.endsWith("appinfovalidate.json")).count());
    }
}
