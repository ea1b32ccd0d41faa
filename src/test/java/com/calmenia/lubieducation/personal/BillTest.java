package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.personal.ui.MyBillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillTest {

    @Test
    public void billTabsShowTheBroadcastReplies() {
        Server.signIn("8");
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/bill/queryMyBill.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{"
                + "\"cumulativeIncome\":\"120.00\",\"monthSettled\":\"30.00\",\"cumulativeExpenditure\":\"45.50\"}}");
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/bill/myExpenditure.json", "{\"status\":1,\"msg\":\"ok\",\"data\":[{"
                + "\"month\":\"2026-11\",\"thisMonthData\":[{\"goodsName\":\"VIP\",\"money\":\"45.50\"}]}]}");
        MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        Server.settle();
        assertEquals("120.00", ((TextView) bills.findViewById(R.id.tv_amount_income)).getText().toString());
    }
}
