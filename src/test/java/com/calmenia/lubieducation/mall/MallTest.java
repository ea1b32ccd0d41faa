/*
 * Robolectric tests for the mall: product list and search for the user's city, product detail with
 * add-to-cart and buy-now, the shopping cart, payment and the order list. Each test registers
 * canned JSON replies on the shared Server, under the L prefix or the pay path, builds the
 * activity and lets pending work run with Server.settle(). It then checks the last request
 * recorded for an endpoint, found with the local last() helper, along with the views, toasts or
 * started intents that result. setUp stores a local profile for user 8, so screens that read it
 * find a record.
 */
package com.calmenia.lubieducation.mall;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.mall.fragment.OrderFetchedFragment;
import com.calmenia.lubieducation.mall.ui.ConfirmOrderActivity;
import com.calmenia.lubieducation.mall.ui.MyOrderActivity;
import com.calmenia.lubieducation.mall.ui.PaySuccessActivity;
import com.calmenia.lubieducation.mall.ui.ProductSearchActivity;
import com.calmenia.lubieducation.mall.ui.ShoppingCartActivity;
import com.calmenia.lubieducation.mall.ui.ShoppingDetailActivity;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J11 (mall shopping) and J12 (my mall orders). */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * Path prefix for the mall endpoints; the pay endpoint used below sits outside it.
     */
    static final String L = "/yingzi-mobile2/";

    /**
     * Clears the shared server, signs in as user "8", then saves a matching profile with role "0"
     * and an empty counselor id in database 0, so screens that read the local profile find one.
     */
    @Before
    public void setUp() {
        Server.SERVER.clear();
        Server.signIn("8");
        PersonalUserInfo info = new PersonalUserInfo();
        info.setUserId("8");
        info.setRoleNameCode("0");
        info.setCounselorId("");
        DB.getDbUtils(0).save(info);
    }

    /**
     * Scans all recorded requests in order and keeps the last whose path equals the given path
     * exactly, so the full path including L is required; returns null when none matched, which the
     * assertNull checks rely on.
     */
    static StandInServer.Request last(String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : Server.SERVER.requests()) {
            if (r.path.equals(path)) found = r;
        }
        return found;
    }

    /**
     * The list request must use the first city and first goods type from their replies, and
     * clicking the product must open its detail.
     */
    @Test
    public void mallHomeListsTheCitysProductsAndOpensOne() {
        Server.SERVER.put(L + "cityService/queryCityService.json", "{\"status\":1,\"data\":[{\"id\":\"29\",\"name\":\"西安城市\"}]}");
        Server.SERVER.put(L + "shopp/goodsType.json", "{\"status\":1,\"data\":[{\"commodityTypeId\":\"t1\",\"commodityTypeName\":\"Books\"}]}");
        Server.SERVER.put(L + "shopp/mallList.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},"
                + "\"data\":{\"list\":[{\"goodsId\":\"g1\",\"commodityName\":\"Pen\",\"commodityPrice\":\"3.5\"}]}}");
        MallActivity activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        Server.settle();

        StandInServer.Request list = last(L + "shopp/mallList.json");
        // City id 29 and type t1 come from the first entries of the city and type replies.
        assertEquals("29", list.param("cityId"));
        assertEquals("t1", list.param("commodityType"));
        GridView grid = activity.findViewById(R.id.ac_gridview_trade_buy);
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking position 0 must start the detail screen with productId g1 from the list row.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShoppingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("productId"));
    }

    /**
     * An empty advert list must still leave exactly one child in the advert container.
     */
    @Test
    public void mallHomeWithoutAdvertsShowsTheDefaultPicture() {
        Server.SERVER.put(L + "login/queryadvertisement.json", "{\"status\":1,\"data\":[]}");
        MallActivity activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        Server.settle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ac_home_layy)).getChildCount());
    }

    /**
     * A search typed on the search screen must be sent with the city id from the city reply.
     */
    @Test
    public void productSearchSendsTheWordTypedForTheCity() {
        Server.SERVER.put(L + "cityService/queryCityService.json", "{\"status\":1,\"data\":[{\"id\":\"29\",\"name\":\"西安城市\"}]}");
        Server.SERVER.put(L + "shopp/mallList.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},"
                + "\"data\":{\"list\":[{\"goodsId\":\"g1\",\"commodityName\":\"Pen\",\"commodityPrice\":\"3.5\"}]}}");
        ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        Server.settle();
        EditText word = search.findViewById(R.id.editSearch);
        word.setText("Pen");
        // Simulates the keyboard's search key, which is what starts the search.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Server.settle();
        StandInServer.Request list = last(L + "shopp/mallList.json");
        assertEquals("Pen", list.param("commodityName"));
        assertEquals("29", list.param("cityId"));
        assertEquals(1, ((GridView) search.findViewById(R.id.ac_gridview_trade_buy)).getAdapter().getCount());
    }

    /**
     * One product goes through add-to-cart, then buy-now, confirm and payment.
     */
    @Test
    public void productIsAddedToTheCartAndBoughtNowButAlipayAnswersUnpaid() {
        Server.SERVER.put(L + "shopp/mallDetails.json", "{\"status\":1,\"data\":{\"commodityName\":\"Pen\","
                + "\"commodityPrice\":\"3.5\",\"commodityStore\":\"5\",\"cityServiceName\":\"Xi'an\"}}");
        Server.SERVER.put(L + "shopp/addCart.json", "{\"status\":1,\"msg\":\"added\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingDetailActivity.class).putExtra("productId", "g1");
        ShoppingDetailActivity detail = Robolectric.buildActivity(ShoppingDetailActivity.class, intent).setup().get();
        Server.settle();
        assertEquals("Pen", ((TextView) detail.findViewById(R.id.tv_className)).getText().toString());

        // tvPlay is the button that sends addCart with the product's goodsId.
        Server.seen(detail.findViewById(R.id.tvPlay)).performClick();
        Server.settle();
        assertEquals("g1", last(L + "shopp/addCart.json").param("goodsId"));

        // tvAdd starts the order confirmation screen instead of calling the server.
        Server.seen(detail.findViewById(R.id.tvAdd)).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
        Server.SERVER.put("/mobile/pay/createOrder", "{\"status\":1,\"data\":{\"payOrder\":\"order-1\",\"outTradeNo\":\"T1\"}}");
        // The first click opens the payment dialog; inside it the checkbox picks the method and
        // the dialog's own cart_shopp_moular button confirms.
        confirm.findViewById(R.id.cart_shopp_moular).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alipayCheckBox).performClick();
        dialog.findViewById(R.id.cart_shopp_moular).performClick();
        Server.settle();

        // The order is sent as one JSON string in the data parameter, so the check looks for
        // substrings.
        String data = last("/mobile/pay/createOrder").param("data");
        assertTrue(data, data.contains("\"purchaseType\":\"shoppingMall\"") && data.contains("\"goodsId\":\"g1\""));
        // The payment comes back unpaid: the app shows this toast and must never request the
        // after-payment returnActivity endpoint.
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        assertNull(last(L + "courseOnline/returnActivity.json"));
    }

    /**
     * Even when the product detail fails, the counselor button must open a chat when the profile
     * has a counselor id.
     */
    @Test
    public void counselorChatOpensWhenTheProductDetailFailed() {
        // Removes the profile saved in setUp so the only record left for user 8 has counselor id
        // "5".
        DB.getDbUtils(0).deleteAll(PersonalUserInfo.class);
        PersonalUserInfo info = new PersonalUserInfo();
        info.setUserId("8");
        info.setRoleNameCode("0");
        info.setCounselorId("5");
        DB.getDbUtils(0).save(info);
        Server.SERVER.put(L + "shopp/mallDetails.json", "{\"status\":0,\"msg\":\"busy\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingDetailActivity.class).putExtra("productId", "g1");
        ShoppingDetailActivity detail = Robolectric.buildActivity(ShoppingDetailActivity.class, intent).setup().get();
        Server.settle();
        Server.seen(detail.findViewById(R.id.imgCounselor)).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * With a stock of "0", neither button may send addCart or start any activity.
     */
    @Test
    public void outOfStockProductCannotBeAddedToTheCart() {
        Server.SERVER.put(L + "shopp/mallDetails.json", "{\"status\":1,\"data\":{\"commodityName\":\"Pen\","
                + "\"commodityPrice\":\"3.5\",\"commodityStore\":\"0\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingDetailActivity.class).putExtra("productId", "g1");
        ShoppingDetailActivity detail = Robolectric.buildActivity(ShoppingDetailActivity.class, intent).setup().get();
        Server.settle();
        Server.seen(detail.findViewById(R.id.tvPlay)).performClick();
        Server.seen(detail.findViewById(R.id.tvAdd)).performClick();
        Server.settle();
        assertNull(last(L + "shopp/addCart.json"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * Checks the cart total, the message when nothing is checked, a failed delete, and checkout.
     */
    @Test
    public void cartTotalsTheCheckedGoodsDeletesThemAndChecksOut() {
        // Two lines: Pen at 19.90 times 2 gives 39.80 and Ink at 5 times 1 gives 5, so checking
        // all gives 44.80.
        Server.SERVER.put(L + "shopp/queryCartListPage.json", "{\"status\":1,\"data\":[{\"cityServiceName\":\"Xi'an\","
                + "\"commodityData\":[{\"cartId\":\"k1\",\"goodsId\":\"g1\",\"commodityName\":\"Pen\",\"unitPrice\":\"19.90\",\"number\":2},"
                + "{\"cartId\":\"k2\",\"goodsId\":\"g2\",\"commodityName\":\"Ink\",\"unitPrice\":\"5\",\"number\":1}]}]}");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        Server.settle();
        // Checking out with nothing checked shows the checkorder toast and starts nothing.
        cart.findViewById(R.id.cart_shopp_moular).performClick();
        assertEquals(cart.getString(R.string.checkorder), ShadowToast.getTextOfLatestToast());

        cart.findViewById(R.id.checkAll).performClick();
        // The count is of checked lines (2), not of units (3).
        assertEquals("共2件,", ((TextView) cart.findViewById(R.id.cart_num)).getText().toString());
        assertTrue(((TextView) cart.findViewById(R.id.cart_money)).getText().toString().contains("44.80"));
        // The delete is answered with a failure, so the server's msg "busy" should appear as the
        // toast.
        Server.SERVER.put(L + "shopp/emptyCart.json", "{\"status\":0,\"msg\":\"busy\"}");
        cart.findViewById(R.id.deleteRe).performClick();
        Server.settle();
        // Both checked cart ids are sent in one parameter, joined by a comma.
        assertEquals("k1,k2", last(L + "shopp/emptyCart.json").param("cartId"));
        assertEquals("busy", ShadowToast.getTextOfLatestToast());

        // The goods are still checked after the failed delete, so checkout opens the confirm
        // screen.
        cart.findViewById(R.id.cart_shopp_moular).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * After a mall payment, the order button must lead to My Orders.
     */
    @Test
    public void paidMallOrderLeadsToMyOrders() {
        // The static purchaseType is set before the activity is built and reset to "" after, so
        // other tests do not see it.
        BaseActivity.purchaseType = "shoppingMall";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("outTradeNo", "T1");
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        done.findViewById(R.id.ac_layout_order).performClick();
        assertEquals(MyOrderActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        BaseActivity.purchaseType = "";
    }

    /**
     * My Orders must request both order statuses and show one store group with its goods and
     * total.
     */
    @Test
    public void myOrdersListTheOrdersToCollect() {
        Server.SERVER.put(L + "shopp/myOrder.json", "{\"status\":1,\"data\":[{\"cityServiceName\":\"Xi'an\","
                + "\"cityServiceAddress\":\"Main St 1\",\"commodityData\":[{\"goodsId\":\"g1\",\"commodityName\":\"Pen\","
                + "\"unitPrice\":\"7.8\",\"number\":3,\"type\":\"goods\",\"QRcode\":\"Q-77\"},{\"goodsId\":\"g2\","
                + "\"commodityName\":\"Ink\",\"unitPrice\":\"12\",\"number\":1,\"type\":\"goods\",\"QRcode\":\"Q-78\"}]}]}");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        Server.settle();
        Server.settle();

        java.util.Set<String> statuses = new java.util.HashSet<>();
        // Every recorded request's orderStatus goes into the set, so it must contain exactly "2"
        // and "4", with no other value.
        for (StandInServer.Request r : Server.SERVER.requests()) statuses.add(r.param("orderStatus"));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("2", "4")), statuses);
        ExpandableListView list = activity.findViewById(R.id.cart_expandablelistview);
        // getCount counts visible rows: one expanded group plus its two children gives 3.
        assertEquals(3, list.getCount());
        TextView name = list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.item_chlid_name);
        assertEquals("Pen", name.getText().toString());
        // Only the last child (isLastChild true) shows the group total: 7.8 times 3 gives 23.40,
        // plus 12 times 1, making 35.40.
        TextView total = list.getExpandableListAdapter().getChildView(0, 1, true, null, list).findViewById(R.id.item_chlid_total);
        assertEquals("¥35.40", total.getText().toString());
    }

    /**
     * After the activity is destroyed, none of the registered receivers may still be the order
     * fragment's MyReceive.
     */
    @Test
    public void leavingMyOrdersUnregistersTheOrderListReceivers() {
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        Server.settle();
        controller.pause().stop().destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertTrue(!(wrapper.getBroadcastReceiver() instanceof OrderFetchedFragment.MyReceive));
        }
    }
}
