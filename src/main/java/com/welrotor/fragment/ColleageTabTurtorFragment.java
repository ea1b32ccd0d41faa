/*
 * Shows a paged, searchable list of tutors with pull-to-refresh and load-more, and opens a tutor's
 * detail screen on tap. queryTutorInfoAll sends a GET tagged with key 10002, carrying the current
 * search text in field. MyReceive handles "query_tutorinfo_all" broadcasts with that key, updates
 * pageNow and pageCount, and merges rows into mList. A search result delivered to onActivityResult
 * sets field and reloads from page 1, while a pull-down clears field first.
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
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;
import com.welrotor.adapter.TurtorTabAdapter;
import com.welrotor.bean.TurtorInfo;
import com.welrotor.bean.TurtorInfoBean;
import com.welrotor.ui.CollegeTurtorDetailActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 辅导员
 */
public class ColleageTabTurtorFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {


    private EmptyViewController emptyViewController;
    private View                view;
    private PullToRefreshLayout ptrl;
    private ListView            ac_listview_trade_sell;
    /**
     * Rows from all loaded pages, shared with the adapter and indexed directly by onItemClick.
     */
    private List<TurtorInfoBean> mList;
    /**
     * Replaced from the server's page info on every successful reply, so load-more always asks for
     * the page after the last one received.
     */
    private int pageCount = 1, pageNow = 1;
    /**
     * Tells the receiver which gesture to finish, "1" for pull-down and "2" for load-more.
     */
    private String flagPull = "1";//刷新状态 1为刷新，2为加载更多
    private TurtorTabAdapter madapter;
    private MyReceive          receiver;
    /**
     * Null until the first gesture, so replies to the initial and search requests finish no
     * gesture.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Sent with every query; set by a search result and cleared on pull-down refresh.
     */
    private String field = ""; //搜索条件
    private DbUtils mDbUtils;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before onCreateView issues the first request, and unregistered in onDestroy.
        receiver = new MyReceive();
        IntentFilter filter = new IntentFilter("query_tutorinfo_all");
        getActivity().registerReceiver(receiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_colleage_tab, container, false);
        mDbUtils = DB.getDbUtils(0);
        initview();
        // Starts at page 1 with an empty search, so the reply fills the list from scratch.
        queryTutorInfoAll(pageNow); //查询辅导员
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initview() {
        mList = new ArrayList<>();
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view_trade));
        ac_listview_trade_sell = (ListView) view.findViewById(R.id.ac_listview_trade_sell);
        ac_listview_trade_sell.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "1";
                // Page 1 makes the reply clear mList, so a refresh replaces rows instead of
                // appending.
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                // Cleared before the query, so a pull-down always drops an active search filter.
                field = "";
                queryTutorInfoAll(pageNow);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // Loads the next page only while one remains, e.g. pageCount 4 and pageNow 4 gives
                // 4 >= 5, false, so no request is made.
                if (pageCount >= pageNow + 1) {
                    queryTutorInfoAll(pageNow + 1);
                } else {
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });
        madapter = new TurtorTabAdapter(getActivity(), mList);
        ac_listview_trade_sell.setAdapter(madapter);
        emptyViewController = EmptyController(getActivity(), ptrl);
    }

    private void queryTutorInfoAll(int pageNow) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("pageIndex", "" + pageNow);
        // Ten tutors per page, half the lecturer page size.
        map.put("pageSize", "10"); //查询数据的范围
        map.put("field", field);

        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/tutorInfo/queryTutorInfoAll.json";

        TypeToken type = new TypeToken<BaseResponse<TurtorInfo>>() {
        };

        // Key 10002 is the value MyReceive matches to recognise this reply.
        RequestNetBean bean = new RequestNetBean(getActivity(), url, map, 10002, false, 1, type, ColleageTabTurtorFragment.class);
        ThinkCooApp.getInstance().get(bean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only reacts to the search request and result codes declared at the bottom of this class.
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == SEARCH_RESULT_CODE) {
            Bundle bundle = data.getExtras();
            int type = bundle.getInt("type");
            ThinkcooLog.e(TAG, "onActivityResult  type==========  " + type);
            field = bundle.getString("field");
            // Asking for page 1 makes the reply replace the current rows with the search results.
            queryTutorInfoAll(1);
        }
    }
    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        super.callBackSwitch(baseResponse);
        baseResponse.getKey();
        baseResponse.getStatus();
    }
@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到详情
        TurtorInfoBean turtorInfoBean = mList.get(position);
        Bundle bundle = new Bundle();
        // The detail screen receives only the tutor id under "id".
        bundle.putString("id", turtorInfoBean.getId());
        Tools.T_Intent.startActivity(getActivity(), CollegeTurtorDetailActivity.class, bundle);
    }


    /**
     * 接收数据广播
     */
    public class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("query_tutorinfo_all".equals(intent.getAction())) {
                BaseResponse baseResponse = (BaseResponse) intent.getExtras().getSerializable("response");
                int key = baseResponse.getKey();//请求业务id
                int code = baseResponse.getStatus();
                List<TurtorInfoBean> list = null;
                switch (key) {
                    case 10002:
                        if (1 == code) {
                            // A successful reply without data or page info is ignored and leaves
                            // any gesture running.
                            if (null == (TurtorInfo) baseResponse.getData() || null == baseResponse.getPage())
                                return;
                            pageCount = baseResponse.getPage().getPageCount();
                            pageNow = baseResponse.getPage().getPageNo();
                            list = ((TurtorInfo) baseResponse.getData()).getList();
                            // Page 1, from refresh, search or first load, drops the old rows;
                            // later pages add to them.
                            if (pageNow == 1) {
                                mList.clear();
                            }
                            if (null != list && list.size() > 0) {
                                mList.addAll(list);
                            } else {
                                // An empty page, even one following earlier pages, triggers the
                                // no-data toast while earlier rows stay listed.
                                Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                            //此处刷新
                            madapter.notifyDataSetChanged();
                            if (mList.size() == 0) {
                                emptyViewController.showEmpty();
                            } else {
                                emptyViewController.dismissEmptyView();
                            }
                            if ("1".equals(flagPull) && pullToRefreshLayout != null) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else if ("2".equals(flagPull) && pullToRefreshLayout != null) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                            return;
                        } else {
                            // Failure on page 1 empties the list; failure on a later page keeps
                            // rows already shown.
                            if (pageNow == 1) {
                                mList.clear();
                                emptyViewController.showEmpty();
                            }
                        }
                        madapter.notifyDataSetChanged();
                        if ("1".equals(flagPull) && pullToRefreshLayout != null) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        } else if ("2".equals(flagPull) && pullToRefreshLayout != null) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                        // Shows the server's own message after any failed request.
                        Toast.makeText(getContext(), baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Stored so the receiver can end this pull-down gesture later.
     */
    public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    /**
     * Stored so the receiver can end this load-more gesture later.
     */
    public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so broadcasts stop reaching this fragment once it
        // is destroyed.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Request and result codes that onActivityResult requires before it reads a search field.
     */
    public static final int SEARCH_REQUEST_CODE = 0x00000003;
    public static final int SEARCH_RESULT_CODE = 0x00000004;
}
