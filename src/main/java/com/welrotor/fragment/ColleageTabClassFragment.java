/*
 * Shows a paged list of online circle entries for the current user, ten per page, with
 * pull-to-refresh and load-more. httpGuildInfo sends a request with key 10001 for one page, and
 * results return through MyReceive, a broadcast receiver for the action "query_guideinfo_all". The
 * receiver replaces the list when the server reports page 1 and appends to it for later pages.
 * pageNow and pageCount are updated from each response's page info, and together they decide
 * whether load-more issues another request. Page 1 is requested when the view is created and again
 * on resume only when ThinkCooApp.isBuyed is set, and tapping an item opens ForumDetailActivity
 * with that item's id.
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
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;
import com.welrotor.adapter.ClassTabAdapter;
import com.welrotor.bean.GuildInfo;
import com.welrotor.bean.GuildInfoBean;
import com.welrotor.ui.ForumDetailActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ColleageTabClassFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final int SEARCH_REQUEST_CODE = 3;
    public static final int SEARCH_RESULT_CODE = 4;
    private DbUtils mDbUtils;
    private View view;
    private PullToRefreshLayout ptrl;
    private ClassTabAdapter madapter;
    private List<GuildInfoBean> mList;
    private MyReceive receiver;
    /**
     * Created in initview over ptrl; the receiver shows it when mList is empty after a response
     * and hides it otherwise.
     */
    private EmptyViewController emptyViewController;
    /**
     * Total pages from the last successful response; it starts at 1, so load-more sends no request
     * until a response reports more pages.
     */
    private int pageCount = 1;
    /**
     * Last page number confirmed by the server; refresh and a resume with isBuyed set reset it to
     * 1, and otherwise only the receiver changes it.
     */
    private int pageNow = 1;
    /**
     * "1" makes the receiver close a refresh and "2" close a load-more.
     */
    private String flagPull= "1";
    private PullToRefreshLayout pullToRefreshLayout;
    private ListView ac_listview_trade_sell;
    private String keyContent = "";

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public ColleageTabClassFragment() {
        // Required empty public constructor

    }



    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_colleage_tab, container, false);
        mDbUtils = DB.getDbUtils(0);

        // The list exists before initview because the adapter built there wraps this same object.
        mList = new ArrayList<>();
        initview();

        // The first page is requested without a loading indicator.
        httpGuildInfo(pageNow,false);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new MyReceive();
        // Only intents with this action reach the receiver; registration here pairs with the
        // unregister in onDestroy.
        IntentFilter filter = new IntentFilter("query_guideinfo_all");
        getActivity().registerReceiver(receiver, filter);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initview() {
        ptrl = (PullToRefreshLayout)view. findViewById(R.id.refresh_view_trade);
        ac_listview_trade_sell = (ListView)view.findViewById(R.id.ac_listview_trade_sell);
        ac_listview_trade_sell.setOnItemClickListener(ColleageTabClassFragment.this);
        ptrl .setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener () {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh restarts at page 1 and clears keyContent, and the receiver then clears
                // the list because the server reports page 1.
                flagPull = "1";
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                keyContent = "";
                httpGuildInfo(pageNow,false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // Example: with pageCount 3 and pageNow 2, page 3 is requested; with pageNow 3, no
                // request is sent and load-more is finished at once with the value 10.
                if (pageCount >= pageNow+1 ) {
                    httpGuildInfo(pageNow + 1,false);
                }else{
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });
        madapter= new ClassTabAdapter(getActivity(),mList);
        ac_listview_trade_sell.setAdapter(madapter);
        emptyViewController =EmptyController(getActivity(),ptrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }
    /**
     * 请求网络群聊信息
     */
    private void httpGuildInfo(int pageNow,boolean showLoading) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("pageIndex", pageNow + "");
        params.put("pageSize", "10");
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/selectByIdOnlineCircle.json";
        TypeToken<?> type = new TypeToken<BaseResponse<GuildInfo>>() {
        };
        // 10001 is the key the receiver checks before handling a response.
        RequestNetBean b = new RequestNetBean(getActivity(), url, params, 10001, showLoading, 1, type, ColleageTabClassFragment.class);
        ThinkCooApp.getInstance().get(b);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 1 is reloaded on resume only while ThinkCooApp.isBuyed is set, and the flag is
        // cleared so the reload happens once.
        if (ThinkCooApp.isBuyed) {
            ThinkCooApp.isBuyed = false;
            pageNow = 1;
            httpGuildInfo(pageNow,false);
        }
        ThinkCooApp.getInstance().setCallBackInter(this);

    }

    /*
     * 网络回调分发到此方法
     */
    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // The list itself is updated in MyReceive; this override passes the response to the base
        // class.
        super.callBackSwitch(response);
        int key = response.getKey();
        int status = response.getStatus();
    }

    public class MyReceive
            extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("query_guideinfo_all".equals(intent.getAction())) {
                BaseResponse<GuildInfo> response = (BaseResponse<GuildInfo>) intent.getExtras().getSerializable("response");
                int key = response.getKey();
                int code = response.getStatus();
                if (key == 10001) {
                    if (code == 1) {
                        // A success status without data or page info fails the pending gesture and
                        // leaves the list unchanged.
                        if (response.getData() == null || response.getPage() == null) {
                            if ("1".equals(flagPull) && pullToRefreshLayout != null) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                            } else if ("2".equals(flagPull) && pullToRefreshLayout != null) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                            }
                            return;
                        }
                        // Example: page info with pageCount 4 and pageNo 2 sets pageNow to 2 and
                        // appends the items, and a later load-more then asks for page 3.
                        pageCount = response.getPage().getPageCount();//总页数
                        pageNow = response.getPage().getPageNo();//当前页数
                        List<GuildInfoBean> list = response.getData().getList();
                        // Page 1 replaces the list; every other page is appended to it.
                        if (pageNow == 1) {
                            mList.clear();
                        }
                        if (list != null && list.size() > 0) {
                            mList.addAll(list);
                        } else {
                            // An empty page keeps the items already shown and only shows a toast.
                            Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        }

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
                        // pageNow here is the last page confirmed before this response, so a
                        // failure after page 1 clears the list and shows the empty view, while a
                        // failed later page keeps earlier pages.
                        if (pageNow == 1) {
                            mList.clear();
                            emptyViewController.showEmpty();
                        }
                        madapter.notifyDataSetChanged();
                        if ("1".equals(flagPull) && pullToRefreshLayout != null) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        } else if ("2".equals(flagPull) && pullToRefreshLayout != null) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                        // Shows the server's message for the failed request.
                        Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the first stored PersonalUserInfo row and parses its role code and three role
        // constants as integers, so a non-numeric value throws NumberFormatException before
        // navigation.
        PersonalUserInfo userInfo = (PersonalUserInfo) mDbUtils.findFirst(Selector.from(PersonalUserInfo.class));
        String roleNameCode = userInfo.getRoleNameCode();
        int roleCode = Integer.parseInt(roleNameCode);
        int consultant =  Integer.parseInt(RoleNameCode.CONSULTANT.getValue());
        int lecturer =  Integer.parseInt(RoleNameCode.LECTURER.getValue());
        int tutor = Integer.parseInt(RoleNameCode.TUTOR.getValue());
        Bundle data = new Bundle();
        // position indexes mList, which the adapter shows in the same order.
        data.putString("id", mList.get(position).getId());
        Tools.T_Intent.startActivity(getActivity(), ForumDetailActivity.class, data);

    }

    /**
     * Stores the layout from the refresh callback so the receiver can finish it; getLoad does the
     * same for load-more.
     */
    public void getRefresh(PullToRefreshLayout p) {
        this.pullToRefreshLayout = p;
    }

    public void getLoad(PullToRefreshLayout p) {
        this.pullToRefreshLayout = p;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
