/*
 * Shows a paged list of lecturers with pull-to-refresh and load-more. onCreateView builds the list
 * and asks for page 1, and queryLecturerListPage sends a GET through the app singleton tagged with
 * key 10031. MyReceive handles "query_lecturorinfo_all" broadcasts carrying that key and merges
 * each page into mList. The fields pageNow, pageCount, flagPull and pullToRefreshLayout link a
 * pull gesture to the later broadcast that finishes it. Tapping a lecturer opens a one-to-one chat
 * only when the stored user's role code lies between the consultant and tutor codes; otherwise a
 * tip dialog is shown.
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
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.utils.AlertDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;
import com.welrotor.adapter.LecturerTabAdapter;
import com.welrotor.bean.LecturerInfo;
import com.welrotor.bean.LecturerInfoBean;
import com.welrotor.bean.LecturerInfoDetail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 讲师
 */
public class ColleageTabLectureFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {


    /**
     * Created in initview around ptrl; the receiver shows it when mList ends up empty and hides it
     * otherwise.
     */
    private EmptyViewController emptyViewController;
    private View                view;
    private PullToRefreshLayout ptrl;
    private ListView            ac_listview_trade_sell;
    /**
     * Rows from every loaded page, shared with the adapter: a reply for page 1 clears it, and
     * later pages append to it.
     */
    private List<LecturerInfoBean> mList;
    /**
     * Both are overwritten from the server's page info on each successful reply, so pageNow is the
     * last page actually loaded, not the last one requested.
     */
    private int pageCount = 1, pageNow = 1;
    /**
     * Tells the receiver whether to finish the pull-down gesture ("1") or the load-more gesture
     * ("2").
     */
    private String flagPull = "1";//刷新状态 1为刷新，2为加载更多
    private LecturerTabAdapter madapter;
    private MyReceive          receiver;
    /**
     * Stays null until the user first pulls, so the initial load from onCreateView finishes no
     * gesture.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    private String field = ""; //搜索条件
    /**
     * Read in onItemClick to find the logged-in user's role.
     */
    private DbUtils mDbUtils;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means the receiver exists before onCreateView sends the first
        // request; onDestroy unregisters it.
        receiver = new MyReceive();
        IntentFilter filter = new IntentFilter("query_lecturorinfo_all");
        getActivity().registerReceiver(receiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_colleage_tab, container, false);
        // Database helper used later by onItemClick to load the stored user.
        mDbUtils = DB.getDbUtils(0);
        initview();
        // pageNow is still 1 here, so the first reply replaces the list.
        queryLecturerListPage(pageNow); //查询讲师列表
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
                // Resetting to page 1 makes the reply clear mList before adding rows, so a refresh
                // replaces rather than appends.
                flagPull = "1";
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                field = "";
                queryLecturerListPage(pageNow);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // Requests the next page only if one exists, e.g. pageCount 3 and pageNow 2 asks
                // for page 3, while pageNow 3 gives 3 >= 4, false, so the gesture ends at once
                // with no request.
                if (pageCount >= pageNow + 1) {
                    queryLecturerListPage(pageNow + 1);
                } else {
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });
        madapter = new LecturerTabAdapter(getActivity(), mList);
        ac_listview_trade_sell.setAdapter(madapter);
        emptyViewController = EmptyController(getActivity(), ptrl);
    }

    private void queryLecturerListPage(int pageNow) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Page numbers start at 1; each page holds up to 20 lecturers.
        map.put("pageIndex", "" + pageNow);
        map.put("pageSize", "20"); //查询数据的范围

        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/lecturerInfo/queryLecturerListPage.json";

        TypeToken type = new TypeToken<BaseResponse<LecturerInfo>>() {
        };

        // Key 10031 is the value MyReceive switches on to recognise this reply.
        RequestNetBean bean = new RequestNetBean(getActivity(), url, map, 10031, false, 1, type, ColleageTabLectureFragment.class);
        ThinkCooApp.getInstance().get(bean);
    }
    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        super.callBackSwitch(baseResponse);
        baseResponse.getKey();
        baseResponse.getStatus();
    }
