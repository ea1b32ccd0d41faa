/*
 * Exercises the course screens under Robolectric: module browsing, text search, the filter screen
 * and its stored modules, paging on a home tab, the city picker, the home tab's course and guide
 * lists, the video player, and adding or buying a course with points, Alipay or WeChat. Tests
 * register JSON answers by path on Server.SERVER, build a screen or host a fragment, call
 * Server.settle(), then read views, toasts, dialogs, activity results and recorded requests. L,
 * last(), host() and role() are package-level statics that CollegeTest imports. role() writes the
 * profile table in local database 0, which the screens read, so tests set it before building a
 * screen.
 */
package com.calmenia.lubieducation.classroom;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.classroom.bean.TagBean;
import com.calmenia.lubieducation.classroom.ui.ActionSearchActivity;
import com.calmenia.lubieducation.classroom.ui.ClassDetailActivity;
import com.calmenia.lubieducation.classroom.ui.ClassSearchActivity;
import com.calmenia.lubieducation.classroom.ui.ClassRoomActivity;
import com.calmenia.lubieducation.classroom.ui.PickerCityActivity;
import com.calmenia.lubieducation.classroom.ui.PlayingActivity;
import com.calmenia.lubieducation.classroom.ui.TabFragment;
import com.calmenia.lubieducation.classroom.ui.TutorDetailActivity;
import com.calmenia.lubieducation.train.bean.AreaInfo;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;

