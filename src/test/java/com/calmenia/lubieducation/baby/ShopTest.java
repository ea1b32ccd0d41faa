/*
 * Exercises the shop tab of MainActivity and the screens it leads to: hot searches, product
 * search, product detail with add-to-cart, nearby schools with their video banner, and the cart
 * with quantity changes and deletion. Each test registers JSON replies per action path, opens the
 * shell and clicks the buy tab, then finds the shop view by scanning the fragment manager for
 * BuyFragment. Server.settle() follows each action that sends a request, so the request is
 * recorded and its reply applied. LoginTest.last then reads the request back to check its
 * parameters.
 */
package com.calmenia.lubieducation.baby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.bean.BuyGridViewInfo;
import com.calmenia.lubieducation.fragment.BuyDetail;
import com.calmenia.lubieducation.fragment.BuyDetailBanner;
import com.calmenia.lubieducation.fragment.BuyFragment;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.mediaplayer.VideoActivity;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Job 18: the shop: hot searches, product search, product detail and the cart. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Test
    public void productsAreSearchedOpenedAndPutInTheCart() {
        HomeTest.seedShell();
        StringBuilder hots = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            // Builds five entries, Hot 1 to Hot 5. Only entries with i > 1 get a leading comma, so
            // the list stays valid JSON.
            hots.append(i > 1 ? "," : "").append("{\"name\":\"Hot ").append(i).append("\"}");
        }
        Server.SERVER.put("/shop-project/homeProduct.action", "{\"ProductDto\":{\"hots\":[" + hots + "]}}");
        Server.SERVER.put("/shop-project/queryProduct.action", "{\"ProductItemList\":[{\"id\":\"61\",\"name\":\"Milk\",\"price\":\"9\","
                + "\"brand\":\"Cow\",\"sale\":\"10\",\"imageUrl\":\"http://img/61.png\",\"webUrl\":\"p/61\",\"productChannel\":{\"code\":\"101\"}}]}");
        Server.SERVER.put("/lbjy-project/addCart.action", "{\"success\":\"1\",\"msg\":\"已加入\"}");
        MainActivity a = HomeTest.open(false, "customerLessonContent.action", 1);
        a.findViewById(R.id.main_tab_buy).performClick();
        Server.settle();
        View shop = null;
        // The loop keeps the last BuyFragment found; shop stays null if there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyFragment) {
                shop = f.getView();
            }
        }
        assertEquals("Hot 3", ((TextView) shop.findViewById(R.id.buy_hot_3)).getText().toString());
        Server.seen(shop.findViewById(R.id.fl_find)).performClick();
        // An empty search box is refused with a toast.
        assertEquals("请输入您需要的商品", ShadowToast.getTextOfLatestToast());
        ((EditText) shop.findViewById(R.id.et_course_des)).setText("milk");
        shop.findViewById(R.id.fl_find).performClick();
        Server.settle();
        StandInServer.Request q = LoginTest.last("/shop-project/queryProduct.action");
        // The search term is sent unicode-encoded under content.
        assertEquals("milk", UnicodeUtil.unicode2String(q.param("content")));
        GridView products = (GridView) a.findViewById(R.id.buy_gridView);
        View row = products.getAdapter().getView(0, null, products);
        assertEquals("Milk", ((TextView) row.findViewById(R.id.buy_item_name)).getText().toString());
        // Clicking the product image starts BuyDetail with the product id 61 as the id extra, read
        // from the application's started intents.
        row.findViewById(R.id.buy_item_iv_bg).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("61", open.getStringExtra("id"));
        BuyDetail d = Robolectric.buildActivity(BuyDetail.class, open).setup().get();
        // The add sends product 61 and child 5, and the toast shows the reply's msg.
        d.findViewById(R.id.buy_detail_add).performClick();
        Server.settle();
        StandInServer.Request cart = LoginTest.last("/lbjy-project/addCart.action");
        assertEquals("61", cart.param("productId"));
        assertEquals("5", cart.param("childId"));
        assertEquals("已加入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProductIsMarkedInTheCartOnlyOnceTheAddIsAnswered() {
        HomeTest.seedShell();
        Server.SERVER.put("/shop-project/homeProduct.action", "{\"ProductDto\":{}}");
        Server.SERVER.put("/shop-project/queryProduct.action", "{\"ProductItemList\":[{\"id\":\"61\",\"name\":\"Milk\","
                + "\"imageUrl\":\"http://img/61.png\",\"favoriteFlag\":\"0\"}]}");
        Server.SERVER.put("/lbjy-project/addCart.action", "{\"success\":\"1\",\"msg\":\"已加入\"}");
        MainActivity a = HomeTest.open(false, "customerLessonContent.action", 1);
        a.findViewById(R.id.main_tab_buy).performClick();
        Server.settle();
        View shop = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyFragment) {
                shop = f.getView();
            }
        }
        ((EditText) shop.findViewById(R.id.et_course_des)).setText("milk");
        shop.findViewById(R.id.fl_find).performClick();
        Server.settle();
        GridView products = (GridView) a.findViewById(R.id.buy_gridView);
        // The adapter's bean is kept so its favoriteFlag can be watched across the add.
        BuyGridViewInfo.ProductItemList milk = (BuyGridViewInfo.ProductItemList) products.getAdapter().getItem(0);
        products.getAdapter().getView(0, null, products).findViewById(R.id.buy_item_iv_bg).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BuyDetail d = Robolectric.buildActivity(BuyDetail.class, open).setup().get();
        d.findViewById(R.id.buy_detail_add).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the add is sent but not yet answered
        // Idling runs the click's posted work but not the reply, so the flag still reads 0. After
        // settle delivers success it reads 1.
        assertEquals("0", milk.favoriteFlag);
        Server.settle();
        assertEquals("1", milk.favoriteFlag);
    }

    /**
     * BuyDetailBanner is built directly from an intent with id 61, with no shell or search.
     * Settling before the add lets whatever the screen sends on open finish first.
     */
    @Test
    public void aBannerProductGoesInTheCartBeforeTheShopIsOpened() {
        Server.SERVER.put("/lbjy-project/addCart.action", "{\"success\":\"1\",\"msg\":\"已加入\"}");
        BuyDetailBanner d = Robolectric.buildActivity(BuyDetailBanner.class, new Intent().putExtra("id", "61")).setup().get();
        Server.settle();
        d.findViewById(R.id.buy_detail_add).performClick();
        Server.settle();
        assertEquals("61", LoginTest.last("/lbjy-project/addCart.action").param("productId"));
        assertEquals("已加入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nearbySchoolsAreListedAndOpened() {
        HomeTest.seedShell();
        Server.SERVER.put("/shop-project/homeProduct.action", "{\"ProductDto\":{}}");
        // The school list request sends lat 30.5, taken from the location property set around the
        // open below.
        Server.SERVER.put("/app-project/getBaidu.action", "{\"cityState\":\"1\"}");
        Server.SERVER.put("/shop-project/indexOrg.action", "{\"OrganizationList\":[{\"id\":\"81\",\"name\":\"Little Stars\","
                + "\"content\":\"Art school\",\"distance\":\"1.2\"}]}");
        Server.SERVER.put("/lbjy-project/getByOrgIdCourse.action", "{\"OrgBean\":{\"name\":\"Little Stars\",\"address\":\"1 Main St\","
                + "\"tel\":\"555\",\"adviertises\":[{\"imageUrl\":\"http://img/1.png\",\"videoUrl\":\"http://v/1.mp4\"}],\"courses\":[]}}");
        System.setProperty("lubieducation.location", "30.5,114.3");
        MainActivity a;
        try {
            a = HomeTest.open(false, "customerLessonContent.action", 1);
        } finally {
            System.clearProperty("lubieducation.location");
        }
        a.findViewById(R.id.main_tab_buy).performClick();
        Server.settle();
        View shop = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyFragment) {
                shop = f.getView();
            }
        }
        Server.seen(shop.findViewById(R.id.btn_school)).performClick();
        Server.settle();
        assertEquals("30.5", LoginTest.last("/shop-project/indexOrg.action").param("lat"));
        android.widget.ListView schools = (android.widget.ListView) shop.findViewById(R.id.buy_list_school);
        View row = schools.getAdapter().getView(0, null, schools);
        assertEquals("Little Stars", ((TextView) row.findViewById(R.id.buy_list_school_item_title)).getText().toString());
        // Opening a school fetches its details by id 81 and shows its address in the same
        // activity.
        row.findViewById(R.id.buy_list_school_item_Layout).performClick();
        Server.settle();
        assertEquals("81", LoginTest.last("/lbjy-project/getByOrgIdCourse.action").param("id"));
        assertEquals("1 Main St", ((TextView) a.findViewById(R.id.buy_school_address)).getText().toString());
        a.findViewById(R.id.buy_back_school).performClick();
        // idleFor moves the main looper's clock 300 ms so delayed work posted by back runs before
        // the row is clicked again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        row.findViewById(R.id.buy_list_school_item_Layout).performClick();
        Server.settle();
        // The banner's page views are reached by position: the first child of buy_adv's first
        // child.
        ViewGroup pager = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.buy_adv)).getChildAt(0)).getChildAt(0);
        pager.getChildAt(0).findViewById(R.id.buy_store_adv_item_iv).performClick();
        // The video start is delayed, so 200 ms pass on the looper before the started intent is
        // read; it carries the banner's videoUrl.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals("http://v/1.mp4", shadowOf(a).getNextStartedActivity().getStringExtra(VideoActivity.PARAM_URL));
    }

    @Test
    public void theCartListsCollectedCoursesWithTotals() {
        HomeTest.seedShell();
        Server.SERVER.put("/shop-project/homeProduct.action", "{\"ProductDto\":{}}");
        // One school with two courses, both costing 150.0: Drawing with amount 2 and Dance with
        // amount 1. That gives total 3 and price 2 × 150 + 150 = 450.
        Server.SERVER.put("/lbjy-project/showCarts.action", "{\"total\":\"3\",\"totPrice\":\"450\",\"OrgBeanList\":[{\"id\":\"81\","
                + "\"name\":\"Little Stars\",\"subtotal\":\"450\",\"customerCourses\":[{\"id\":\"c1\",\"amount\":\"2\","
                + "\"course\":{\"id\":\"71\",\"name\":\"Drawing\"},\"courseType\":{\"name\":\"Term\",\"cost\":\"150.0\",\"originalCost\":\"200.0\"}},"
                + "{\"id\":\"c2\",\"amount\":\"1\",\"course\":{\"id\":\"72\",\"name\":\"Dance\"},\"courseType\":{\"name\":\"Term\",\"cost\":\"150.0\"}}]}]}");
        Server.SERVER.put("/lbjy-project/saveCarts.action", "{\"success\":\"1\"}");
        Server.SERVER.put("/lbjy-project/deleteCarts.action", "{\"success\":\"1\"}");
        MainActivity a = HomeTest.open(false, "customerLessonContent.action", 1);
        a.findViewById(R.id.main_tab_buy).performClick();
        Server.settle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyFragment) {
                Server.seen(f.getView().findViewById(R.id.buy_con)).performClick();
            }
        }
        // The cart button in the shop starts BuyCollectionActivity, which is built from the intent
        // the shell recorded.
        com.calmenia.lubieducation.fragment.BuyCollectionActivity cart = Robolectric.buildActivity(
                com.calmenia.lubieducation.fragment.BuyCollectionActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Server.settle();
        // The cart fetch sends the seeded user id 8 as custId.
        assertEquals("8", LoginTest.last("/lbjy-project/showCarts.action").param("custId"));
        android.widget.ListView orgs = (android.widget.ListView) cart.findViewById(R.id.buy_listView);
        assertEquals("Little Stars", ((TextView) orgs.getAdapter().getView(0, null, orgs).findViewById(R.id.tv_item_name))
                .getText().toString());
        assertEquals("3", ((TextView) cart.findViewById(R.id.tv_all_count)).getText().toString());
        // the school's courses all show on the screen
        android.widget.ListView son = (android.widget.ListView) Server.seen(orgs.getChildAt(0)).findViewById(R.id.lv_son);
        // Both course rows are laid out as children of the inner list.
        assertEquals(2, son.getChildCount());
        assertEquals("Dance", ((TextView) Server.seen(son.getChildAt(1)).findViewById(R.id.tv_buycollection_desc01)).getText().toString());
        // quantities: minus to 1 (then minus is refused), plus back to 2; each change is saved
        ViewGroup course = (ViewGroup) son.getChildAt(0);
        assertEquals("Drawing", ((TextView) course.findViewById(R.id.tv_buycollection_desc01)).getText().toString());
        // Minus on Drawing saves amount 1 for cart item c1. The total becomes 150 + 150, shown as
        // ¥300.00.
        course.findViewById(R.id.btn_jianhao).performClick();
        Server.settle();
        assertEquals("c1", LoginTest.last("/lbjy-project/saveCarts.action").param("ccId"));
        assertEquals("1", LoginTest.last("/lbjy-project/saveCarts.action").param("amount"));
        assertEquals("¥300.00", ((TextView) cart.findViewById(R.id.tv_all_price)).getText().toString());
        // At amount 1 a further minus is refused with a toast.
        course.findViewById(R.id.btn_jianhao).performClick();
        assertEquals("商品数量不能小于1", ShadowToast.getTextOfLatestToast());
        // Plus saves amount 2 again, and the count goes back to 3.
        course.findViewById(R.id.btn_jiahao).performClick();
        Server.settle();
        assertEquals("2", LoginTest.last("/lbjy-project/saveCarts.action").param("amount"));
        assertEquals("3", ((TextView) cart.findViewById(R.id.tv_all_count)).getText().toString());
        // swipe-delete: the row's menu button removes the course and reloads an empty cart
        Server.SERVER.put("/lbjy-project/showCarts.action", "{\"total\":\"0\",\"totPrice\":\"0\",\"OrgBeanList\":[]}");
        ((ViewGroup) course.getChildAt(1)).getChildAt(0).performClick();
        Server.settle();
        assertEquals("c1", LoginTest.last("/lbjy-project/deleteCarts.action").param("ccId"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.buy_con_defaultPage).getVisibility());
    }

    @Test
    public void aCartTotalSentWithTheCurrencySignIsShown() {
        // totPrice arrives with the currency sign already included. The screen still shows
        // ¥150.00, with one sign and two decimals.
        Server.SERVER.put("/lbjy-project/showCarts.action", "{\"total\":\"1\",\"totPrice\":\"¥150\",\"OrgBeanList\":[{\"id\":\"81\","
                + "\"name\":\"Little Stars\",\"subtotal\":\"150\",\"customerCourses\":[{\"id\":\"c2\",\"amount\":\"1\","
                + "\"course\":{\"id\":\"72\",\"name\":\"Dance\"},\"courseType\":{\"name\":\"Term\",\"cost\":\"150.0\"}}]}]}");
        // Without seedShell the user id is stored directly before the cart is built.
        SharePreferenceUtils.putUserId(BaseApplication.getContext(), "8");
        com.calmenia.lubieducation.fragment.BuyCollectionActivity cart = Robolectric.buildActivity(
                com.calmenia.lubieducation.fragment.BuyCollectionActivity.class).setup().get();
        Server.settle();
        assertEquals("¥150.00", ((TextView) cart.findViewById(R.id.tv_all_price)).getText().toString());
    }
}