@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If no user row is stored, the tap does nothing.
        PersonalUserInfo personalUserInfo = (PersonalUserInfo) mDbUtils.findFirst(Selector.from(PersonalUserInfo.class));
        if (null != personalUserInfo) {
            // The stored role code must be numeric; parseInt throws NumberFormatException
            // otherwise.
            int roleNameCode = Integer.parseInt(personalUserInfo.getRoleNameCode());
            int consultant_roleNameCode = Integer.parseInt(RoleNameCode.CONSULTANT.getValue());
            int lecturer_roleNameCode = Integer.parseInt(RoleNameCode.LECTURER.getValue());
            int turtor_roleNameCode = Integer.parseInt(RoleNameCode.TUTOR.getValue());
            // 只有顾问到辅导员之间的角色可以与讲师聊天
            if (roleNameCode >= consultant_roleNameCode && roleNameCode <= turtor_roleNameCode) {
                int itemViewType = madapter.getItemViewType(position);
                // Rows of any other view type in the adapter do not open a chat.
                if (LecturerTabAdapter.CONTENT_ITEM == itemViewType) {
                    LecturerInfoDetail listBean = (LecturerInfoDetail) madapter.getItem(position);
                    Bundle bundle = new Bundle();
                    // The lecturer's numeric account id is turned into the chat user name that
                    // ChatActivity receives.
                    bundle.putString("username", String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(listBean.getAccountId()))));
                    bundle.putString("headPortrait", listBean.getFullName());
                    bundle.putInt("chatType", 1); //单对单
                    Tools.T_Intent.startActivity(getActivity(), ChatActivity.class, bundle);
                }
            } else {
                // Both buttons have empty handlers; the dialog only tells the user why the chat
                // was refused.
                new AlertDialog(getActivity()).builder().setTitle(getString(R.string.app_tip)).
                        setMsg(getString(R.string.consultant_msg)).setPositiveButton(getString(R.string.queding), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        }
    }
    /**
     * 接收数据广播
     */
    public class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("query_lecturorinfo_all".equals(intent.getAction())) {
                // The server reply travels as a Serializable extra named "response".
                BaseResponse baseResponse = (BaseResponse) intent.getExtras().getSerializable("response");
                int key = baseResponse.getKey();//请求业务id
                int code = baseResponse.getStatus();
                List<LecturerInfoBean> list = null;
                switch (key) {
                    case 10031:
                        if (1 == code) {
                            // On success without data or page info the method returns early: the
                            // list is untouched and any gesture is left unfinished.
                            if (null == (LecturerInfo) baseResponse.getData() || null == baseResponse.getPage())
                                return;
                            pageCount = baseResponse.getPage().getPageCount();
                            pageNow = baseResponse.getPage().getPageNo();
                            list = ((LecturerInfo) baseResponse.getData()).getList();
                            // Page 1 replaces the existing rows; any later page is appended to
                            // them.
                            if (pageNow == 1) {
                                mList.clear();
                            }
                            if (null != list && list.size() > 0) {
                                mList.addAll(list);
                            }
                            //此处刷新
                            madapter.refresh(mList);
                            // Judged on the whole accumulated list, so an empty later page keeps
                            // earlier rows visible.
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
                            // Returning here keeps the success path from reaching the failure
                            // handling below.
                            return;
                        } else {
                            // A failed page 1 empties the list; a failed later page keeps the rows
                            // already loaded.
                            if (pageNow == 1) {
                                mList.clear();
                                emptyViewController.showEmpty();
                            }
                        }
                        madapter.notifyDataSetChanged();
                        // Ends whichever gesture started the request with FAIL, skipped when the
                        // request came from onCreateView.
                        if ("1".equals(flagPull) && pullToRefreshLayout != null) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        } else if ("2".equals(flagPull) && pullToRefreshLayout != null) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Kept so the receiver can finish this refresh gesture when the reply arrives.
     */
    public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    /**
     * Kept so the receiver can finish this load-more gesture when the reply arrives.
     */
    public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the activity would keep delivering
        // broadcasts to a destroyed fragment.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
    }

    public static final int SEARCH_REQUEST_CODE = 0x00000003;
    public static final int SEARCH_RESULT_CODE = 0x00000004;
}
