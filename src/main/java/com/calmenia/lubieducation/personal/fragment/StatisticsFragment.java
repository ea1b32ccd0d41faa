/*
 * Fragment that fetches the user's bill statistics and shows six totals: cumulative income and
 * expenditure, plus settled and unsettled amounts for the month and the year. queryMyBill sends
 * the request tagged with key 10014. The inner receiver, registered for action "query_statistics"
 * in onCreateView and removed in onDestroy, copies the six figures into text views and stores a
 * type code for each one. Tapping a row opens the bill list screen with that row's title and the
 * type code from the latest response.
 */
package com.calmenia.lubieducation.personal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.MyBillData;
import com.calmenia.lubieducation.personal.ui.BillListActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisticsFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private String TAG = getClass().getSimpleName();
    private MyReceive receiver;
    private LinearLayout llAmountIncome;
    private TextView tvAmountIncome;
    private LinearLayout llMonthSettled;
    private TextView tvMonthSettled;
    private LinearLayout llMonthUnsettled;
    private TextView tvMonthUnsettled;
    private LinearLayout llYearSettled;
    private TextView tvYearSettled;
    private LinearLayout llYearUnsettled;
    private TextView tvYearUnsettled;
    private LinearLayout llAmountOutlay;
    private TextView tvAmountOutlay;

    /**
     * Type codes from the response, one per row, passed to the bill list screen; they stay 0 until
     * a successful response arrives, so a tap before that sends 0.
     */
    private int cumulativeExpType;
    private int cumulativeIncomeType;
    private int monthSettledType;
    private int monthStaySettledType;
    private int yearSettledType;
    private int yearStaySettledType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mybill, container, false);
        view.setFitsSystemWindows(true);
        // When the view is recreated on the same fragment instance, the previous receiver is
        // unregistered before its replacement is registered, avoiding a double registration.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new MyReceive();
        IntentFilter filter = new IntentFilter("query_statistics");
        // On API 33 and later the receiver is not exported; older versions instead require senders
        // to hold Constant.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
        }
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        llAmountIncome = (LinearLayout) view.findViewById(R.id.ll_amount_income);
        tvAmountIncome = (TextView) view.findViewById(R.id.tv_amount_income);
        llMonthSettled = (LinearLayout) view.findViewById(R.id.ll_month_settled);
        tvMonthSettled = (TextView) view.findViewById(R.id.tv_month_settled);
        llMonthUnsettled = (LinearLayout) view.findViewById(R.id.ll_month_unsettled);
        tvMonthUnsettled = (TextView) view.findViewById(R.id.tv_month_unsettled);
        llYearSettled = (LinearLayout) view.findViewById(R.id.ll_year_settled);
        tvYearSettled = (TextView) view.findViewById(R.id.tv_year_settled);
        llYearUnsettled = (LinearLayout) view.findViewById(R.id.ll_year_unsettled);
        tvYearUnsettled = (TextView) view.findViewById(R.id.tv_year_unsettled);
        llAmountOutlay = (LinearLayout) view.findViewById(R.id.ll_amount_outlay);
        tvAmountOutlay = (TextView) view.findViewById(R.id.tv_amount_outlay);

        // All six rows route to onClick, which maps each row id to its title and type code.
        llAmountIncome.setOnClickListener(this);
        llMonthSettled.setOnClickListener(this);
        llMonthUnsettled.setOnClickListener(this);
        llYearSettled.setOnClickListener(this);
        llYearUnsettled.setOnClickListener(this);
        llAmountOutlay.setOnClickListener(this);
    }

    private void initData() {
        queryMyBill();
    }

    /**
     * 查询我的账单统计
     */
    public void queryMyBill() {
        Map map = new LinkedHashMap();
        map.put("userId", ThinkCooApp.mUserBean
                .getUserId());
        String tradeUrl = ThinkCooApp.getInstance().getWebNodes()
                .get(Constant.URL.YINGZI_ALL_MOBILE2) + "bill/queryMyBill.json";
        // The anonymous subclass keeps BaseResponse<MyBillData> available at runtime so Gson can
        // deserialize the generic payload.
        TypeToken<BaseResponse<MyBillData>> beanType = new TypeToken<BaseResponse<MyBillData>>() {
        };
        // Key 10014 is the value the receiver matches to pick this response.
        RequestNetBean<MyBillData> bean = new RequestNetBean<MyBillData>(getActivity(), tradeUrl, map, 10014, true, 1, beanType, StatisticsFragment.class);
        ThinkCooApp.getInstance().get(bean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Closes the current activity through the shared activity manager.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.ll_amount_income:
                // Each row pairs a title resource with its stored type code; tapping
                // ll_month_settled, for example, sends the month_settled text together with
                // monthSettledType.
                toBillList(R.string.amount_income, cumulativeIncomeType);
                break;
            case R.id.ll_month_settled:
                toBillList(R.string.month_settled, monthSettledType);
                break;
            case R.id.ll_month_unsettled:
                toBillList(R.string.month_unsettled, monthStaySettledType);
                break;
            case R.id.ll_year_settled:
                toBillList(R.string.year_settled, yearSettledType);
                break;
            case R.id.ll_year_unsettled:
                toBillList(R.string.year_unsettled, yearStaySettledType);
                break;
            case R.id.ll_amount_outlay:
                toBillList(R.string.amount_outlay, cumulativeExpType);
                break;
        }
    }

    /**
     * Resolves the title text at tap time, so the fragment must be attached to its activity; the
     * bundle carries "billTitle" as a String and "type" as an int.
     */
    private void toBillList(int strResId, int bilType) {
        Bundle bundle = new Bundle();
        bundle.putString("billTitle", getResources().getString(strResId));
        bundle.putInt("type", bilType);
        Tools.T_Intent.startActivity(getActivity(), BillListActivity.class, bundle);
    }

    /**
     * Inner receiver run on the main thread, so it can write the fragment's type fields and text
     * views directly.
     */
    public class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("query_statistics".equals(action)) {
                Bundle bundle = intent.getExtras();
                // Assumes the extras hold a BaseResponse under "response"; a broadcast without
                // extras would throw here.
                BaseResponse response = (BaseResponse) bundle.getSerializable("response");
                int key = response.getKey();
                int status = response.getStatus();
                ThinkcooLog.e(TAG, "=onReceive  =status=========" + status + "   key===" + key);
                if (key == 10014) {
                    // Any status other than 1, or null data, leaves the previous texts and type
                    // codes unchanged and shows no message.
                    if (1 == status) {
                        MyBillData bean = (MyBillData) response.getData();
                        if (bean != null) {
                            String cumulativeExpenditure = bean.getCumulativeExpenditure();
                            String cumulativeIncome = bean.getCumulativeIncome();
                            String monthSettled = bean.getMonthSettled();
                            String monthStaySettled = bean.getMonthStaySettled();
                            String yearSettled = bean.getYearSettled();
                            String yearStaySettled = bean.getYearStaySettled();
                            // Type codes are saved before the texts are updated; onClick reads
                            // them later when a row is tapped.
                            cumulativeExpType = bean.getExpenditureType();
                            cumulativeIncomeType = bean.getIncomeType();
                            monthSettledType = bean.getMonthSettledType();
                            monthStaySettledType = bean.getMonthStaySettledType();
                            yearSettledType = bean.getYearSettledType();
                            yearStaySettledType = bean.getYearStaySettledType();
                            // The server's strings are shown exactly as received, with no number
                            // formatting.
                            tvAmountIncome.setText(cumulativeIncome);
                            tvMonthSettled.setText(monthSettled);
                            tvAmountOutlay.setText(cumulativeExpenditure);
                            tvMonthUnsettled.setText(monthStaySettled);
                            tvYearSettled.setText(yearSettled);
                            tvYearUnsettled.setText(yearStaySettled);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreateView so it does not outlive the fragment.
        getActivity().unregisterReceiver(receiver);
    }
}
