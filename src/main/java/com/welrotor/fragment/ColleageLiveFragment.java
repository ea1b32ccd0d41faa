/*
 * Shows a pull-to-refresh list of live classes for the current user and opens a class screen when
 * an item is tapped. queryLiveClass sends a request tagged with key 418 on every resume, every
 * pull-to-refresh and every tap on the network-error text. Results arrive through MyReceive, a
 * broadcast receiver filtered on the action "live", which rebuilds mList in place, reorders it and
 * refreshes the adapter. The receiver is registered in onCreate and unregistered in onDestroy, so
 * it follows the fragment's lifetime rather than its view's. flagPull and pullToRefreshLayout are
 * shared between the refresh listener and the receiver so that the layout which started a gesture
 * gets the matching finish call.
 */
package com.welrotor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.classroom.core.MyListView;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;
import com.welrotor.adapter.LiveListAdapter;
import com.welrotor.bean.LiveBean;
import com.welrotor.ui.StudentClassActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ColleageLiveFragment extends BaseFragment implements View.OnClickListener {
    public static final int SEARCH_REQUEST_CODE = 3;
    public static final int SEARCH_RESULT_CODE = 4;

    private MyReceive receiver;

    private View view;
    private MyListView ac_listview_living;
    /**
     * Layout handed in by the last refresh or load-more callback; it stays null until the first
     * gesture, and the receiver checks for null before finishing it.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    private DbUtils mDbUtils;
    private List<LiveBean>mList;
    private LiveListAdapter livingAdapter;
    private RelativeLayout interruptRe;//网络异常布局
    private TextView tvInterrupt;//网络异常提示语
    /**
     * Pull mode read by the receiver: "1" closes a refresh, "2" closes a load-more; it starts as
     * "1", so a response with a stored layout closes a refresh.
     */
    private String flagPull = "1";
    /**
     * Layout found in the inflated view that owns the refresh listener; pullToRefreshLayout is
     * filled only from that listener's callbacks.
     */
    private PullToRefreshLayout  ptrl;


    private String keyContent = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_tab,container,false);
        mDbUtils = DB.getDbUtils(0);
        // The list must exist before initview, because the adapter built there wraps this same
        // list object and the receiver later clears and refills it.
        mList = new ArrayList<>();
        initview();
         return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering on the activity here pairs with the unregister in onDestroy; only intents
        // whose action is "live" reach the receiver.
        receiver = new MyReceive();
        IntentFilter filter = new IntentFilter("live");
        getActivity().registerReceiver(receiver, filter);
    }

    private void initview() {
        ptrl = (PullToRefreshLayout)view. findViewById(R.id.refresh_view_class);
        ac_listview_living = (MyListView)view.findViewById(R.id.ac_listview_living);
        ac_listview_living.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes mList directly, so it relies on the adapter showing mList in
                // the order the receiver built.
                bundle.putString("id", mList.get(position).getId());
                Tools.T_Intent.startActivity(getActivity(), StudentClassActivity.class, bundle);
            }
        });
          ptrl .setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener () {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The mode and layout are stored before querying so the receiver knows to call
                // refreshFinish on this layout when the response arrives.
                flagPull = "1";
                getRefresh(pullToRefreshLayout);
                queryLiveClass();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more sends no request: the layout is stored and its load-more state is
                // finished at once by passing 10 to loadmoreFinish.
                getLoad(pullToRefreshLayout);
                pullToRefreshLayout.loadmoreFinish(10);
            }
        });
        // Because the adapter holds mList itself, the receiver only needs notifyDataSetChanged
        // after changing the list.
        livingAdapter = new LiveListAdapter(getActivity(),mList);
        ac_listview_living.setAdapter(livingAdapter);
        //网络异常布局
        interruptRe = (RelativeLayout) view.findViewById(R.id.interruptRe);
        //网络异常文字描述
        tvInterrupt = (TextView) view.findViewById(R.id.tvInterrupt);
        // Hidden until a response gives an empty list or a failing status; tapping its text
        // retries the query through onClick.
        interruptRe.setVisibility(View.GONE);
        tvInterrupt.setOnClickListener(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Stores the given layout rather than returning anything; getLoad does the same.
     */
    public void getRefresh(PullToRefreshLayout p){
        this.pullToRefreshLayout=p;
    }

    public void getLoad(PullToRefreshLayout p){

        this.pullToRefreshLayout=p;
    }

    /**
     * 网络请求在线课堂
     */
    private void queryLiveClass() {
        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/liveClass/queryLiveClassList.json";
        TypeToken<?> type = new TypeToken<BaseResponse<List<LiveBean>>>() {
        };
        // 418 is the response key that the receiver's switch matches.
        RequestNetBean b = new RequestNetBean(getActivity(), url, params, 418, true, 1, type, ColleageLiveFragment.class);
        ThinkCooApp.getInstance().get(b);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The query runs on every resume whether or not ThinkCooApp.isRefresh is set; the flag is
        // only cleared here.
        queryLiveClass();
        if (ThinkCooApp.isRefresh){
            ThinkCooApp.isRefresh = false;
        }
        // Makes this fragment the app's callback target while it is in the foreground.
        ThinkCooApp.getInstance().setCallBackInter(this);
    }

    public class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if ("live".equals(intent.getAction())){
                // The response arrives as a Serializable extra named "response"; the cast to the
                // generic type is unchecked.
                BaseResponse<List<LiveBean>> response = (BaseResponse<List<LiveBean>>) intent.getExtras().getSerializable("response");
                int key = response.getKey();
                int status = response.getStatus();
                switch (key) {
                    case 418:
                        if (1 == status) {
                            // With no data, only a pending refresh is closed; the list and the
                            // error layout keep their current state.
                            if(null ==response.getData()){
                                if ("1".equals(flagPull) && pullToRefreshLayout != null) {
                                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                                }
                                return;
                            }
                            List<LiveBean> mList1 = response.getData();
                            // The list is refilled in place so the adapter holding it sees the new
                            // contents.
                            mList.clear();
                            // Items with purchase status "0" come first, the rest are appended after them
                            List<LiveBean> mList2 = new ArrayList<>();
                            // Example: items A, B, C, D with purchase statuses "1", "0", "2", "0"
                            // end up as B, D, A, C, and each group keeps its original relative
                            // order.
                            for (int i = 0;i < mList1.size();i++){
                                if ("0".equals(mList1.get(i).getPurchaseStatus())){
                                    mList.add(mList1.get(i));
                                }else {
                                    mList2.add(mList1.get(i));
                                }
                            }
                            if (mList2.size() != 0){
                                mList.addAll(mList2);
                            }
                            livingAdapter.notifyDataSetChanged();
                            // An empty result shows the same error layout as a failed request.
                            if (mList.size() == 0){
                                interruptRe.setVisibility(View.VISIBLE);
                            } else {
                                interruptRe.setVisibility(View.GONE);
                            }

                            if ("1".equals(flagPull) && pullToRefreshLayout != null) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else if ("2".equals(flagPull) && pullToRefreshLayout != null) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        } else {
                            // On a non-1 status the old items stay in mList but the error layout
                            // is shown over them, and any pending gesture is closed as failed.
                            interruptRe.setVisibility(View.VISIBLE);
                            livingAdapter.notifyDataSetChanged();
                            if ("1".equals(flagPull) && pullToRefreshLayout != null) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                            } else if ("2".equals(flagPull) && pullToRefreshLayout != null) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                            }
                        }
                        break;
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The sorting id is matched but has no action here.
            case R.id.ac_index_selectType_sorting:
                break;
            case R.id.tvInterrupt://网络异常
                // Retries the live class query from the error layout.
                queryLiveClass();
                break;
        }
    }
}