import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J1 (browse courses) and J2 (view and buy a course). */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * Path prefix of most app requests. The pay order path used in
     * alipayAnswersUnpaidAndWechatFindsNoWechat is put without it.
     */
    static final String L = "/yingzi-mobile2/";

    @Before
    public void setUp() {
        // Cleared before each test, so last() never returns a request from an earlier test and
        // answers don't carry over.
        Server.SERVER.clear();
        Server.signIn("8");
    }

    /**
     * Scans every recorded request and keeps the final match. The result is the most recent call
     * to the path, or null when that path has not been requested since the last clear.
     */
    static StandInServer.Request last(String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : Server.SERVER.requests()) {
            if (r.path.equals(path)) found = r;
        }
        return found;
    }

    /** Shows a home tab's fragment as HomeActivity does, in an activity of its own. */
    static FragmentActivity host(Fragment fragment) {
        // setup() takes the empty activity through create, start and resume before the fragment is
        // added.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when host returns and
        // findViewById on the activity can reach them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Settling here lets requests the fragment sends while starting get their answers before
        // the caller inspects the views.
        Server.settle();
        return activity;
    }

    /** The signed-in user's stored profile, whose role the purchase checks read. */
    static void role(String code) {
        // Deleting first leaves exactly one stored profile, so the role read back is the code
        // passed in.
        DB.getDbUtils(0).deleteAll(PersonalUserInfo.class);
        PersonalUserInfo info = new PersonalUserInfo();
        // User id 8 matches the Server.signIn call in setUp.
        info.setUserId("8");
        info.setRoleNameCode(code);
        DB.getDbUtils(0).save(info);
    }

    @Test
    public void browseModulesListsTheFirstModulesCoursesAndOpensOne() {
        Server.SERVER.put(L + "courseOffline/sysmodule.json",
                "{\"status\":1,\"data\":[{\"id\":4,\"name\":\"Maths\"},{\"id\":5,\"name\":\"Art\"}]}");
        Server.SERVER.put(L + "courseOnline/queryModuleById.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},"
                + "\"data\":{\"list\":[{\"id\":\"c1\",\"courseName\":\"Algebra\",\"tutorName\":\"Lee\",\"payType\":\"0\"}]}}");
        ClassRoomActivity activity = Robolectric.buildActivity(ClassRoomActivity.class).setup().get();
        Server.settle();

        // The course list must be requested with the first module's id, 4, from the module answer.
        assertEquals("4", last(L + "courseOnline/queryModuleById.json").param("moduleId"));
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // getView without a convertView builds row 0, so its text can be read without a layout
        // pass.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_className);
        assertEquals("Algebra", name.getText().toString());

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("id"));
    }

    @Test
    public void searchFindsCoursesByTheWordTyped() {
        Server.SERVER.put(L + "courseOnline/queryModuleById.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},"
                + "\"data\":{\"list\":[{\"id\":\"c1\",\"courseName\":\"Algebra\",\"payType\":\"0\"}]}}");
        ClassRoomActivity rooms = Robolectric.buildActivity(ClassRoomActivity.class).setup().get();
        // The search icon starts ActionSearchActivity, which is built here from that exact Intent
        // so its extras are honoured.
        rooms.findViewById(R.id.imgSearch).performClick();
        Intent next = shadowOf(rooms).getNextStartedActivity();
        assertEquals(ActionSearchActivity.class.getName(), next.getComponent().getClassName());
        ActionSearchActivity search = Robolectric.buildActivity(ActionSearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.editSearch)).setText("Alg");
        Server.settle();
        assertEquals("Alg", last(L + "courseOnline/queryModuleById.json").param("field"));
        ListView list = search.findViewById(R.id.ac_listview_action);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void filterScreenShowsTheModulesAndOptionsAndReturnsThePicks() {
        Server.SERVER.put(L + "courseOffline/sysmodule.json", "{\"status\":1,\"data\":["
                + "{\"id\":4,\"name\":\"Maths\",\"subsetData\":[]},{\"id\":5,\"name\":\"Art\",\"subsetData\":[]}]}");
        // The type extra is an int here, while other screens in these tests receive strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassSearchActivity.class).putExtra("type", 1);
        ClassSearchActivity search = Robolectric.buildActivity(ClassSearchActivity.class, intent).setup().get();
        Server.settle();
        Server.seen(search.findViewById(R.id.tvSearch)).performClick();
        assertEquals("4", shadowOf(search).getResultIntent().getStringExtra("module")); // searched at once: the first module
        ViewGroup modules = search.findViewById(R.id.flow_layout);
        assertEquals("Art", ((TextView) modules.getChildAt(1)).getText().toString());
        // Tapping child 1 of each layout picks Art, module 5, and the price option returned as
        // status "0".
        modules.getChildAt(1).performClick();
        ViewGroup prices = search.findViewById(R.id.price_layout);
        assertEquals("免费", ((TextView) prices.getChildAt(1)).getText().toString());
        prices.getChildAt(1).performClick();
        Server.seen(search.findViewById(R.id.tvSearch)).performClick();
        // The second search must return SEARCH_RESULT_CODE with both picks in the result Intent.
        assertEquals(ClassSearchActivity.SEARCH_RESULT_CODE, shadowOf(search).getResultCode());
        assertEquals("5", shadowOf(search).getResultIntent().getStringExtra("module"));
        assertEquals("0", shadowOf(search).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void findFilterReturnsTheObjectsAndKeysLoadedOrStored() {
        if (DB.getDbUtils(0).tableIsExist(TagBean.class)) DB.getDbUtils(0).deleteAll(TagBean.class); // no stored modules
        // Module 4 has one target, id "3", with keys 7 and 8. The first search returns that target
        // and all its keys joined by commas, "7,8".
        Server.SERVER.put(L + "courseOffline/sysmodule.json", "{\"status\":1,\"data\":[{\"id\":4,\"name\":\"Maths\",\"subsetData\":["
                + "{\"id\":\"3\",\"name\":\"Pupils\",\"subsetData\":[{\"id\":7,\"name\":\"Sums\"},{\"id\":8,\"name\":\"Shapes\"}]}]}]}");
        ClassSearchActivity search = Robolectric.buildActivity(ClassSearchActivity.class).setup().get();
        Server.settle();
        Server.seen(search.findViewById(R.id.tvSearch)).performClick();
        assertEquals("3", shadowOf(search).getResultIntent().getStringExtra("target"));
        assertEquals("7,8", shadowOf(search).getResultIntent().getStringExtra("keyContent"));
        Server.SERVER.clear();
        search = Robolectric.buildActivity(ClassSearchActivity.class).setup().get(); // from the stored modules
        assertNull(last(L + "courseOffline/sysmodule.json"));
        ((ViewGroup) search.findViewById(R.id.key_layout)).getChildAt(0).performClick(); // "Sums" off
        Server.seen(search.findViewById(R.id.tvSearch)).performClick();
        assertEquals("3", shadowOf(search).getResultIntent().getStringExtra("target"));
        // Turning key 7 off leaves keyContent "8", and the target stays "3".
        assertEquals("8", shadowOf(search).getResultIntent().getStringExtra("keyContent"));
    }

    @Test
    public void filterScreenWithModulesThatListNoObjectsStaysOpen() {
        if (DB.getDbUtils(0).tableIsExist(TagBean.class)) DB.getDbUtils(0).deleteAll(TagBean.class); // no stored modules
        // A module without subsetData yields no targets. The search button must then toast
        // net_error and set no result.
        Server.SERVER.put(L + "courseOffline/sysmodule.json", "{\"status\":1,\"data\":[{\"id\":4,\"name\":\"Maths\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassSearchActivity.class).putExtra("type", 1);
        ClassSearchActivity search = Robolectric.buildActivity(ClassSearchActivity.class, intent).setup().get();
        Server.settle();
        Server.seen(search.findViewById(R.id.tvSearch)).performClick();
        assertEquals(search.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getResultIntent());
    }

    @Test
    public void filterScreenAnsweredWithoutModulesStaysOpen() {
        if (DB.getDbUtils(0).tableIsExist(TagBean.class)) DB.getDbUtils(0).deleteAll(TagBean.class); // no stored modules
        // The NO_DATA answer must end the same way as a module without targets: the net_error
        // toast and no result.
        Server.SERVER.put(L + "courseOffline/sysmodule.json", StandInServer.NO_DATA);
        ClassSearchActivity search = Robolectric.buildActivity(ClassSearchActivity.class).setup().get();
        Server.settle();
        Server.seen(search.findViewById(R.id.tvSearch)).performClick();
        assertEquals(search.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getResultIntent());
    }

    @Test
    public void loadMoreOnTheOnlineTabAsksForPageTwo() {
        Server.SERVER.put(L + "courseOnline/queryCourseOnlineAll.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":2},"
                + "\"data\":{\"list\":[{\"id\":\"c1\",\"courseName\":\"Algebra\",\"targets\":[],\"keyContents\":[]}]}}");
        // Under these arguments the tab queries queryCourseOnlineAll, and the answer's pageCount 2
        // leaves a second page.
        TabFragment tab = new TabFragment();
        Bundle args = new Bundle();
        args.putString("title", "线上");
        args.putString("refreshType", "1");
        tab.setArguments(args);
        FragmentActivity home = host(tab);
        View pull = Server.seen(home.findViewById(R.id.refresh_view_trade));
        long now = SystemClock.uptimeMillis();
        // Drags 600 pixels upward at x 360 in steps 20 ms apart, then releases, pulling the list
        // past its end. The release must request pageIndex "2".
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {600, 500, 0, 0};
        for (int i = 0; i < actions.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], 360, ys[i], 0));
        }
        Server.settle();
        assertEquals("2", last(L + "courseOnline/queryCourseOnlineAll.json").param("pageIndex"));
    }

    @Test
    public void cityIsPickedFromTheStoredCities() {
        AreaInfo xian = new AreaInfo();
        xian.setAreaCode("6101");
        xian.setAreaName("西安");
        xian.setAreaLevel("2");
        DB.getDbUtils(1).save(xian);
        PickerCityActivity picker = Robolectric.buildActivity(PickerCityActivity.class).setup().get();
        RecyclerView cities = picker.findViewById(R.id.cp_city_recyclerview);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind view holders, which
        // findViewHolderForAdapterPosition needs.
        cities.measure(0, 0);
        cities.layout(0, 0, 1080, 1920);
        // Two items with one stored city; the stored city is the one at position 1, as the cityId
        // below shows.
        assertEquals(2, cities.getAdapter().getItemCount());
        cities.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cp_list_item_name).performClick();
        // The picker must finish with result code 8 and the picked area code 6101 as cityId.
        assertEquals(8, shadowOf(picker).getResultCode());
        assertEquals("6101", shadowOf(picker).getResultIntent().getStringExtra("cityId"));
    }

    @Test
    public void homeTabListsMyCoursesAndOpensOne() {
        Server.SERVER.put(L + "courseOnline/queryOnlineAndOffline.json", "{\"status\":1,\"data\":{\"onlineDate\":["
                + "{\"id\":\"c1\",\"courseName\":\"Algebra\",\"payType\":\"0\",\"isPayFlag\":\"1\"}]}}");
        FragmentActivity home = host(ClassRoomFragment.newInstance(7, "", "", false));
        ListView list = home.findViewById(R.id.ac_listview_class);
        assertEquals(1, list.getAdapter().getCount());
        // The list itself is passed as the clicked view. The row id c1 must go into the id extra
        // of the ClassDetailActivity intent.
        list.performItemClick(list, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("id"));
    }

    @Test
    public void homeTabWithoutAdvertsShowsTheDefaultPicture() {
        Server.SERVER.put(L + "login/queryadvertisement.json", "{\"status\":1,\"data\":[]}");
        FragmentActivity home = host(ClassRoomFragment.newInstance(7, "", "", false));
        // An empty advert list must still leave two children in ac_home_layy.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ac_home_layy)).getChildCount());
    }

    @Test
    public void noticeVideoPlaysFullScreenUnderItsName() {
        Server.SERVER.put(L + "courseOnline/queryOnlineAndOffline.json", "{\"status\":1,\"data\":{\"noviceGuide\":["
                + "{\"id\":\"n1\",\"courseName\":\"Welcome\",\"fileUrl\":\"http://v.test/intro.mp4\"}]}}");
        FragmentActivity home = host(ClassRoomFragment.newInstance(7, "", "", false));
        ListView notices = home.findViewById(R.id.ac_listview_notice);
        // Tapping the guide entry must start PlayingActivity. The player built from that intent
        // takes its title from courseName.
        notices.performItemClick(notices, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), next.getComponent().getClassName());
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true; // the mobile-data prompt was agreed to before
        PlayingActivity player = Robolectric.buildActivity(PlayingActivity.class, next).setup().get();
        assertEquals("Welcome", ((TextView) player.findViewById(R.id.tv_titleName)).getText().toString());
        // CURRENT_JZVD holds the player started by the activity. Its URL must be the entry's
        // fileUrl, and it must be in full screen.
        Jzvd video = Jzvd.CURRENT_JZVD;
        assertEquals("http://v.test/intro.mp4", video.jzDataSource.getCurrentUrl().toString());
        assertEquals(Jzvd.SCREEN_FULLSCREEN, video.screen);
    }

    /**
     * Opens course c1 with payType 99, isPayFlag "0", vipIsFree "1" and a price of 50 points.
     * Callers set the role first, because the vipFree test shows the button text depends on it.
     */
    private ClassDetailActivity openPaidCourse() {
        Server.SERVER.put(L + "courseOnline/queryCourseOnlineById.json", "{\"status\":1,\"data\":{\"id\":\"c1\","
                + "\"courseName\":\"Algebra\",\"payType\":\"99\",\"isPayFlag\":\"0\",\"vipIsFree\":\"1\",\"integral\":\"50\","
                + "\"video\":[],\"file\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", "1");
        ClassDetailActivity activity = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
        Server.settle();
        return activity;
    }

    @Test
    public void buyingACourseWithPointsGoesToTheServerAndShowsItsAnswer() {
        role("0");
        ClassDetailActivity activity = openPaidCourse();
        assertEquals("Algebra", ((TextView) activity.findViewById(R.id.tvCourseName)).getText().toString());
        TextView buy = activity.findViewById(R.id.tvAddCourse);
        // With role 0 the button offers to buy rather than to add.
        assertEquals(activity.getString(R.string.immediatelybuy), buy.getText().toString());

        // The point payment is answered with status 0 and a msg.
        Server.SERVER.put(L + "my/integralPay.json", "{\"status\":0,\"msg\":\"积分不足\"}");
        buy.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no payment box ticked, confirming sends integralPay with the course's 50 points and
        // id c1.
        dialog.findViewById(R.id.cart_shopp_moular).performClick();
        Server.settle();

        StandInServer.Request pay = last(L + "my/integralPay.json");
        assertEquals("50", pay.param("integral"));
        assertEquals("c1", pay.param("goodsId"));
        // The server's msg becomes the toast, and the button keeps offering to buy.
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.immediatelybuy), buy.getText().toString());
    }

    @Test
    public void alipayAnswersUnpaidAndWechatFindsNoWechat() {
        role("0");
        ClassDetailActivity activity = openPaidCourse();
        Server.SERVER.put("/mobile/pay/createOrder",
                "{\"status\":1,\"data\":{\"payOrder\":\"order-1\",\"outTradeNo\":\"T1\",\"prepayId\":\"p1\"}}");
        activity.findViewById(R.id.tvAddCourse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alipayCheckBox).performClick();
        dialog.findViewById(R.id.cart_shopp_moular).performClick();
        Server.settle();

        StandInServer.Request order = last("/mobile/pay/createOrder");
        // The order's data parameter is a JSON string checked by substring for the payment type.
        // The toast asserted next ends the Alipay attempt, and returnActivity must not be
        // requested.
        assertTrue(order.param("data").contains("\"paymentType\":\"alipay\""));
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        assertNull(last(L + "courseOnline/returnActivity.json"));

        activity.findViewById(R.id.tvAddCourse).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Ticking the WeChat box makes the order carry paymentType wx. Still no returnActivity
        // request follows, and the button still offers to buy.
        dialog.findViewById(R.id.weixinCheckBox).performClick();
        dialog.findViewById(R.id.cart_shopp_moular).performClick();
        Server.settle();
        assertTrue(last("/mobile/pay/createOrder").param("data").contains("\"paymentType\":\"wx\""));
        assertNull(last(L + "courseOnline/returnActivity.json"));
        assertEquals(activity.getString(R.string.immediatelybuy),
                ((TextView) activity.findViewById(R.id.tvAddCourse)).getText().toString());
    }

    @Test
    public void courseOpensItsTutorsProfile() {
        Server.SERVER.put(L + "courseOnline/queryCourseOnlineById.json", "{\"status\":1,\"data\":{\"id\":\"c1\","
                + "\"courseName\":\"Algebra\",\"payType\":\"0\",\"isPayFlag\":\"0\",\"isPartners\":\"0\","
                + "\"tutorId\":\"t9\",\"video\":[],\"file\":[]}}");
        // Answer for the tutor profile. The course's tutorId t9 must be sent to it as id.
        Server.SERVER.put(L + "tutorInfo/queryTutorInfoById.json", "{\"status\":1,\"data\":{\"tutorName\":\"Lee\","
                + "\"graduationSchool\":\"NWU\",\"direData\":[\"Finance\"],\"data\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", "1");
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
        Server.settle();
        // Once the course has loaded, moreRe must start TutorDetailActivity.
        Server.seen(detail.findViewById(R.id.moreRe)).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(TutorDetailActivity.class.getName(), next.getComponent().getClassName());
        TutorDetailActivity tutor = Robolectric.buildActivity(TutorDetailActivity.class, next).setup().get();
        Server.settle();
        assertEquals("t9", last(L + "tutorInfo/queryTutorInfoById.json").param("id"));
        assertEquals("Lee", ((TextView) tutor.findViewById(R.id.tv_tutorName)).getText().toString());
    }

    @Test
    public void tappingTheTutorOfACourseNotLoadedDoesNothing() {
        Server.SERVER.put(L + "courseOnline/queryCourseOnlineById.json", "{\"status\":0,\"msg\":\"busy\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", "1");
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
        Server.settle();
        // With the course request failed, the tap must start nothing.
        Server.seen(detail.findViewById(R.id.moreRe)).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void vipFreeCourseIsAddedForMembersButMustBeBoughtByPlainUsers() {
        Server.SERVER.put(L + "courseOnline/queryCourseOnlineById.json", "{\"status\":1,\"data\":{\"id\":\"c1\","
                + "\"courseName\":\"Algebra\",\"payType\":\"99\",\"isPayFlag\":\"0\",\"vipIsFree\":\"0\",\"integral\":\"50\","
                + "\"video\":[],\"file\":[]}}");
        // Role code 2 with vipIsFree "0" must show the add text. Tapping then sends
        // insertPersonalCollection with onlineId c1.
        role("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", "1");
        ClassDetailActivity activity = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
        Server.settle();
        TextView buy = activity.findViewById(R.id.tvAddCourse);
        assertEquals(activity.getString(R.string.addcourse), buy.getText().toString());
        buy.performClick();
        Server.settle();
        assertEquals("c1", last(L + "courseOnline/insertPersonalCollection.json").param("onlineId"));

        // Role code 1 on a fresh screen for the same course must show the buy text instead.
        role("1");
        activity = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
        Server.settle();
        assertEquals(activity.getString(R.string.immediatelybuy),
                ((TextView) activity.findViewById(R.id.tvAddCourse)).getText().toString());
    }
}
