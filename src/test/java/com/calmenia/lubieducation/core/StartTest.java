/*
 * Covers app start-up. launch grants the permissions, builds WelcomeActivity, lets the server
 * answer and returns the intent it starts, and the tests check the routing from that intent. A
 * first run goes to guidance, a stored id with no login goes to HomeLoginActivity, and after a
 * login the app goes to HomeActivity with the saved phone and password. Other tests check the area
 * database shipped at start, the chat account and unread count restored after a simulated restart,
 * and the agreement dialog on the guidance screen leading to the login choice.
 */
package com.calmenia.lubieducation.core;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.qecharts.applib.LuncherHXSDKHelper;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.login.ui.HomeLoginActivity;
import com.calmenia.lubieducation.login.ui.LoginActivity;
import com.calmenia.lubieducation.login.ui.NewUserGuidanceActivity;
import com.calmenia.lubieducation.login.ui.UserDealActivity;
import com.calmenia.lubieducation.login.ui.WelcomeActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher as the host does, with the permissions granted, and returns the screen it opens. */
    static Intent launch() {
        // Granted before the activity is built, so the screen starts with all three permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Lets any request sent during start-up finish before the next started activity is read.
        Server.settle();
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuidanceAndShipsTheAreaDatabase() {
        assertEquals(NewUserGuidanceActivity.class.getName(), launch().getComponent().getClassName());
        // Reads the database copied during the launch above; the first level-2 row in areaCode
        // order is the one checked.
        Cursor c = DB.getDbUtils(DB.FLAG_OUT_DB).execQuery(
                "select areaName from com_thinkcoo_mobile_train_bean_AreaInfo where areaLevel='2' order by areaCode");
        assertTrue(c.moveToFirst());
        assertEquals("北京市", c.getString(0));
        c.close();
    }

    @Test
    public void storedUserGoesHomeElseToLogin() {
        // A stored id under "urseId" in personCenter, with no saved login, routes to
        // HomeLoginActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("personCenter", 0).edit().putString("urseId", "9").commit();
        assertEquals(HomeLoginActivity.class.getName(), launch().getComponent().getClassName());
        LoginTest.seedLogin();
        LoginTest.typeAndLogin("13800000000", "secret");
        // After a login, the next launch goes home and passes the saved credentials as extras,
        // with AGAINLOGIN set to "0".
        Intent home = launch();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("13800000000", home.getStringExtra("tele"));
        assertEquals("secret", home.getStringExtra("pass"));
        assertEquals("0", home.getStringExtra("AGAINLOGIN"));
    }

    @Test
    public void storedUserIsSignedBackInToChatWithTheirUnread() {
        ThinkCooApp.hxSDKHelper = new LuncherHXSDKHelper(); // each start of the app inits the chat SDK once
        launch();
        LoginTest.seedLogin();
        LoginTest.typeAndLogin("13800000000", "secret");
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // The message comes from another user, so it counts as unread for the signed-in account.
        message.setFrom("10000009");
        message.addBody(new TextMessageBody("hello"));
        EMChatManager.getInstance().receiveMessage(message);
        // a new start: what the last process held in memory is gone, the device keeps its files
        ReflectionHelpers.setField(EMChatManager.getInstance(), "currentUser", null);
        // With the in-memory conversations cleared, the unread count shown below has to be rebuilt
        // from what the device kept.
        EMChatManager.getInstance().getAllConversations().clear();
        ThinkCooApp.hxSDKHelper = new LuncherHXSDKHelper();
        // launch() supplies the intent, so HomeActivity gets the same extras it gets on a real
        // start.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch()).setup().get();
        Server.settle();
        // The chat user is signed back in from the stored login, without the user typing anything
        // again.
        assertEquals("10000008", EMChatManager.getInstance().getCurrentUser());
        TextView unread = home.findViewById(R.id.index_include_kuaiXin).findViewById(R.id.unread_msg_number_s);
        // The one message received before the restart gives a badge of 1.
        assertEquals("1", unread.getText().toString());
    }

    @Test
    public void guidanceAgreementThenLoginChoice() {
        NewUserGuidanceActivity guide = Robolectric.buildActivity(NewUserGuidanceActivity.class).setup().get();
        // The agreement dialog is expected to be showing as soon as the guidance screen is set up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.text_user_deal_left);
        // The first clickable span is the privacy link; clicking it opens UserDealActivity, which
        // loads the bundled privacy page.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", text.getText().subSequence(((Spanned) text.getText()).getSpanStart(links[0]),
                ((Spanned) text.getText()).getSpanEnd(links[0])).toString());
        links[0].onClick(text);
        Intent deal = shadowOf(guide).getNextStartedActivity();
        UserDealActivity page = Robolectric.buildActivity(UserDealActivity.class, deal).setup().get();
        assertEquals("file:///android_asset/html/privacy.html",
                shadowOf((WebView) page.findViewById(R.id.ac_protocol_web)).getLastLoadedUrl());
        // Agreeing closes the dialog and stores agreeProtocal "1"; "0" is the default read when
        // the key is unset.
        dialog.findViewById(R.id.btn_dialog_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1", guide.getSharedPreferences("personCenter", 0).getString("agreeProtocal", "0"));
        // Called directly with null as the view argument.
        guide.onGotoHome(null);
        Intent choice = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeLoginActivity.class.getName(), choice.getComponent().getClassName());
        HomeLoginActivity homeLogin = Robolectric.buildActivity(HomeLoginActivity.class, choice).setup().get();
        homeLogin.findViewById(R.id.loginBtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(homeLogin).getNextStartedActivity().getComponent().getClassName());
    }
}
