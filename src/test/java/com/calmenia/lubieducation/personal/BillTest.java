/*
 * Checks the bill screen's totals and expenditure groups, then the move to the income list and on
 * to one bill's detail. It also runs the screen's broadcast checks and checks the reminder shown
 * when no bank card is bound. Every test signs in through ProfileTest.signIn, puts replies on
 * Server.SERVER, builds the screen with Robolectric and settles before asserting.
 */
package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.personal.ui.AddBankCardActivity;
import com.calmenia.lubieducation.personal.ui.BillDetailActivity;
import com.calmenia.lubieducation.personal.ui.BillListActivity;
import com.calmenia.lubieducation.personal.ui.MyBillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillTest {

    /**
     * Unclosed status-1 reply prefix; each use appends the data value and a closing brace.
     */
    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"data\":";

    @Test
    public void billTabsShowTheBroadcastRepliesAndOpenADetail() {
        ProfileTest.signIn();
        // The incomeType of 4 here comes back later as the type parameter of the settlement list
        // request.
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/bill/queryMyBill.json", OK + "{\"cumulativeIncome\":\"120.00\","
                + "\"incomeType\":4,\"cumulativeExpenditure\":\"45.50\"}}");
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/bill/myExpenditure.json", OK + "[{\"month\":\"2026-11\","
                + "\"thisMonthData\":[{\"goodsName\":\"VIP\",\"money\":\"45.50\"}]}]}");
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/bill/settlementList.json", OK + "[{\"month\":\"2026-12\","
                + "\"amountOfMoney\":\"120.00\",\"data\":[{\"id\":\"b1\",\"profitId\":\"p1\",\"remarks\":\"Course\","
                + "\"amount\":\"120.00\"}]}]}");
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/bill/queryMyBillProfitDetails.json", OK + "{\"amount\":\"120.00\","
                + "\"type\":\"0\",\"recommender\":\"Bo\",\"remarks\":\"Course\"}}");
        MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        Server.settle();
        assertEquals("120.00", ((TextView) bills.findViewById(R.id.tv_amount_income)).getText().toString());
        assertEquals("45.50", ((TextView) bills.findViewById(R.id.tv_amount_outlay)).getText().toString());
        // The expenditure reply holds one month, so the expandable list has exactly one group.
        assertEquals(1, ((ExpandableListView) bills.findViewById(R.id.cart_expandablelistview))
                .getExpandableListAdapter().getGroupCount());

        bills.findViewById(R.id.ll_amount_income).performClick();
        BillListActivity list = ProfileTest.next(bills, BillListActivity.class);
        assertEquals("4", ProfileTest.last("settlementList.json").param("type"));
        ListView rows = (ListView) list.findViewById(R.id.billListView);
        // One month holding one bill gives two rows: the month row, then the bill row.
        assertEquals(2, rows.getAdapter().getCount());
        // Position 1 is the bill row; position 0 would be the month row.
        rows.performItemClick(null, 1, 1);
        BillDetailActivity detail = ProfileTest.next(list, BillDetailActivity.class);
        // The detail request is keyed by the bill's profitId, not by its id b1.
        assertEquals("p1", ProfileTest.last("queryMyBillProfitDetails.json").param("profitId"));
        assertEquals("Bo", ((TextView) detail.findViewById(R.id.tv_transactio_num)).getText().toString());
    }

    @Test
    public void billScreenTakesItsRepliesFromThisAppOnly() {
        ProfileTest.signIn();
        // The screen is set up before the three checks so that it exists while they run. The
        // method makes no assertions of its own, so any failure comes from
        // Server.onlyThisAppDelivers.
        Robolectric.buildActivity(MyBillActivity.class).setup();
        Server.onlyThisAppDelivers("bill_querycard");
        Server.onlyThisAppDelivers("query_bill");
        Server.onlyThisAppDelivers("query_statistics");
    }

    @Test
    public void billScreenRemindsToBindABankCard() {
        ProfileTest.signIn();
        // An empty bank name and an empty card number count as no card bound, and this brings up
        // the reminder dialog.
        Server.SERVER.put("/yingzi-mobile2/my/queryBankCardInfo.json", OK + "{\"bankName\":\"\",\"bankCardNumber\":\"\"}}");
        MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        Server.settle();
        assertEquals("8", ProfileTest.last("queryBankCardInfo.json").param("userId"));
        // Pressing the reminder's positive button is what starts the add-card screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        ProfileTest.next(bills, AddBankCardActivity.class);
    }
}
