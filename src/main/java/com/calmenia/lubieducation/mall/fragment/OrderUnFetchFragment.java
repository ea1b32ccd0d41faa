/*
 * Lists the signed-in user's orders for one fixed order status, a different value from the one
 * OrderFetchedFragment sends, in an expandable list with one group per CartInfo, or shows an
 * empty-state view instead. Unlike that fragment, nothing is requested when the view is created:
 * httpData runs only 500 ms after the fragment becomes visible to the user. The response is
 * expected as a broadcast with action "unfetch", handled by MyReceive, which is registered in
 * onCreateView and unregistered in onDestroyView. The receiver refills cartInfoList, sums each
 * group's price and quantity, then shows either the list or the empty view.
 */
package com.calmenia.lubieducation.mall.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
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
import com.calmenia.lubieducation.mall.adapter.MyOrderAdapter;
import com.calmenia.lubieducation.mall.entity.CartInfo;
import com.calmenia.lubieducation.mall.ui.MyOrderActivity;
import com.calmenia.lubieducation.mall.ui.ShoppingCartActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 待提货fragment
 */
public class OrderUnFetchFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private View view;
    private ExpandableListView cartExpandablelistview;
    private String TAG = getClass().getSimpleName();
    private MyReceive receiver;
    /**
     * Shared with every adapter built in showExpandData; it is refilled in place and never
     * reassigned.
     */
    private List<CartInfo> cartInfoList = new ArrayList<>();
    private MyOrderAdapter cartExpandAdapter;
    private CityOperate mCityOperate;
    private RelativeLayout imgEmptRe;
    private PopupWindow mMenu;
    private ArrayAdapter<String> adapter;
    private ArrayList<String> cityNameList = new ArrayList<>();
    private String cityId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fetchorder, container, false);
        view.setFitsSystemWindows(true);
        receiver = new MyReceive();
        IntentFilter mfilter = new IntentFilter("unfetch");
        // Pairs with the unregister in onDestroyView; each view creation registers a new receiver,
        // so each destroy must remove exactly that one or Android throws IllegalArgumentException.
        getActivity().registerReceiver(receiver,mfilter);
        initView(view);
        // No request is sent here; the first load comes from setUserVisibleHint.
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }



    private void initView(View view){
        cartExpandablelistview = (ExpandableListView) view.findViewById(R.id.cart_expandablelistview);
        // Null drops the default indicator arrow on group rows.
        cartExpandablelistview.setGroupIndicator(null);
        imgEmptRe = (RelativeLayout) view.findViewById(R.id.imgEmptRe);
        // Hidden until a response leaves nothing to list.
        imgEmptRe.setVisibility(View.GONE);
    }


    /**
     * 展示数据
     */
    private void showExpandData(){
        cartExpandablelistview.setVisibility(View.VISIBLE);
        imgEmptRe.setVisibility(View.GONE);
        // The last argument is false here and true in OrderFetchedFragment; this flag is the only
        // difference between how the two fragments build MyOrderAdapter.
        cartExpandAdapter = new MyOrderAdapter(getActivity(), cartExpandablelistview, cartInfoList, false);
        cartExpandablelistview.setAdapter(cartExpandAdapter);
        // Taken right after setAdapter, when no group is open yet, so it counts only group rows
        // and stays fixed while the loop expands them.
        int groupCount = cartExpandablelistview.getCount();
        for (int i=0; i<groupCount; i++) {
            cartExpandablelistview.expandGroup(i);
        }


        // Consuming every group click keeps all groups open, since the user cannot collapse them.
        cartExpandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(getUserVisibleHint()) {
            // Delays on a background thread, then posts httpData to the UI thread; an interrupted
            // sleep is only printed and the request is still sent.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The screen may have been left during the wait. The activity is read once: the fragment can be detached between two reads.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            httpData();
                        }
                    });

                }
            }).start();

        }
    }





    private void httpData(){
        Map<String,String> map=new LinkedHashMap<String,String>();
        // Throws NullPointerException if ThinkCooApp.mUserBean has not been set yet.
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("orderStatus", "2");
        String url= Constant.URL.LOGINPREFIX + "yingzi-mobile2/shopp/myOrder.json";//地址
        TypeToken<BaseResponse<List<CartInfo>>>  typeToken= new TypeToken<BaseResponse<List<CartInfo>>>(){};
        // Key 399 is what the receiver matches; compared with OrderFetchedFragment, the first
        // boolean here is true rather than false.
        RequestNetBean netBean = new RequestNetBean(getActivity(),url,map,399,true,2, typeToken,OrderUnFetchFragment.class);
        ThinkCooApp.getInstance().get(netBean);
    }


    @Override
    public void onClick(View v) {
        // Ids other than these two do nothing.
        switch (v.getId()) {
            case R.id.imgCart:
                Tools.T_Intent.startActivity(getActivity(), ShoppingCartActivity.class, null);
                break;
            case R.id.imgOrder:
                Tools.T_Intent.startActivity(getActivity(), MyOrderActivity.class, null);
                break;

        }

    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        parent.getId();
    }

    public class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("unfetch".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // Expects a BaseResponse stored under "response" in the extras; a broadcast
                // without extras throws NullPointerException on this read.
                BaseResponse response = (BaseResponse) bundle
                        .getSerializable("response");
                int key = response.getKey();
                int status = response.getStatus();

                ThinkcooLog.e(TAG,
                        "=onReceive  =status=========" + status + "   key==="
                                + key);
                // Both fragments use key 399, so it is the "unfetch" action filter that routes
                // this response here rather than to the other fragment.
                if (key == 399) {
                    if (1 != status) {
                        // On a failed status the server's message is shown and the empty view
                        // takes over; rows from an earlier load stay in cartInfoList but are
                        // hidden.
                        WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
                        refreshEmptView();
                    } else {
                        // Unchecked cast that depends on the response having been parsed with the
                        // TypeToken built in httpData.
                        List<CartInfo> datas = (List<CartInfo>) response.getData();
                        if (datas != null) {
                            // Empty data goes to the empty view just as null data does, and
                            // neither case clears cartInfoList.
                            if (datas.size() > 0) {
                                cartInfoList.clear();
                                cartInfoList.addAll(datas);
                                for (int i = 0; i < cartInfoList.size(); i++) {
                                    CartInfo cartInfo = cartInfoList.get(i);
                                    double totalPrice = 0;
                                    int totalNum = 0;
                                    // Each group needs a non-null commodity list, and each unit
                                    // price must be numeric text or Double.parseDouble throws.
                                    // Example: "19.99" x 3 adds 59.97 (give or take floating-point
                                    // error) to the price and 3 to the count.
                                    for (int j = 0; j < cartInfo.getCommodityData().size(); j++) {
                                        CartInfo.Commodity commodity = cartInfo.getCommodityData().get(j);
                                        totalPrice += Double.parseDouble(commodity.getUnitPrice()) * commodity.getNumber();
                                        totalNum += commodity.getNumber();
                                    }
                                    // Half-up rounding to two places removes floating-point error,
                                    // so a sum landing a hair off 59.97 on either side still gives
                                    // 59.97.
                                    totalPrice = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                    cartInfo.setCityTotalPrice(totalPrice);
                                    cartInfo.setCityTotalNum(totalNum);
                                }
                                showExpandData();
                            } else {
                                refreshEmptView();
                            }
                        }else {
                            refreshEmptView();
                        }
                    }
                }
            }
        }

    }
    /**
     * Swaps visibility only; nothing in the adapter or cartInfoList is changed.
     */
    private void refreshEmptView() {
        cartExpandablelistview.setVisibility(View.GONE);
        imgEmptRe.setVisibility(View.VISIBLE);
    }
}
