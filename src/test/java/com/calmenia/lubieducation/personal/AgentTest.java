/*
 * Walks a user with role code 1000 from the profile screen, through the work screen, to the agency
 * page. On that page a discount is first refused and then saved, and the user goes on to buy an
 * agency plan. Each step puts canned replies on Server.SERVER before the click that needs them.
 * Server.settle runs before any request or toast that follows a network call is read. ProfileTest
 * supplies the shared steps: opening the profile, following the next started screen, reading the
 * last request to a path and reading the latest toast.
 */
package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.personal.ui.ApplyProxyActivity;
import com.calmenia.lubieducation.personal.ui.MyProxyActivity;
import com.calmenia.lubieducation.personal.ui.RoleOperateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgentTest {

    /**
     * Unclosed reply prefix with status 1; each use appends the data value and the closing brace.
     */
    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"data\":";

    @Test
    public void partnerSetsTheDiscountAndBuysAgencyUnpaid() {
        // The QR code entry checked below depends on two replies: role code 1 swapped for 1000 in
        // the profile, and status 3 from isCanApplyProxy.
        HomeActivity me = ProfileTest.openMe(ProfileTest.INFO.replace("\"roleNameCode\":\"1\"", "\"roleNameCode\":\"1000\""));
        Server.SERVER.put("/yingzi-mobile2/my/isCanApplyProxy.json", "{\"status\":3,\"msg\":\"ok\"}");
        Server.SERVER.put("/yingzi-mobile2/proxy/getByIdMyProxy.json", OK + "{\"vipDiscount\":\"0.8\",\"vipSurplusNum\":\"5\"}}");
        Server.SERVER.put("/yingzi-mobile2/proxy/updateDiscountPrice.json", "{\"status\":1,\"msg\":\"Discount saved\"}");
        Server.SERVER.put("/yingzi-mobile2/proxy/queryProxyPriceList.json", OK + "[{\"id\":\"p1\",\"title\":\"Basic\","
                + "\"vipNum\":\"10\",\"price\":\"100\"},{\"id\":\"p2\",\"title\":\"Gold\",\"vipNum\":\"50\",\"price\":\"400\"}]}");
        Server.SERVER.put("/mobile/pay/createOrder", OK + "{\"payOrder\":\"order-string\",\"outTradeNo\":\"T2\"}}");
        me.findViewById(R.id.roleRe).performClick();
        RoleOperateActivity work = ProfileTest.next(me, RoleOperateActivity.class);
        assertEquals(View.VISIBLE, work.findViewById(R.id.llMyQrcode).getVisibility());

        work.findViewById(R.id.llMyQrcode).performClick();
        MyProxyActivity proxy = ProfileTest.next(work, MyProxyActivity.class);
        // The count field shows the vipSurplusNum of 5 from the getByIdMyProxy reply.
        assertEquals("5", ((TextView) proxy.findViewById(R.id.tvNum)).getText().toString());
        ((EditText) proxy.findViewById(R.id.ac_input_edit_id)).setText("7");
        // No settle is needed here, because the check that follows asserts that no request was
        // made at all.
        proxy.findViewById(R.id.okBtn).performClick();
        assertNull(ProfileTest.last("updateDiscountPrice.json")); // a discount is a fraction up to 1
        ((EditText) proxy.findViewById(R.id.ac_input_edit_id)).setText("0.7");
        proxy.findViewById(R.id.okBtn).performClick();
        Server.settle();
        assertEquals("0.7", ProfileTest.last("updateDiscountPrice.json").param("discountPrice"));
        assertEquals("Discount saved", ProfileTest.toast());

        proxy.findViewById(R.id.tv_titleComplete).performClick();
        ApplyProxyActivity apply = ProfileTest.next(proxy, ApplyProxyActivity.class);
        ((CheckBox) apply.findViewById(R.id.check_box)).setChecked(true);
        apply.findViewById(R.id.okBtn).performClick();
        Dialog payStyle = ShadowDialog.getLatestDialog();
        // The dialog opens on the first plan of the price list, p1 at 100, shown behind a yuan
        // sign.
        assertEquals("¥100", ((TextView) payStyle.findViewById(R.id.text_dialog_input_title)).getText().toString());
        ((CheckBox) payStyle.findViewById(R.id.alipayCheckBox)).setChecked(true);
        payStyle.findViewById(R.id.cart_shopp_moular).performClick();
        Server.settle();
        String order = ProfileTest.last("createOrder").param("data");
        // The same price goes out as totalFee with two decimals, so 100 becomes 100.00; on failure
        // the message shows the text that was searched.
        assertTrue(order, order.contains("\"goodsId\":\"p1\"") && order.contains("\"totalFee\":\"100.00\""));
        // The order is created, but nothing reports payment and no further screen starts, which
        // leaves the agency unpaid.
        assertNull(ProfileTest.last("returnActivity.json"));
        assertNull(shadowOf(apply).getNextStartedActivity());
    }
}
