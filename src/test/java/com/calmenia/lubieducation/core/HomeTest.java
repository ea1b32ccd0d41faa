/*
 * Tests the home screen as it is reached through the real sign-in path. `home()` launches the app,
 * seeds the login chain, types a phone and password, and builds HomeActivity from the intent the
 * login screen started. The cases cover tab switching, the upgrade check from the service through
 * the offer dialog to the installer, the unread chat badge, saving contacts and group invitations,
 * dropping event handling when a home closes, and the dialogs for a removed account and for a
 * sign-in elsewhere. Several tests reuse the helpers in LoginTest and StartTest.
 */
package com.calmenia.lubieducation.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.classroom.ClassRoomFragment;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.login.ui.LoginActivity;
import com.calmenia.lubieducation.personal.fragment.MyFragment;
import com.calmenia.lubieducation.qecharts.fragment.ChatAllHistoryFragment;
import com.welrotor.fragment.StoneCollegeFragment;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ry.upgrade.service.UpgradeService;
import com.ry.upgrade.ui.UpgradeDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Starts the app, signs in through the login screen and opens the home screen it starts. */
    static HomeActivity home() {
        StartTest.launch();
        LoginTest.seedLogin();
        // The login screen starts home itself, so home is built from that intent and keeps the
        // extras login put on it.
        Intent intent = shadowOf(LoginTest.typeAndLogin("13800000000", "secret")).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The settle lets the requests that home sends during setup be answered before any test
        // looks at it.
        Server.settle();
        return home;
    }

    @Test
    public void bottomTabsSwitchTheFourPages() {
        HomeActivity home = home();
        // Home opens on the classroom page.
        assertTrue(home.getCurFragment() instanceof ClassRoomFragment);
        home.findViewById(R.id.index_include_kuaiXin).performClick();
        // Each tab click is followed by a settle, because the newly shown page may send requests.
        Server.settle();
        assertTrue(home.getCurFragment() instanceof ChatAllHistoryFragment);
        home.findViewById(R.id.index_include_college).performClick();
        Server.settle();
        assertTrue(home.getCurFragment() instanceof StoneCollegeFragment);
        home.findViewById(R.id.index_include_ziXin).performClick();
        Server.settle();
        assertTrue(home.getCurFragment() instanceof MyFragment);
        home.findViewById(R.id.index_include_running).performClick();
        Server.settle();
        assertTrue(home.getCurFragment() instanceof ClassRoomFragment);
        // After the round trip the selected tab's hint text is coloured orangeprice.
        assertEquals(home.getColor(R.color.orangeprice), ((TextView) home.findViewById(R.id.index_include_running)
                .findViewById(R.id.ac_home_bottom_hint)).getCurrentTextColor());
    }

    @Test
    public void upgradeCheckOffersANewerVersion() {
        // This answer offers version 1.3.0 with a patch size of "0".
        Server.SERVER.put("/service-entry-mobile/checkApkUpdate.json", "{\"status\":\"1\",\"msg\":\"ok\",\"data\":"
                + "{\"latestVersionCode\":\"1.3.0\",\"latestVersionName\":\"1.3.0\",\"isForceUpdate\":0,"
                + "\"patchSize\":\"0\",\"fullUrl\":\"{base}/app.apk\",\"remark\":\"Faster start\"}}");
        // 1.2.0 installed, 1.3.0 offered
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.2.0";
        // Home's setup starts UpgradeService. Robolectric only records that intent, so the test
        // takes it and runs the service by hand.
        Intent check = shadowOf(home()).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), check.getComponent().getClassName());
        // The service is created, then given one start command with flags 0 and start id 1.
        ServiceController<UpgradeService> service = Robolectric.buildService(UpgradeService.class, check).create()
                .startCommand(0, 1);
        Server.settle();
        // The offer dialog is started from the application, not from home, so it is read from the
        // application's shadow.
        Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UpgradeDialogActivity dialog = Robolectric.buildActivity(UpgradeDialogActivity.class, offer).setup().get();
        // The view id is looked up by name at run time instead of through the app's R class.
        TextView remark = dialog.findViewById(dialog.getResources().getIdentifier("tv_upgrade_content", "id",
                dialog.getPackageName()));
        assertTrue(remark.getText().toString().contains("Faster start"));
        // ended, or it would stay on the shared event bus and join a later case's download
        service.destroy();
    }

    @Test
    public void upgradeOfferWithoutAPatchSizeIsShown() {
        // This answer has no patchSize field at all.
        Server.SERVER.put("/service-entry-mobile/checkApkUpdate.json", "{\"status\":\"1\",\"msg\":\"ok\",\"data\":"
                + "{\"latestVersionCode\":\"2.0.0\",\"latestVersionName\":\"2.0.0\",\"isForceUpdate\":0,"
                + "\"fullUrl\":\"{base}/app.apk\",\"remark\":\"Faster start\"}}");
        // a two-digit part, still below the next major version
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.10.0";
        // With 1.10.0 installed and 2.0.0 offered, the check should still end in the offer dialog
        // even though the patch size is missing.
        ServiceController<UpgradeService> service = Robolectric.buildService(UpgradeService.class,
                shadowOf(home()).getNextStartedService()).create().startCommand(0, 1);
        Server.settle();
        Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpgradeDialogActivity.class.getName(), offer.getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void upgradeAnswerWithoutDataEndsTheCheck() {
        // The answer succeeds but carries null data.
        Server.SERVER.put("/service-entry-mobile/checkApkUpdate.json", "{\"status\":\"1\",\"msg\":\"ok\",\"data\":null}");
        ServiceController<UpgradeService> service = Robolectric.buildService(UpgradeService.class,
                shadowOf(home()).getNextStartedService()).create().startCommand(0, 1);
        Server.settle();
        // With no data to offer, the service stops itself and starts no dialog.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void downloadedUpgradeIsHandedToTheInstaller() {
        Server.SERVER.put("/service-entry-mobile/checkApkUpdate.json", "{\"status\":\"1\",\"msg\":\"ok\",\"data\":"
                + "{\"latestVersionCode\":\"1.3.0\",\"latestVersionName\":\"1.3.0\",\"isForceUpdate\":0,"
                + "\"fullUrl\":\"{base}/app.apk\",\"remark\":\"Faster start\"}}");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.2.0";
        // The shadow package manager reports that this app may request package installs, so the
        // flow goes on to the installer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Robolectric.buildService(UpgradeService.class, shadowOf(home()).getNextStartedService()).create()
                .startCommand(0, 1);
        Server.settle();
        UpgradeDialogActivity dialog = Robolectric.buildActivity(UpgradeDialogActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // as Android 7+ does for an app that targets API 24 or higher
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        // The OK button starts the download from {base}/app.apk, and the settle lets it finish
        // while the strict policy is active.
        dialog.findViewById(dialog.getResources().getIdentifier("btn_upgrade_ok", "id", dialog.getPackageName())).performClick();
        Server.settle();
        // The VM policy is reset to lax so later tests do not die on file URI checks.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // A content scheme means the downloaded package is handed over through a content URI, so
        // the strict policy above did not fire.
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void incomingChatMessageCountsOnTheMessagesTab() {
        HomeActivity home = home();
        // The incoming text message is saved into the chat manager first, because the broadcast
        // carries only its msgid.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("100009");
        message.setMsgId("m1");
        message.addBody(new TextMessageBody("hello"));
        EMChatManager.getInstance().saveMessage(message);
        // The broadcast uses the action the chat manager reports for new messages and is sent as
        // an ordered broadcast.
        home.sendOrderedBroadcast(new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction())
                .putExtra("msgid", "m1"), null);
        Server.settle();
        TextView unread = home.findViewById(R.id.index_include_kuaiXin).findViewById(R.id.unread_msg_number_s);
        // One saved message gives a badge of "1" on the messages tab.
        assertEquals("1", unread.getText().toString());
    }

    @Test
    public void newContactAndGroupInvitationAreSavedWithTheirDetails() {
        // The details answers are seeded after signing in, so the login chain does not use them.
        home();
        Server.SERVER.put("/m/QECHART_PREFIX/queryfrienddetails.json", "{\"status\":1,\"data\":{\"userId\":\"9\",\"nickName\":\"Bob\"}}");
        Server.SERVER.put("/m/QECHART_PREFIX/easemobgroupidbyid.json", "{\"status\":1,\"data\":{\"groupId\":\"4\","
                + "\"easemobGroupId\":\"g77\",\"groupName\":\"Maths\"}}");
        // Adding the contact and receiving the invitation should make the app ask for the friend's
        // details and the group lookup, then save both.
        EMContactManager.getInstance().receiveContactAdded(Collections.singletonList("10000009"));
        EMGroupManager.getInstance().receiveInvitation("g77", "10000009", "Maths", "");
        Server.settle();
        // Both rows are read from the user database, matched by the userId and easemobGroupId
        // values from the seeded answers.
        DbUtils db = DB.getDbUtils(DB.FLAG_USER_DB);
        assertEquals("Bob", db.<FriendList>findFirst(Selector.from(FriendList.class).where("userId", "=", "9")).getRealName());
        assertEquals("Maths", db.<GropuInfoResponse>findFirst(Selector.from(GropuInfoResponse.class)
                .where("easemobGroupId", "=", "g77")).getGroupName());
    }

    @Test
    public void closedHomeNoLongerHandlesGroupEvents() {
        // A second home is built from the first home's intent, so two homes are open at once.
        ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class, home().getIntent()).setup();
        Server.settle();
        EMGroupManager.getInstance().receiveInvitation("g78", "10000009", "Maths", "");
        // Worked example: with two homes open, the first invitation adds 2 refresh broadcasts, so
        // open is 2. After one home closes, the next invitation adds 1, and 1 equals 2 - 1.
        long open = refreshes();
        second.pause().stop().destroy();
        EMGroupManager.getInstance().receiveInvitation("g78", "10000009", "Maths", "");
        // each home still open refreshes once more; the closed one no longer does
        assertEquals(open - 1, refreshes() - open);
    }

    private static long refreshes() {
        // This counts every refresh broadcast the application has sent so far, not only the most
        // recent ones.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.calmenia.lubieducation.action.refresh".equals(i.getAction())).count();
    }

    @Test
    public void homeClosedForARemovedAccountLeavesTheManagedScreens() {
        // A copy of home's intent with account_removed set makes the new home open the
        // removed-account dialog.
        Intent removed = new Intent(home().getIntent()).putExtra("account_removed", true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, removed).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Server.settle();
        // Confirming the dialog starts the login screen from the removed home.
        Intent login = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        controller.pause().stop().destroy();
        // Once destroyed, that home is gone from AppActivityManager's list of activities.
        assertTrue(!AppActivityManager.getAllActivity().contains(controller.get()));
    }

    @Test
    public void signedInElsewhereOffersToSignInAgain() {
        // A copy of home's intent with conflict set opens the dialog offering to sign in again.
        Intent conflict = new Intent(home().getIntent()).putExtra("conflict", true);
        Robolectric.buildActivity(HomeActivity.class, conflict).setup();
        // Clearing the server here means any login request found below was sent by the button, not
        // by the first sign-in.
        Server.SERVER.clear();
        ArrayList<View> again = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(again, "重新登录",
                View.FIND_VIEWS_WITH_TEXT);
        again.get(again.size() - 1).performClick(); // the message holds the words too
        Server.settle();
        // Signing in again reuses the phone and password from the first sign-in.
        assertEquals("13800000000", LoginTest.last("/yingzi-mobile2/login/applogin.json").param("phoneNumber"));
        assertEquals("secret", LoginTest.last("/yingzi-mobile2/login/applogin.json").param("password"));
    }
}
