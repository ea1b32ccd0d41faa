/*
 * Runs the offline activity screens against canned answers under the L prefix. The list loads
 * activities for the city in the city answer and reloads them for a city picked on the city
 * screen. A free activity is joined with one request, and a paid one goes through the order screen
 * to payment. setUp clears all canned answers and signs in before each test, so a test sees only
 * the answers it puts. openActivity puts one activity with the given price, opens its detail
 * screen by id and settles, so the tests that use it differ only in the price.
 */
package com.calmenia.lubieducation.classroom;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.classroom.ui.ActionConfirmOrderActivity;
import com.calmenia.lubieducation.classroom.ui.ActionDetailActivity;
import com.calmenia.lubieducation.classroom.ui.ActionListActivity;
import com.calmenia.lubieducation.classroom.ui.CityListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.calmenia.lubieducation.classroom.CourseTest.L;
import static com.calmenia.lubieducation.classroom.CourseTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job J6: offline activities, joined free or paid for. */
@RunWith(RobolectricTestRunner.class)
public class ActionTest {

    @Before
    public void setUp() {
        Server.SERVER.clear();
        Server.signIn("8");
        CourseTest.role("0");
    }

    /**
     * The price is a string in the answer; "0" makes the activity free and "120" makes it paid in
     * the tests below.
     */
    private ActionDetailActivity openActivity(String price) {
        Server.SERVER.put(L + "courseOffline/queryCourseOfflineById.json", "{\"status\":1,\"data\":{\"id\":\"o1\","
                + "\"courseName\":\"Hiking\",\"primaryPrice\":\"" + price + "\",\"serviceType\":\"1\",\"site\":\"Park\",\"rotaryPlantingMap\":[],\"img_url\":[],\"file\":[],\"video\":[],"
                + "\"cityServiceName\":\"Xi'an\",\"startTime\":\"2026-01-01\",\"stopTime\":\"2026-01-02\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionDetailActivity.class).putExtra("id", "o1");
        ActionDetailActivity detail = Robolectric.buildActivity(ActionDetailActivity.class, intent).setup().get();
        Server.settle();
        return detail;
    }

    @Test
    public void activitiesOfTheCityAreListedOpenedAndReloadedForAnotherCity() {
        Server.SERVER.put(L + "cityService/queryCityService.json", "{\"status\":1,\"data\":[{\"id\":\"29\",\"name\":\"西安城市\"}]}");
        Server.SERVER.put(L + "courseOffline/queryCourseOfflineAll.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},"
                + "\"data\":{\"list\":[{\"id\":\"o1\",\"courseName\":\"Hiking\",\"startTime\":\"2026-01-01 09:00:00\","
                + "\"stopTime\":\"2026-01-01 12:00:00\"}]}}");
        ActionListActivity list = Robolectric.buildActivity(ActionListActivity.class).setup().get();
        Server.settle();
        // With no city chosen yet, the list asks for the city from the city answer, id 29.
        assertEquals("29", last(L + "courseOffline/queryCourseOfflineAll.json").param("cityId"));
        ListView rows = list.findViewById(R.id.ac_listview_action);
        assertEquals(1, rows.getAdapter().getCount());
        // The clicked position 0 chooses the activity, and its id goes to the detail screen as the
        // "id" extra.
        rows.performItemClick(rows, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ActionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o1", next.getStringExtra("id"));

        // A second city is added so the picker lists two.
        Server.SERVER.put(L + "cityService/queryCityService.json", "{\"status\":1,\"data\":[{\"id\":\"29\",\"name\":\"西安城市\"},"
                + "{\"id\":\"11\",\"name\":\"北京城市\"}]}");
        Server.seen(list.findViewById(R.id.rlCityCenter)).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        Server.settle();
        ListView names = cities.findViewById(R.id.listView);
        assertEquals(2, names.getAdapter().getCount());
        // Position 1 picks the second city, id 11, and the picker answers with result code 8.
        names.performItemClick(null, 1, 1);
        assertEquals(8, shadowOf(cities).getResultCode());
        // Robolectric does not route results between activities built on their own, so the
        // picker's result is handed to the list by hand.
        shadowOf(list).receiveResult(pick, 8, shadowOf(cities).getResultIntent());
        Server.settle();
        assertEquals("11", last(L + "courseOffline/queryCourseOfflineAll.json").param("cityId"));
        // The label shows the picked name shortened: 北京城市 becomes 北京.
        assertEquals("北京", ((TextView) list.findViewById(R.id.textCityCenter)).getText().toString());
    }

    @Test
    public void freeActivityIsJoinedAtOnce() {
        ActionDetailActivity detail = openActivity("0");
        assertEquals("Hiking", ((TextView) detail.findViewById(R.id.tvActionTitle)).getText().toString());
        Server.SERVER.put(L + "courseOnline/insertActivity.json", "{\"status\":1,\"msg\":\"joined\"}");
        // With price "0" the pay button joins directly: insertActivity.json gets offlineId o1, and
        // the answer's msg is toasted.
        Server.seen(detail.findViewById(R.id.tvPay)).performClick();
        Server.settle();
        assertEquals("o1", last(L + "courseOnline/insertActivity.json").param("offlineId"));
        assertEquals("joined", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapOfAnActivityTheServerDidNotSendOpensNothing() {
        // Permissions are granted so that only the missing activity data, and not a permission
        // request, decides whether the map opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionDetailActivity.class).putExtra("id", "o1");
        ActionDetailActivity detail = Robolectric.buildActivity(ActionDetailActivity.class, intent).setup().get();
        Server.settle(); // answered {"status":0,"msg":"no data"}
        Server.seen(detail.findViewById(R.id.imgMap)).performClick();
        // Without the activity's data, the map click starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void paidActivityGoesToTheOrderAndAlipayAnswersUnpaid() {
        ActionDetailActivity detail = openActivity("120");
        Server.seen(detail.findViewById(R.id.tvPay)).performClick();
        Server.settle();
        // Price 120 sends no join request; the pay button starts the order screen instead.
        assertNull(last(L + "courseOnline/insertActivity.json"));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActionConfirmOrderActivity.class.getName(), next.getComponent().getClassName());

        ActionConfirmOrderActivity order = Robolectric.buildActivity(ActionConfirmOrderActivity.class, next).setup().get();
        Server.SERVER.put("/mobile/pay/createOrder", "{\"status\":1,\"data\":{\"payOrder\":\"order-1\",\"outTradeNo\":\"T1\"}}");
        // Two taps on add raise the count from 1 to 3, so the total is 3 × 120 = 360.00.
        order.findViewById(R.id.item_chlid_add).performClick();
        order.findViewById(R.id.item_chlid_add).performClick();
        order.findViewById(R.id.cart_shopp_moular).performClick();
        // The first pay click opens a dialog for choosing how to pay. Alipay is ticked there, and
        // the dialog's own pay button creates the order.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alipayCheckBox).performClick();
        dialog.findViewById(R.id.cart_shopp_moular).performClick();
        Server.settle();
        // The order request sends its details as one JSON text in the data parameter, so the test
        // checks pieces of it.
        String data = last("/mobile/pay/createOrder").param("data");
        assertTrue(data, data.contains("\"purchaseType\":\"activity\"") && data.contains("\"totalFee\":\"360.00\"")
                && data.contains("\"number\":3"));
        // The cancel answer from the payment step is toasted, and returnActivity.json is not
        // called.
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        assertNull(last(L + "courseOnline/returnActivity.json"));
    }
}
