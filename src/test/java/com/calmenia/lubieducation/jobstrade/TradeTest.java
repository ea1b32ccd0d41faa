/*
 * Robolectric tests for the trade screens: browsing and searching listings, search history, buying
 * categories, item detail pages, publishing wanted and for-sale items, one's own listings,
 * collections, the city picker and paging. Each test puts canned JSON replies on the shared Server
 * under the T prefix, drives activities through their lifecycle and clicks, and lets queued work
 * finish with settle() before reading results. Assertions check two things: the parameters of the
 * last request sent to an endpoint, and the text or views the screen shows. An activity started by
 * a click is rebuilt from the captured Intent, so the next screen receives the same extras the app
 * passed.
 */
package com.calmenia.lubieducation.jobstrade;

import static com.calmenia.lubieducation.jobstrade.GetjobTest.OK;
import static com.calmenia.lubieducation.jobstrade.GetjobTest.last;
import static com.calmenia.lubieducation.jobstrade.GetjobTest.settle;
import static com.calmenia.lubieducation.jobstrade.GetjobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.trade.ui.AskToBuyDetails;
import com.calmenia.lubieducation.trade.ui.MyCollections;
import com.calmenia.lubieducation.trade.ui.ReleaseToBuyAct;
import com.calmenia.lubieducation.trade.ui.SellGoodsDetails;
import com.calmenia.lubieducation.trade.ui.SelectProvinceCityActivity;
import com.calmenia.lubieducation.trade.ui.SellGoodsDetailsWrite;
import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.RuntimeEnvironment;
import server.StandInServer;
import com.calmenia.lubieducation.trade.ui.TradeIndexActivity;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.trade.ui.TradeSaleListAct;
import com.calmenia.lubieducation.trade.ui.TradeSearchBuyListActivity;
import com.calmenia.lubieducation.trade.ui.TradeSearchSellListActivity;
import com.calmenia.lubieducation.trade.ui.TradeSelectIndexActivity;
import com.calmenia.lubieducation.trade.ui.TradeToBuyListAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under Robolectric so real activities, views, toasts and started intents can be inspected
 * without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {

    /**
     * Path prefix shared by every trade endpoint; each canned reply is registered as T plus the
     * endpoint file name.
     */
    static final String T = "/m/TRADE_PREFIX/";
    /**
     * One listing reused as the only row of several list replies; its commodityName is the text
     * the tests look for on screen.
     */
    static final String ITEM = "{\"commodityId\":\"41\",\"onSaleId\":\"41\",\"userId\":\"31\",\"commodityName\":\"Old bike\","
            + "\"price\":\"120\",\"school\":\"West U\",\"publishTime\":\"2026-12-01 10:00:00\"}";

    /**
     * Runs before each test: the shared server is cleared first so canned replies from one test
     * cannot answer the next, then user "8" is signed in.
     */
    @Before
    public void signIn() {
        Server.SERVER.clear();
        Server.signIn("8");
        // the databases need the application (ThinkCooApp.onCreate does this once core's mend is in)
        com.android.pc.ioc.app.Ioc.getIoc().init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /**
     * Follows the market home from the first load through picking a city to a keyword search,
     * checking the request sent at each step.
     */
    @Test
    public void browseAndSearchMarket() {
        Server.SERVER.put(T + "querycommoditylist.json", OK + "{\"list\":[" + ITEM + "]}}");
        // Granted before the activity is built, because setup() runs onCreate straight away and
        // the screen's location and storage steps run there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileUtils.File_Assets.copyExternalDB(RuntimeEnvironment.getApplication());
        // Supplies a fixed location of latitude, longitude, province and city; it is cleared in
        // the finally block right after setup, so no other test sees it even if setup throws.
        System.setProperty("lubieducation.location", "23.1,113.3,广东省,广州市");
        Activity index;
        try {
            index = Robolectric.buildActivity(TradeIndexActivity.class).setup().get();
            settle();
        } finally {
            System.clearProperty("lubieducation.location");
        }
        // The first list request must carry the place code for the city given in the location
        // property.
        assertEquals("4401", last("querycommoditylist.json").param("place"));
        index.findViewById(R.id.ac_layout_trade_location).performClick();
        // The location click starts the city picker; its Intent is taken from the queue and
        // answered with result code 6 and a city name, as the picker would return.
        Intent pick = shadowOf(index).getNextStartedActivity();
        shadowOf(index).receiveResult(pick, 6, new Intent().putExtra("mCityName", "Chengdu"));
        settle();
        // The reload after the city change asks for type "1", and the single ITEM row must be
        // rendered.
        assertEquals("1", last("querycommoditylist.json").param("typeId"));
        assertTrue(texts(index).contains("Old bike"));

        index.findViewById(R.id.ac_Textview_trade_index_select).performClick();
        // Built from the Intent the index started, so the search screen gets the same extras as in
        // the app.
        Activity select = Robolectric.buildActivity(TradeSelectIndexActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        ((EditText) select.findViewById(R.id.ac_edittext_search_title)).setText("bike");
        select.findViewById(R.id.ac_textview_trade_comper).performClick();
        // Registered before the result list is built, because that list's onCreate and focus
        // change are what send the search request.
        Server.SERVER.put(T + "querycommodityseach.json", OK + "{\"list\":[" + ITEM + "]}}");
        Activity found = Robolectric.buildActivity(TradeSearchSellListActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        settle();
        // The typed word reaches the server unchanged as keyWord.
        assertEquals("bike", last("querycommodityseach.json").param("keyWord"));
        assertTrue(texts(found).contains("Old bike"));
    }

    /**
     * The word searched once must appear only once in the history on a second search screen.
     */
    @Test
    public void searchHistoryShownOnce() {
        // Opened as the index opens it: operationType 1 and the froming extra naming the index
        // screen.
        ActivityController<TradeSelectIndexActivity> c = Robolectric.buildActivity(TradeSelectIndexActivity.class,
                new Intent().putExtra("operationType", 1).putExtra("froming", "TradeIndexActivity"));
        TradeSelectIndexActivity select = c.setup().get();
        ((EditText) select.findViewById(R.id.ac_edittext_search_title)).setText("lamp");
        select.findViewById(R.id.ac_textview_trade_comper).performClick();
        // The pause/resume pass runs the resume path a second time, so history that was appended
        // again on resume would show the word twice.
        TradeSelectIndexActivity again = Robolectric.buildActivity(TradeSelectIndexActivity.class,
                new Intent().putExtra("operationType", 1).putExtra("froming", "TradeIndexActivity")).setup()
                .pause().resume().get();
        String shown = texts(again);
        // indexOf equals lastIndexOf when "lamp" occurs at most once; the whole screen text is the
        // failure message.
        assertEquals(shown, shown.indexOf("lamp"), shown.lastIndexOf("lamp"));
    }

    /**
     * Choosing the second buying category must open a list whose first selector shows that same
     * category name.
     */
    @Test
    public void buyCategoryLabel() {
        Activity index = Robolectric.buildActivity(TradeIndexActivity.class).setup().get();
        index.findViewById(R.id.ac_textview_buy).performClick();
        settle();
        android.widget.GridView grid = index.findViewById(R.id.ac_gridview_trade_buy);
        // Clicks position 1 with id 1, which selects Constant.goodsTypes[1].
        grid.performItemClick(null, 1, 1);
        Activity list = Robolectric.buildActivity(TradeSearchBuyListActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(Constant.goodsTypes[1],
                ((TextView) list.findViewById(R.id.ac_index_selectButton1)).getText().toString());
    }

    @Test
    public void viewItemForSaleAndWanted() {
        // The sale detail reply lists exactly one image, so the picture banner should hold exactly
        // one page.
        Server.SERVER.put(T + "queryselldetails.json", OK + "{\"commodityName\":\"Old bike\",\"price\":\"120\","
                + "\"introduce\":\"red\",\"accountId\":\"31\",\"publishTime\":\"2026-12-01 10:00:00\","
                + "\"cimmodityImgList\":[{\"imgId\":\"1\",\"filePath\":\"{base}/upload/pic7.jpg\"}]}}");
        Activity sell = Robolectric.buildActivity(SellGoodsDetails.class,
                new Intent().putExtra("SellList", "2").putExtra("sellId", "41")).setup().get();
        settle();
        assertEquals("41", last("queryselldetails.json").param("sellId"));
        assertTrue(texts(sell).contains("Old bike"));
        android.view.ViewGroup banner = sell.findViewById(R.id.navigation_vp_container);
        // One image gives one banner child, and a height above zero shows it was laid out rather
        // than left empty.
        assertTrue(banner.getChildCount() == 1 && banner.getChildAt(0).getHeight() > 0);

        // commodityDetails arrives percent-encoded: %2B, %26 and %25 decode to "+", "&" and "%",
        // so the screen must show "a+b&c 5%".
        Server.SERVER.put(T + "querybuydetails.json", OK + "{\"commodityName\":\"Desk lamp\",\"userId\":\"31\",\"commodityCategory\":\"3\","
                + "\"commodityDetails\":\"a%2Bb%26c 5%25\",\"publishTime\":\"2026-12-01 10:00:00\"}}");
        Activity buy = Robolectric.buildActivity(AskToBuyDetails.class, new Intent().putExtra("buyId", "52"))
                .setup().get();
        settle();
        assertTrue(texts(buy).contains("a+b&c 5%"));
        // Category "3" from the reply must be shown as its label, not as the number.
        assertEquals("生活用品", ((TextView) buy.findViewById(R.id.text_release_details_goods_type)).getText().toString());
    }

    /**
     * Publishing a wanted item: an empty form is refused locally, then a filled form is sent with
     * encoded details.
     */
    @Test
    public void publishWantedItem() {
        // The reply carries null as its data; only its success matters here.
        Server.SERVER.put(T + "addbuy.json", OK + "null}");
        ReleaseToBuyAct form = Robolectric.buildActivity(ReleaseToBuyAct.class).setup().get();
        // Submitting with no title shows the no-title toast, and no addbuy request may be
        // recorded.
        form.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(form.getString(R.string.trade_no_title), ShadowToast.getTextOfLatestToast());
        assertNull(last("addbuy.json"));

        ((EditText) form.findViewById(R.id.edit_release_tobuy_title)).setText("Desk lamp");
        ((EditText) form.findViewById(R.id.edit_release_tobuy_amount)).setText("30");
        form.findViewById(R.id.lay_release_tobuy_goods_type).performClick();
        // The type field opens a popup; confirming it without moving the selection gives category
        // "1" in the request below.
        android.widget.PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.ac_select_complete).performClick();
        ((TextView) form.findViewById(R.id.text_release_tobuy_school)).setText("West U");
        ((TextView) form.findViewById(R.id.text_release_tobuy_address)).setText("Gate 2");
        ((EditText) form.findViewById(R.id.edit_release_tobuy_other_demand)).setText("a+b&c 5%");
        form.findViewById(R.id.tv_titleComplete).performClick();
        settle();
        assertEquals("Desk lamp", last("addbuy.json").param("commodityTitle"));
        assertEquals("30", last("addbuy.json").param("price"));
        assertEquals("1", last("addbuy.json").param("commodityCategory"));
        // The details are sent percent-encoded: "+" becomes %2B, "&" %26 and "%" %25, while the
        // space stays a plain space.
        assertEquals("a%2Bb%26c 5%25", last("addbuy.json").param("commodityDetails"));
        // The success toast confirms the app accepted the canned reply.
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Publishing an item for sale: an empty form is refused, a camera photo is uploaded, then the
     * form is sent with the uploaded file's name.
     */
    @Test
    public void publishItemForSale() throws Exception {
        // The upload endpoint sits under its own prefix; its downloadPath ends in pic7.jpg, the
        // name expected later as filePath.
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/upload.json", OK + "{\"fileId\":\"7\","
                + "\"downloadPath\":\"{base}/upload/pic7.jpg\"}}");
        Server.SERVER.put(T + "addsell.json", OK + "null}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Registers the MediaScanner below under the media store authority, so the app's calls
        // into the media store get an answer.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        SellGoodsDetailsWrite form = Robolectric.buildActivity(SellGoodsDetailsWrite.class,
                new Intent().putExtra("fromGoodsInfo", "2")).setup().get();
        form.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(form.getString(R.string.trade_no_title), ShadowToast.getTextOfLatestToast());

        texts(form);
        form.findViewById(R.id.add).performClick();
        // Picks the dialog entry that leads to the camera; the loop below waits for the capture
        // Intent it starts.
        GetjobTest.clickInDialog("拍照");
        Intent camera = shadowOf(form).getNextStartedActivity();
        // Skips any other activities started first; if no capture Intent was started,
        // getNextStartedActivity returns null and the loop ends with a NullPointerException.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = shadowOf(form).getNextStartedActivity();
        }
        // EXTRA_OUTPUT names the file the app expects the camera to write; an 8x8 JPEG is written
        // there to play the camera's part.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(photo));
        // The camera answers RESULT_OK with no data, as it does when it wrote to EXTRA_OUTPUT.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        // Exactly one file, the photo just written, must have been uploaded.
        assertEquals("[" + photo.getName() + "]", last("upload.json").files.toString());

        ((EditText) form.findViewById(R.id.ac_sell_goods_details_title_textview)).setText("Old bike");
        ((EditText) form.findViewById(R.id.ac_sell_goods_details_price_textview)).setText("120");
        ((TextView) form.findViewById(R.id.ac_sell_goods_details_sort_textview)).setText(Constant.goodsTypes[1]);
        ((TextView) form.findViewById(R.id.ac_sell_goods_details_old_textview)).setText("九成新");
        ((TextView) form.findViewById(R.id.ac_sell_goods_details_school_textview)).setText("West U");
        ((TextView) form.findViewById(R.id.ac_sell_goods_details_address_textview)).setText("Gate 2");
        ((EditText) form.findViewById(R.id.ac_sell_goods_details_edittext)).setText("a+b&c 5%");
        form.findViewById(R.id.tv_titleComplete).performClick();
        settle();
        StandInServer.Request add = last("addsell.json");
        assertEquals("Old bike", add.param("commodityName"));
        assertEquals("2", add.param("commodityCategory"));
        // Only the file name from the upload's downloadPath is sent, not the full path.
        assertEquals("pic7.jpg", add.param("filePath"));
        assertEquals("a%2Bb%26c 5%25", add.param("introduce"));
    }

    /** The device's media scanner, which the system asks before a camera is given a file to write. */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Reports a successful start, so the provider is usable once created.
         */
        public boolean onCreate() { return true; }
        /**
         * The remaining operations do nothing: queries, types and inserts return null, and deletes
         * and updates report zero rows.
         */
        public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The user's own listings screen must render the single row from queryonsale.
     */
    @Test
    public void myListings() {
        Server.SERVER.put(T + "queryonsale.json", OK + "{\"list\":[" + ITEM + "]}}");
        Activity a = Robolectric.buildActivity(TradeSaleListAct.class).setup().get();
        settle();
        assertTrue(texts(a).contains("Old bike"));
    }

    /**
     * Editing one's own wanted item must keep its category both on the form and in the update
     * request.
     */
    @Test
    public void editWantedItemKeepsCategory() {
        String wanted = "{\"buyId\":\"52\",\"commodityName\":\"Desk lamp\",\"price\":\"30\",\"commodityCategory\":\"3\","
                + "\"commodityDetails\":\"white\",\"school\":\"West U\",\"address\":\"Gate 2\"}";
        Server.SERVER.put(T + "querybuy.json", OK + "{\"list\":[" + wanted + "]}}");
        // The same wanted JSON serves as the detail reply, so the form is filled with category
        // "3".
        Server.SERVER.put(T + "querybuydetails.json", OK + wanted + "}");
        Server.SERVER.put(T + "updatebuy.json", OK + "null}");
        Activity mine = Robolectric.buildActivity(TradeToBuyListAct.class).setup().get();
        settle();
        texts(mine);
        // The edit entry must be found and clicked; its click starts the form built next from the
        // captured Intent.
        assertTrue(GetjobTest.clickText(mine.getWindow().getDecorView(), "编辑"));
        ReleaseToBuyAct form = Robolectric.buildActivity(ReleaseToBuyAct.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        settle();
        // Category "3" must appear on the form as its label.
        assertEquals("生活用品", ((TextView) form.findViewById(R.id.text_release_tobuy_goods_type)).getText().toString());
        // Saving the form unchanged must send the original category "3", not the picker's default
        // "1".
        form.findViewById(R.id.tv_titleComplete).performClick();
        settle();
        assertEquals("3", last("updatebuy.json").param("commodityCategory"));
    }

    /**
     * The collection list is requested with typeId "1" and must show the collected item.
     */
    @Test
    public void myCollections() {
        Server.SERVER.put(T + "querycollection.json", OK + "{\"list\":[{\"collectionId\":\"3\",\"commodityId\":\"41\","
                + "\"commodityName\":\"Old bike\",\"price\":\"120\",\"publishTime\":\"2026-12-01 10:00:00\"}]}}");
        Activity a = Robolectric.buildActivity(MyCollections.class).setup().get();
        settle();
        assertEquals("1", last("querycollection.json").param("typeId"));
        assertTrue(texts(a).contains("Old bike"));
    }

    /**
     * The city picker must still answer a row click after leaving and returning, with its list
     * loaded on a background executor.
     */
    @Test
    public void cityPickerWorksAfterLeavingAndReturning() throws Exception {
        FileUtils.File_Assets.copyExternalDB(RuntimeEnvironment.getApplication());
        // A single-thread pool installed in the application, so the picker's background work runs
        // there and can be awaited.
        java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newSingleThreadExecutor();
        com.calmenia.lubieducation.ThinkCooApp.getInstance().setExecutorService(pool);
        ActivityController<SelectProvinceCityActivity> c = Robolectric.buildActivity(SelectProvinceCityActivity.class,
                new Intent().putExtra("locations", "广州市").putExtra("froming", "GetjobIndexActivity")).setup();
        // shutdown lets queued work finish while refusing new tasks; the boolean from
        // awaitTermination is ignored, so after ten seconds the test goes on regardless.
        pool.shutdown();
        pool.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
        settle();
        // Runs the full leave-and-return path: pause, stop, restart, start and resume on the same
        // instance.
        SelectProvinceCityActivity picker = c.pause().stop().restart().start().resume().get();
        ((android.widget.ListView) picker.findViewById(R.id.v_addressbook_lv)).performItemClick(null, 1, 1);
        // Clicking the second row must finish with result code 1.
        assertEquals(1, shadowOf(picker).getResultCode());
    }

    /**
     * A failed load-more must leave the first page's rows on screen.
     */
    @Test
    public void failedLoadMoreKeepsWantedRows() {
        // Any "pageCount":1 in OK becomes 2, so the list believes a second page exists and allows
        // loading more.
        Server.SERVER.put(T + "querycommodityseach.json", OK.replace("\"pageCount\":1", "\"pageCount\":2")
                + "{\"list\":[" + ITEM + "]}}");
        Activity list = Robolectric.buildActivity(TradeSearchBuyListActivity.class, new Intent()
                .putExtra("froming", "TradeBuyFragment").putExtra("categorynum", "1")).setup().windowFocusChanged(true).get();
        settle();
        // Swapped in after the first page has loaded, so only the load-more request receives this
        // failure.
        Server.SERVER.put(T + "querycommodityseach.json", "{\"status\":0,\"msg\":\"no data\"}");
        View pull = list.findViewById(R.id.refresh_view_search_buy);
        // A pull-up gesture at x 100: down at y 600, a small move to 580, a long move to 200, then
        // up, dragging 400 pixels upward.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 580},
                {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            // obtain takes down time, event time, action, x, y and meta state; both times are 0.
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        settle();
        // The load-more request asks for page "2" even though its reply fails.
        assertEquals("2", last("querycommodityseach.json").param("pageNow"));
        // The row from page one must still be shown after the failure.
        assertTrue(texts(list).contains("Old bike"));
    }
}
