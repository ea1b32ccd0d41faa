/*
 * Shared helpers for the personal tests, together with tests of the profile screens. signIn clears
 * Server.SERVER, signs in user "8" and stores one PersonalUserInfo row in database 0 and on the
 * app instance. openMe and home build HomeActivity on top of that and tap the "me" tab. start and
 * next follow the intent a screen started into a newly built activity, back hands a finished
 * screen's result to the one below and resumes it, and last and toast read what was sent and
 * shown. The tests click through screens, then check the recorded request parameters and the
 * latest toast.
 */
package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.widget.wheelview.ScrollerNumberPicker;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.personal.fragment.MyFragment;
import com.calmenia.lubieducation.personal.ui.MyInfo;
import com.calmenia.lubieducation.personal.ui.MyQRCodeActivity;
import com.calmenia.lubieducation.personal.ui.MyDirectionListActivity;
import com.calmenia.lubieducation.personal.ui.IntegralCardActivity;
import com.calmenia.lubieducation.personal.ui.UpdateSignatureActivity;
import com.calmenia.lubieducation.personal.ui.MyUpdata;
import com.calmenia.lubieducation.personal.ui.ChooseBrithAndLiveActivity;
import com.calmenia.lubieducation.personal.ui.MyBasicInformation;
import com.calmenia.lubieducation.personal.ui.MyIdentityInfo;
import com.calmenia.lubieducation.personal.ui.SelectCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Profile response with role code "1", authStatus "1" and integral "7"; other tests make
     * variants with String.replace on exact substrings such as "\"authStatus\":\"1\"", so
     * reformatting this JSON would make those replace calls match nothing and quietly return it
     * unchanged.
     */
    static final String INFO = "{\"status\":1,\"msg\":\"ok\",\"data\":{\"userId\":\"8\",\"fullName\":\"Ann Lee Wu\","
            + "\"roleNameCode\":\"1\",\"authStatus\":\"1\",\"gender\":\"女\",\"accountNum\":\"20001\",\"integral\":\"7\"}}";

    /**
     * Walks every recorded request without stopping, so the last match wins and the most recent
     * call to the path is returned; null when none matched, which assertNull checks rely on. The
     * endsWith match lets callers pass just the file name, for example "updatePersonInfo.json"
     * matches "/m/PERSONAL_MSG_PREFIX/updatePersonInfo.json".
     */
    static StandInServer.Request last(String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : Server.SERVER.requests()) {
            if (r.path.endsWith(path)) found = r;
        }
        return found;
    }

    /** The state a login leaves: the user signed in and its profile row stored (role 1 = student, identified). */
    static PersonalUserInfo signIn() {
        // The clear comes first, so everything a test puts or records on Server.SERVER happens
        // after it.
        Server.SERVER.clear();
        Server.signIn("8");
        PersonalUserInfo info = new PersonalUserInfo();
        info.setUserId("8");
        info.setFullName("Ann Lee");
        info.setRoleNameCode("1");
        info.setAuthStatus("1");
        info.setAccountNum("20001");
        // The row goes to database 0; the rows of an existing table are deleted first so exactly
        // one PersonalUserInfo remains, and deleteAll is only called when the table is there.
        DbUtils db = DB.getDbUtils(0);
        if (db.tableIsExist(PersonalUserInfo.class)) db.deleteAll(PersonalUserInfo.class);
        db.save(info);
        // The same object is set on the app instance, so screens reading the app and screens
        // reading the stored row both see user "8" with role "1".
        ThinkCooApp.getInstance().setPersonalUserInfo(info);
        return info;
    }

    /** The "me" tab: the profile the server gives, as MyFragment shows and stores it. */
    static HomeActivity openMe(String info) {
        signIn();
        // The profile the "me" tab requests is answered with the given JSON, which is how tests
        // vary role or authStatus.
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/PersonalInfo.json", info);
        return home();
    }

    /** The home screen, its "me" tab tapped as a user does. */
    static HomeActivity home() {
        // setup() takes HomeActivity to resumed; settle runs before the tab tap and again after
        // it, so the tab's profile request is answered before callers read its views.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Server.settle();
        Server.seen(home.findViewById(R.id.index_include_ziXin)).performClick();
        Server.settle();
        return home;
    }

    /** The latest toast's text, also for the app's TipsToast (a toast with its own view). */
    static String toast() {
        // Null when no toast has been shown yet.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A plain toast carries its text and no custom view; a toast with its own view falls
        // through to the search of that view tree.
        if (ShadowToast.getTextOfLatestToast() != null && toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return text(toast.getView());
    }

    /**
     * Depth-first in child order: returns the first TextView text that is not empty, skipping
     * empty ones inside groups; a view that is neither gives null.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = text(((ViewGroup) view).getChildAt(i));
                if (found != null && !found.isEmpty()) return found;
            }
        }
        return null;
    }

    /**
     * Drains the intents `from` started until one names the wanted class; intents for other
     * classes are consumed on the way and are no longer available, and the assertion fails when
     * none matches. The match is built with its own intent, so extras such as "flag" reach it, and
     * the controller is returned so back() can resume it later.
     */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("started " + type.getSimpleName(), intent != null);
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        Server.settle();
        return next;
    }

    /**
     * Same as start, for when the caller never needs to pause, resume or pass a result back to the
     * new screen.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    /** The screen opened for a result ends: the result comes back to the one below, which resumes. */
    static void back(Activity ended, ActivityController<?> below) {
        // The ended screen is finished first, then its result code and result intent are delivered
        // to the lower screen as an activity result for the ended screen's intent.
        ended.finish();
        shadowOf(below.get()).receiveResult(ended.getIntent(), shadowOf(ended).getResultCode(), shadowOf(ended).getResultIntent());
        // The pause and resume let work done on resume run after the result arrives, and settle
        // then answers any request it made.
        below.pause().resume();
        Server.settle();
    }

    @Test
    public void profileIsShownAndEditedNameIsSaved() {
        HomeActivity home = openMe(INFO);
        // The name shown on the tab is INFO's fullName.
        assertEquals("Ann Lee Wu", ((TextView) home.findViewById(R.id.tv_userName)).getText().toString());

        home.findViewById(R.id.personInfoRe).performClick();
        ActivityController<MyInfo> infoScreen = start(home, MyInfo.class);
        MyInfo info = infoScreen.get();
        assertEquals("Ann Lee Wu", ((TextView) info.findViewById(R.id.tv_myinfo_username)).getText().toString());

        info.findViewById(R.id.rl_myInfo_username).performClick();
        // Tapping the name row opens MyUpdata, where the new name is typed and confirmed.
        MyUpdata edit = next(info, MyUpdata.class);
        ((EditText) edit.findViewById(R.id.edit_content)).setText("Ann Wu");
        edit.findViewById(R.id.tv_titleComplete).performClick();
        back(edit, infoScreen);
        // The edited name shows on MyInfo as soon as the result comes back, before anything is
        // saved to the server.
        assertEquals("Ann Wu", ((TextView) info.findViewById(R.id.tv_myinfo_username)).getText().toString());

        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/updatePersonInfo.json", "{\"status\":1,\"msg\":\"ok\",\"data\":\"Saved\"}");
        info.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        // The whole profile goes out as one JSON string in the "data" parameter, so the new name
        // is checked as a substring of it.
        assertTrue(last("updatePersonInfo.json").param("data").contains("\"fullName\":\"Ann Wu\""));
        assertEquals("Saved", toast());
    }

    @Test
    public void titleMenuOpensTheQrCodeAndTheDirectionList() {
        // Role code "12" instead of "1"; with it the title menu hides the become-consultant item.
        HomeActivity home = openMe(INFO.replace("\"roleNameCode\":\"1\"", "\"roleNameCode\":\"12\""));
        Server.seen(home.findViewById(R.id.iv_titleComplete)).performClick();
        // The title menu is the application's latest popup window.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.llBecomeConsultant).getVisibility());
        menu.findViewById(R.id.llMyQrcode).performClick();
        next(home, MyQRCodeActivity.class);
        // The menu is opened again and its content read from the newest popup before tapping the
        // direction item.
        Server.seen(home.findViewById(R.id.iv_titleComplete)).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.llMyDirectionManage).performClick();
        next(home, MyDirectionListActivity.class);
    }

    @Test
    public void integrityRowExplainsAndPointsRowOpensThePoints() {
        HomeActivity home = openMe(INFO);
        Server.seen(home.findViewById(R.id.ac_person_dataintegrity_lay)).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        // The integrity row only opens an explanation dialog, and its yes button closes it.
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.text_dialog_yes).performClick();
        assertTrue(!hint.isShowing());
        Server.seen(home.findViewById(R.id.rl_integral)).performClick();
        // The points row leads to the same card as in PointsTest, showing INFO's integral "7".
        assertEquals("7", ((TextView) next(home, IntegralCardActivity.class).findViewById(R.id.tvIntegral)).getText().toString());
    }

    @Test
    public void qrCodeIsDrawnAndSignatureIsSent() {
        signIn();
        MyQRCodeActivity qr = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        // The code image is a BitmapDrawable right after setup, with no server answer put for it.
        assertTrue(((ImageView) qr.findViewById(R.id.image_zx_creat_code)).getDrawable() instanceof BitmapDrawable);

        Server.SERVER.put("/m/PERSONAL_PREFIX/updatesignature.json", "{\"status\":1,\"msg\":\"ok\",\"data\":\"\"}");
        // The "Hi" extra is the starting signature; the text typed over it is what the save sends.
        UpdateSignatureActivity signature = Robolectric.buildActivity(UpdateSignatureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateSignatureActivity.class).putExtra("signature", "Hi"))
                .setup().get();
        ((EditText) signature.findViewById(R.id.ac_edittext_update_signature)).setText("Keep learning");
        signature.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        // The signature goes out as a request parameter of the same name.
        assertEquals("Keep learning", last("updatesignature.json").param("signature"));
    }

    /** Confirms the wheel picker the screen opened, taking the rows it shows. */
    static void pick() {
        // Whatever rows the wheels show are taken, so callers check the result's shape or that it
        // is not empty rather than a particular value.
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        wheel.getContentView().findViewById(R.id.ac_select_complete).performClick();
    }

    /**
     * Text currently shown by the TextView with the given id on the screen.
     */
    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void basicInformationNeedsBirthdayAndEducationAndSendsTheChosenLivingPlace() {
        signIn();
        // The "fromflag" extra is set to "MyUpdata" when the screen is built.
        ActivityController<MyBasicInformation> screen = Robolectric.buildActivity(MyBasicInformation.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBasicInformation.class).putExtra("fromflag", "MyUpdata")).setup();
        MyBasicInformation basic = screen.get();
        basic.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(basic.getString(R.string.personal_mybasicinfo_csrqk), ShadowToast.getTextOfLatestToast());
        basic.findViewById(R.id.rl_birthday).performClick();
        pick();
        // A picked birthday is shown in yyyy-MM-dd form.
        assertTrue(shown(basic, R.id.tv_birthday).matches("\\d{4}-\\d{2}-\\d{2}"));
        basic.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(basic.getString(R.string.personal_mybasicinfo_zgxlk), ShadowToast.getTextOfLatestToast());
        basic.findViewById(R.id.rl_educational).performClick();
        pick();

        basic.findViewById(R.id.rl_domicile).performClick();
        SelectCityActivity city = next(basic, SelectCityActivity.class);
        city.findViewById(R.id.tv_titleComplete).performClick();
        // The city screen rejects a save with nothing filled and shows that toast.
        assertEquals(city.getString(R.string.personal_empirical_nrl), ShadowToast.getTextOfLatestToast());
        city.findViewById(R.id.rl_select_city).performClick();
        pick();
        String area = shown(city, R.id.tv_select_city);
        ((EditText) city.findViewById(R.id.et_select_city_details_addr)).setText("5 Lake Road");
        city.findViewById(R.id.tv_titleComplete).performClick();
        back(city, screen);
        // The returned domicile is the picked area followed directly by the typed detail address,
        // with no separator.
        assertEquals(area + "5 Lake Road", shown(basic, R.id.tv_domicile_context));

        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/updatePersonInfo.json", "{\"status\":1,\"msg\":\"ok\",\"data\":\"Saved\"}");
        basic.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        String data = last("updatePersonInfo.json").param("data");
        // The saved profile carries the address joined the same way and the birthday exactly as
        // the screen shows it.
        assertTrue(data, data.contains("\"myAddress\":\"" + area + "5 Lake Road\"")
                && data.contains("\"birthDate\":\"" + shown(basic, R.id.tv_birthday) + "\""));
        assertEquals("Saved", toast());
    }

    /** P1: the nation picked and the phone typed on the basic information screen go out with its save. */
    @Test
    public void basicInformationSendsThePickedNationAndTheTypedPhone() {
        signIn();
        MyBasicInformation basic = Robolectric.buildActivity(MyBasicInformation.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBasicInformation.class).putExtra("fromflag", "MyUpdata")).setup().get();
        // Birthday and education are picked first because the save stops at those checks; the
        // nation wheel's default row gives the code "1" checked below.
        for (int row : new int[] {R.id.rl_birthday, R.id.rl_educational, R.id.rl_national}) {
            basic.findViewById(row).performClick();
            pick();
        }
        ((EditText) basic.findViewById(R.id.tv_phone_contex)).setText("13900000001");
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/updatePersonInfo.json", "{\"status\":1,\"msg\":\"ok\",\"data\":\"Saved\"}");
        basic.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        String data = last("updatePersonInfo.json").param("data");
        assertTrue(data, data.contains("\"nation\":\"1\"") && data.contains("\"personalPhone\":\"13900000001\""));
        assertEquals("Saved", toast());
    }

    @Test
    public void areaIsPickedAndIdentityScreenCloses() {
        signIn();
        ChooseBrithAndLiveActivity live = Robolectric.buildActivity(ChooseBrithAndLiveActivity.class).setup().get();
        live.findViewById(R.id.ac_layout_choose_city).performClick();
        pick();
        // Confirming the area wheels writes a non-empty area into ac_text_choose_city.
        assertTrue(shown(live, R.id.ac_text_choose_city).length() > 0);

        MyIdentityInfo identity = Robolectric.buildActivity(MyIdentityInfo.class).setup().get();
        assertEquals(identity.getString(R.string.personal_personalabout_my), shown(identity, R.id.tv_titleName));
        identity.findViewById(R.id.img_back).performClick();
        // The back image finishes the identity screen.
        assertTrue(identity.isFinishing());
    }

    /**
     * Opens MyUpdata for one field: "code" selects which field is edited and "context" is its
     * starting text.
     */
    static MyUpdata field(int code, String context) {
        return Robolectric.buildActivity(MyUpdata.class, new Intent(RuntimeEnvironment.getApplication(), MyUpdata.class)
                .putExtra("code", code).putExtra("context", context)).setup().get();
    }

    @Test
    public void tooLongSchoolNameKeepsTheFieldOpen() {
        signIn();
        MyUpdata edit = field(MyUpdata.SCHOOL_NAME, "");
        ((EditText) edit.findViewById(R.id.edit_content)).setText("Northern Lake University of Science");
        edit.findViewById(R.id.tv_titleComplete).performClick();
        // Saving this name shows the too-long toast instead of finishing, so the field stays open
        // for correction.
        assertEquals("您输入的学校名称过长", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void priceWithZeroAfterThePointCanBeTyped() {
        signIn();
        EditText price = (EditText) field(MyUpdata.TRADE_SELL_PRICE, "").findViewById(R.id.edit_content);
        // Keys are appended one by one as typing does; the field formats while typing, so after
        // these seven keys it reads 1,234.05, with the grouping comma added and the 0 after the
        // point kept.
        for (String key : new String[] {"1", "2", "3", "4", ".", "0", "5"}) price.append(key);
        assertEquals("1,234.05", price.getText().toString());
    }

    /** A four-row linked picker (the area's three wheels and a fourth) writes the fourth wheel's row too. */
    @Test
    public void fourRowLinkedPickerKeepsTheFourthChoice() {
        signIn();
        ChooseBrithAndLiveActivity live = Robolectric.buildActivity(ChooseBrithAndLiveActivity.class).setup().get();
        // The picker reads its settings from the app instance's WheelConfig, so they are set there
        // before showPwSelect.
        WheelConfig config = ThinkCooApp.getInstance().getWheelConfig();
        config.setRowNum(4);
        config.setLink(true);
        // Wheels 1 to 3 are linked and filled from json/area.json; the fourth is given one row by
        // hand below.
        config.setLinkStart(1);
        config.setLinkEnd(3);
        config.setJsonPath("json/area.json");
        // ac_text_choose_city is the view the confirmed choice is written into.
        config.setView(live.findViewById(R.id.ac_text_choose_city));
        config.setShow(true);
        WidgetTools.WT_PopupWindow.showPwSelect(live);
        SelectItem street = new SelectItem();
        street.setName("Lake Road");
        ((ScrollerNumberPicker) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.picker_fourth)).setData(new java.util.ArrayList<SelectItem>(java.util.Arrays.asList(street)));
        pick();
        // The expected text is the first row of each of the three area wheels followed by the
        // fourth wheel's single row, joined without separators.
        assertEquals("北京市北京市东城区Lake Road", shown(live, R.id.ac_text_choose_city));
    }
}
