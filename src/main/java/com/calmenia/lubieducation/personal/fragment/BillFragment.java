/*
 * Fragment that requests the current user's expenditure bill records and shows them as an
 * always-expanded grouped list, or an empty placeholder when nothing usable comes back.
 * queryMyBillRecord sends the request tagged with key 10034. The inner receiver, registered for
 * action "query_bill" in onCreateView and unregistered in onDestroy, picks out responses carrying
 * that key and fills cartInfoList and the adapter. Child clicks read back from cartInfoList by
 * position and open the bill detail screen. A city popup menu and cart/order shortcuts are handled
 * through the fragment's click listeners.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.classroom.bean.CityOperate;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.mall.ui.MyOrderActivity;
import com.calmenia.lubieducation.mall.ui.ShoppingCartActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.adapter.BillAdapter;
import com.calmenia.lubieducation.personal.bean.BillBean;
import com.calmenia.lubieducation.personal.bean.BillListBean;
import com.calmenia.lubieducation.personal.ui.BillDetailActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for the shortcut images and as item listener for the popup's city list,
 * telling them apart by view id.
 */
public class BillFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View view;
    /**
     * Tag for the receiver's log lines, taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * The one receiver instance registered for this fragment; it is replaced each time the view is
     * created.
     */
    private MyReceive receiver;

    private ArrayAdapter<String> adapter;
    /**
     * Backing list of the popup adapter; it is handed over by reference, so later edits need
     * adapter.notifyDataSetChanged to show.
     */
    private ArrayList<String> cityNameList = new ArrayList<>();
    private CityOperate mCityOperate;
    private String cityId = "";
    private PopupWindow mMenu;

    /**
     * Groups from the latest successful response; the child click listener indexes into it by
     * group position, so it must stay in step with the adapter.
     */
    private List<BillListBean> cartInfoList = new ArrayList<>();
    private ExpandableListView cartExpandablelistview;
    private BillAdapter cartExpandAdapter;
    private RelativeLayout imgEmptRe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bill, container, false);
        view.setFitsSystemWindows(true);
        // When the view is recreated on the same fragment instance, the old receiver is dropped
        // first so that two receivers are never registered at once.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new MyReceive();
        IntentFilter filter = new IntentFilter("query_bill");
        // Kept registered until the view is recreated or onDestroy, which unregisters this same receiver instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
        }
        // Views must be looked up before the request goes out, since the response handler writes
        // to them.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        cartExpandablelistview = (ExpandableListView) view.findViewById(R.id.cart_expandablelistview);
        // Hides the default expand arrow; together with the consumed group clicks below, groups
        // stay open and show no indicator.
        cartExpandablelistview.setGroupIndicator(null);

        imgEmptRe = (RelativeLayout) view.findViewById(R.id.imgEmptRe);
        // The empty placeholder starts hidden and is shown only by refreshEmptView.
        imgEmptRe.setVisibility(View.GONE);
    }

    private void initData() {
        queryMyBillRecord();
    }

    /**
     * 查询我的支出账单记录
     */
    public void queryMyBillRecord() {
        // Insertion order keeps the request parameters in the order they are added.
        Map map = new LinkedHashMap();
        // Needs a logged-in user bean; a null mUserBean throws NullPointerException here.
        map.put("userId", ThinkCooApp.mUserBean
                .getUserId());
        String tradeUrl = ThinkCooApp.getInstance().getWebNodes()
                .get(Constant.URL.YINGZI_ALL_MOBILE2) + "bill/myExpenditure.json";
        // The anonymous subclass keeps the generic type BaseResponse<List<BillListBean>> at
        // runtime, which Gson needs because erasure would otherwise lose the list's element type.
        TypeToken<BaseResponse<List<BillListBean>>> beanType = new TypeToken<BaseResponse<List<BillListBean>>>() {
        };
        // Key 10034 is the value the receiver checks to recognise this request's response.
        RequestNetBean<List<BillListBean>> bean = new RequestNetBean<List<BillListBean>>(getActivity(), tradeUrl, map, 10034, false, 2, beanType, BillFragment.class);
        ThinkCooApp.getInstance().get(bean);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two listed are ignored.
        switch (v.getId()) {
            case R.id.imgCart://购物车
                Tools.T_Intent.startActivity(getActivity(), ShoppingCartActivity.class, null);
                break;
            case R.id.imgOrder://订单
                Tools.T_Intent.startActivity(getActivity(), MyOrderActivity.class, null);
                break;
        }
    }


    /**
     * Toggles the city popup: the first call builds the list, adapter and window and shows it
     * under the anchor; later calls dismiss it if showing, otherwise show it again.
     */
    public void CreatMenu(View anchor) {
        if (mMenu == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.ac_search_menu, null, false);
            ListView listView = (ListView) view.findViewById(R.id.ac_listview_search_menu_list);

            adapter = new ArrayAdapter<String>(getActivity(), R.layout.trade_item_label_tv, cityNameList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // A PopupWindow built from just a view has zero width and height, so both sizes must
            // be set before showAsDropDown.
            mMenu = new PopupWindow(view);
            // 设置宽度  
            mMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置高度  
            mMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mMenu.showAsDropDown(anchor);
        } else if (mMenu.isShowing()) {
            mMenu.dismiss();
        } else {
            mMenu.showAsDropDown(anchor);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the popup's list are handled; the popup is closed before the chosen
        // entry is read.
        switch (parent.getId()) {
            case R.id.ac_listview_search_menu_list:
                mMenu.dismiss();
                int length = cityNameList.get(position).split("城市").length;

                break;
        }
    }

    /**
     * Inner receiver, so it reads and writes the fragment's fields directly; registered without a
     * handler, it runs on the main thread and may touch views.
     */
    public class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("query_bill".equals(action)) {
                Bundle bundle = intent.getExtras();
                // Assumes the extras carry a BaseResponse under "response"; a broadcast without
                // extras would throw here.
                BaseResponse response = (BaseResponse) bundle.getSerializable("response");
                int key = response.getKey();
                int status = response.getStatus();
                ThinkcooLog.e(TAG, "=onReceive  =status=========" + status + "   key===" + key);
                if (key == 10034) {//查询我的支出账单
                    // Only status 1 fills the list; any other status shows the server's message
                    // and the empty view.
                    if (1 == status) {

                        List<BillListBean> bean = (List<BillListBean>) response.getData();
                        if (bean != null) {
                            if (bean.size() > 0) {
                                // Contents are replaced in place, so the adapter and the click
                                // listener keep reading the same list object.
                                cartInfoList.clear();
                                cartInfoList.addAll(bean);
                                cartExpandAdapter = new BillAdapter(getActivity(), cartInfoList, true);
                                cartExpandablelistview.setAdapter(cartExpandAdapter);
                                // Read right after setAdapter, when every group is still
                                // collapsed, so the count equals the number of groups; with 3
                                // groups it is 3 and groups 0 to 2 are expanded.
                                int groupCount = cartExpandablelistview.getCount();
                                for (int i = 0; i < groupCount; i++) {
                                    cartExpandablelistview.expandGroup(i);
                                }
                                // Returning true consumes every group click, so groups cannot be
                                // collapsed.
                                cartExpandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                    @Override
                                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                        return true;
                                    }
                                });
                                cartExpandAdapter.setOnClickListenterModel(new BillAdapter.OnClickListenterModel() {
                                    @Override
                                    public void onItemClick(View v, int groupPosition, int childPosition) {
                                        // groupPosition selects the month group in cartInfoList
                                        // and childPosition the bill inside its getThisMonthData
                                        // list; a null entry opens nothing.
                                        BillBean bill = cartInfoList.get(groupPosition).getThisMonthData().get(childPosition);
                                        if (bill != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("billid", bill.getId());
                                            // "type" is stored as the String "2" through
                                            // putSerializable, not as an int.
                                            bundle.putSerializable("type", "2");
                                            Tools.T_Intent.startActivity(getActivity(), BillDetailActivity.class, bundle);
                                        }
                                    }
                                });
                            } else {
                                // An empty list and a null list both end in the empty view.
                                refreshEmptView();
                            }
                        } else {
                            refreshEmptView();
                        }
                    } else {
                        WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
                        refreshEmptView();
                    }
                }

            }
        }
    }

    /**
     * Hides the list and shows the placeholder; nothing in this class hides the placeholder again.
     */
    private void refreshEmptView() {
        cartExpandablelistview.setVisibility(View.GONE);
        imgEmptRe.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters the instance registered in onCreateView, keeping registration and removal
     * paired.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }
}
