/*
 * Tests the sign-in screen and the chain of requests that follows a successful login. `seedLogin`
 * seeds the login answer, which lists one module per entry in Server.MODULES, together with each
 * follow-up step. `typeAndLogin` fills in the two fields, clicks login and settles. `last` picks
 * the latest request recorded for a path, and HomeTest and PagesTest also use it. A device
 * location is set for the whole class so the login chain can send it.
 */
package com.calmenia.lubieducation.core;

import android.content.Intent;
import android.widget.EditText;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.login.bean.User;
import com.calmenia.lubieducation.login.ui.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The device has a fix from the start, so the Application's own location is known to the login chain. */
    @BeforeClass
    public static void located() {
        // The value is latitude then longitude, and the request checked later expects lat 31.2.
        System.setProperty("lubieducation.location", "31.2,121.5");
    }

    @AfterClass
    public static void unlocated() {
        // The property is cleared after the class, so later classes run with no location fix.
        System.clearProperty("lubieducation.location");
    }

    /** Seeds the login answer and the request chain that follows it (J2). */
    static void seedLogin() {
        StringBuilder modules = new StringBuilder();
        for (String m : Server.MODULES) {
            // A comma goes before every entry except the first. For modules A and B this gives
            // {"symbol":"A","apiUrl":"{base}/m/A/"},{…B…}. If MODULES is empty, the answer lists
            // no modules.
            modules.append(modules.length() == 0 ? "" : ",").append("{\"symbol\":\"").append(m)
                    .append("\",\"apiUrl\":\"{base}/m/").append(m).append("/\"}");
        }
        // The userId 8 here is the value the chain steps and stored preferences are checked
        // against later.
        Server.SERVER.put("/yingzi-mobile2/login/applogin.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"userId\":\"8\","
                + "\"name\":\"Ann\",\"modules\":[" + modules + "]}}");
        Server.SERVER.put("/m/QECHART_PREFIX/queryshield.json", "{\"status\":1,\"data\":[]}");
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/PersonalInfo.json", "{\"status\":1,\"data\":{\"userId\":\"8\",\"fullName\":\"Ann\",\"roleNameCode\":\"0\"}}");
        Server.SERVER.put("/m/QECHART_PREFIX/userbookinfo.json", "{\"status\":1,\"data\":[]}");
        Server.SERVER.put("/m/QECHART_PREFIX/grouplist.json", "{\"status\":1,\"data\":[]}");
        Server.SERVER.put("/m/QECHART_PREFIX/queryuserstatus.json", "{\"status\":1,\"data\":{}}");
    }

    static LoginActivity typeAndLogin(String phone, String password) {
        // Each call builds a fresh login screen, so repeated calls within one test do not share
        // field text.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ac_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.ac_password)).setText(password);
        activity.findViewById(R.id.ac_butt_login).performClick();
        Server.settle();
        return activity;
    }

    @Test
    public void loginSendsPhoneAndPasswordThenOpensHome() {
        seedLogin();
        LoginActivity activity = typeAndLogin("13800000000", "secret");
        StandInServer.Request login = last("/yingzi-mobile2/login/applogin.json");
        assertEquals("13800000000", login.param("phoneNumber"));
        assertEquals("secret", login.param("password"));
        // The {base} in the module's apiUrl comes back as the server's base URL, and that becomes
        // the web node for QECHART_PREFIX.
        assertEquals(Server.SERVER.base() + "/m/QECHART_PREFIX/",
                ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX));
        // Each follow-up step sends the userId taken from the login answer.
        for (String step : new String[] {"queryshield", "userbookinfo", "grouplist", "queryuserstatus"}) {
            assertEquals("8", last("/m/QECHART_PREFIX/" + step + ".json").param("userId"));
        }
        // The start request's lat comes from the location property set for the class.
        assertEquals("31.2", last("/m/PERSONAL_PREFIX/startaddnew.json").param("lat"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("AGAINLOGIN"));
        // The signed-in id is stored under "urseId" in the personCenter preferences, read here
        // with a default of "0".
        assertEquals("8", activity.getSharedPreferences("personCenter", 0).getString("urseId", "0"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsServerMsg() {
        // An empty phone is refused before any request is sent, and so is an empty password on the
        // next call.
        typeAndLogin("", "x");
        assertEquals(activityString(R.string.User_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        typeAndLogin("13800000000", "");
        assertEquals(activityString(R.string.Password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        // When the status is 0, the server's msg is shown as a toast.
        Server.SERVER.put("/yingzi-mobile2/login/applogin.json", "{\"status\":0,\"msg\":\"wrong password\"}");
        typeAndLogin("13800000000", "bad");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        // a failed step of the chain after the login answer ends the wait with a message
        seedLogin();
        // Only queryshield fails here, which is the first step after the login answer.
        Server.SERVER.put("/m/QECHART_PREFIX/queryshield.json", "{\"status\":0}");
        typeAndLogin("13800000000", "secret");
        assertEquals(activityString(R.string.thinkcoo_login_xxhqsb), ShadowToast.getTextOfLatestToast());
        // The wait dialog is dismissed when that step fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anotherAccountSignedInLaterIsFoundAtTheNextStart() {
        seedLogin();
        typeAndLogin("13800000000", "secret");
        // the first account signs out and another one signs in, in the same run of the app
        Server.SERVER.put("/yingzi-mobile2/login/applogin.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"userId\":\"77\"}}");
        typeAndLogin("13900000000", "other7");
        // a new start: what the last process held in memory is gone, the device keeps its files
        DB.clearDBCacheAll();
        User guest = new User();
        guest.setUserId("0");
        ThinkCooApp.setUserBean(guest);
        Intent next = StartTest.launch();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The next start goes to home with the phone of the account that signed in last.
        assertEquals("13900000000", next.getStringExtra("tele"));
    }

    /** The last request the stand-in server recorded for a path. */
    static StandInServer.Request last(String path) {
        // The reduce keeps the last match. If no request has that path, get() throws
        // NoSuchElementException.
        return Server.SERVER.requests().stream().filter(r -> r.path.equals(path)).reduce((a, b) -> b).get();
    }

    private static String activityString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
