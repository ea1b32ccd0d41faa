/*
 * Shows the consultants list in a paged pull-to-refresh list and lets the user open one
 * consultant's details. onCreate loads page 1 with a loading indicator, a pull-down reloads page
 * 1, and a pull-up asks for the next page while the server's page count allows it. Every server
 * reply comes back through callBackSwitch, keyed by the request code. There the page is merged
 * into consultantList, which the adapter also displays, and the gesture is finished on the layout
 * that getRefresh or getLoad stored. flagPull records which gesture started the request, so the
 * reply finishes the matching one.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.personal.adapter.ConsultantAdater;
import com.calmenia.lubieducation.personal.bean.MyConsultData;
import com.calmenia.lubieducation.personal.bean.MyConsultListData;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description: 其他咨询师菜单
 */
public class ConsultantListActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Request codes passed to RequestNetBean; callBackSwitch picks its branch by comparing
     * baseResponse.getKey() with these values.
     */
    private static final int QUERY_COUNSELOR_MESSAGE = 10012;
    private static final int UPDATE_COUNSELOR_ID = 10013;

    private PullToRefreshLayout listLayout;
    private ListView listView;
    private ConsultantAdater adapter;
    /**
     * The adapter is built on this same list, so clearing or appending here changes what the list
     * view shows once notifyDataSetChanged runs.
     */
    private ArrayList<MyConsultData> consultantList;
    /**
     * pageCount and pageNo are overwritten from the server's page info on each successful query;
     * pageNo starts at 1 for the first load.
     */
    private int pageCount = 1;
    private int pageSize = 10;
    private int pageNo = 1;
    /**
     * Set only by getRefresh or getLoad inside the gesture callbacks; the first load from onCreate
     * leaves flagPull null, so callBackSwitch finishes no gesture for it.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * "NoRefresh" or "NoLoad" is set when a gesture starts and "YES" when a query reply arrives;
     * the handler below reads it to pick which gesture to finish with FAIL.
     */
    private String flagHttp;
    /**
     * "1" marks a pull-down refresh and "2" a pull-up load; it is compared as
     * "1".equals(flagPull), so a null value before any gesture matches neither.
     */
    private String flagPull;
    private TextView tvRecomendUsers;
    private TextView titleTextView;
    private DbUtils dbUtils;
    private PersonalUserInfo personalUserInfo;
    private EmptyViewController emptyViewController;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (flagHttp.equals("NoRefresh")) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            } else if (flagHttp.equals("NoLoad")) {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_consultant_list);
        initView();
        dbUtils = DB.getDbUtils(0);
        // The first stored PersonalUserInfo row, used later to stop the user from opening their
        // own current counselor; the click handler checks it for null.
        personalUserInfo = (PersonalUserInfo) dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
        // The initial load passes isShow true, while loadData used by the gestures passes false.
        queryCounselorInfoPageList(pageNo + "", true);
    }

    public void loadData(int pageC) {
        queryCounselorInfoPageList(pageC + "", false);
    }

    /**
     * queryCounselorInfoPageList 可能会分页
     */
    public void queryCounselorInfoPageList(String pageIndex, boolean isShow) {
        // Request parameters in insertion order: userId of the logged-in user, the page index as a
        // string and the fixed page size of 10.
        LinkedHashMap netValue = new LinkedHashMap();
        netValue.put("userId", ThinkCooApp.mUserBean.getUserId());
        netValue.put("pageIndex", pageIndex);
        netValue.put("pageSize", pageSize + "");
        StringBuilder stringBuilder = new StringBuilder();
        // The base address comes from the app's web node map and the relative endpoint path is
        // appended to it.
        stringBuilder.append(ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2));
        stringBuilder.append("counselor/queryCounselorInfoPageList.json");
        String url = stringBuilder.toString();
        // The TypeToken tells the response parser that the data is a MyConsultListData, which is
        // why callBackSwitch can cast getData() to that type.
        TypeToken type = new TypeToken<BaseResponse<MyConsultListData>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, url, netValue, QUERY_COUNSELOR_MESSAGE, isShow, 1,
                type, ConsultantListActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * 初始化布局
     */
    public void initView() {
        consultantList = new ArrayList<>();
        tvRecomendUsers = (TextView) findViewById(R.id.tvRecomendUsers);
        titleTextView = (TextView) findViewById(R.id.tv_titleName);
        titleTextView.setText(getString(R.string.ohter_consultants));
        listLayout = (PullToRefreshLayout) findViewById(R.id.listLayout);
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.img_back).setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                MyConsultData consultData = consultantList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("id", consultData.getId());
                Tools.T_Intent.startActivity(ConsultantListActivity.this, MyConsultantsActivity.class, bundle);
            }
        });
        adapter = new ConsultantAdater(this, consultantList);
        listView.setAdapter(adapter);
        emptyViewController = this.EmptyController(this, listLayout);
        listLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                flagHttp = "NoRefresh";
                flagPull = "1";
                // A refresh always restarts from page 1, so the reply clears the old rows before
                // adding new ones.
                pageNo = 1;
                getRefresh(pullToRefreshLayout);
                loadData(pageNo);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagHttp = "NoLoad";
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // Example: with pageCount 3 and pageNo 2, page 3 is requested; with pageNo 3 no
                // request is sent and the load-more gesture is finished at once.
                if (pageCount >= pageNo + 1) {
                    loadData(pageNo + 1);
                } else {
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });
        // A row whose accountId equals the stored user's counselorId is ignored; any other row
        // opens MyConsultantsActivity with that consultant's id.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                MyConsultData consultData = consultantList.get(position);
                if (personalUserInfo != null && !TextUtils.isEmpty(personalUserInfo.getCounselorId()) &&
                        personalUserInfo.getCounselorId().equals(consultData.getAccountId())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", consultData.getId());
                Tools.T_Intent.startActivity(ConsultantListActivity.this, MyConsultantsActivity.class, bundle);
            }
        });
    }

    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    /**
     * 更换咨询师
     */
    public void updateCounselorInfo(String counselorId) {
        // Sends userId and the new counselorId; the reply is handled under UPDATE_COUNSELOR_ID in
        // callBackSwitch with a loading indicator shown.
        LinkedHashMap netValue = new LinkedHashMap();
        netValue.put("userId", ThinkCooApp.mUserBean.getUserId());
        netValue.put("counselorId", counselorId);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2));
        stringBuilder.append("counselor/updateCounselorInfo.json");
        String url = stringBuilder.toString();
        TypeToken type = new TypeToken<BaseResponse<?>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, url, netValue, UPDATE_COUNSELOR_ID, true, 1,
                type, ConsultantListActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        // A status of 1 is treated as success for both request codes.
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();
        switch (key) {
            case QUERY_COUNSELOR_MESSAGE:
                // Marks the query as answered, whatever its outcome.
                flagHttp = "YES";
                if (1 == status) {
                    // With no data or no page info, the method finishes the gesture and returns
                    // before the list is touched.
                    if (baseResponse.getData() == null || baseResponse.getPage() == null) {
                        if ("1".equals(flagPull)) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        } else if ("2".equals(flagPull)) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                        return;
                    }
                    // pageNo follows the server's value, so the next load-more asks for the page
                    // after the one actually returned.
                    pageCount = baseResponse.getPage().getPageCount();
                    pageNo = baseResponse.getPage().getPageNo();
                    List<MyConsultData> dataList = ((MyConsultListData) baseResponse
                            .getData()).getList();
                    // Page 1 replaces the rows, later pages append. Example: after pages 1 and 2
                    // with 10 rows each the list holds 20, and a new refresh answered with page 1
                    // brings it back to 10.
                    if (pageNo == 1) {
                        consultantList.clear();
                    }
                    if (dataList != null && dataList.size() > 0) {
                        consultantList.addAll(dataList);
                    } else {
                        // An empty page shows the no-data toast even when earlier pages are still
                        // listed.
                        Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                    // The empty view depends on the whole accumulated list, not only on the page
                    // just received.
                    if (consultantList.size() == 0) {
                        emptyViewController.showEmpty();
                    } else {
                        emptyViewController.dismissEmptyView();
                    }
                    adapter.setData(consultantList);
                    adapter.notifyDataSetChanged();
                    if ("1".equals(flagPull)) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else if ("2".equals(flagPull)) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                } else {
                    // On a failed query the gesture is finished with FAIL, and only a failure
                    // outside a load-more while on page 1 wipes the list and shows the empty view.
                    // Example: a failed pull-up keeps the rows already loaded.
                    if ("1".equals(flagPull)) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    } else if ("2".equals(flagPull)) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                    if (pageNo == 1 && !"2".equals(flagPull)) {
                        consultantList.clear();
                        emptyViewController.showEmpty();
                    }
                    adapter.setData(consultantList);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case UPDATE_COUNSELOR_ID:
                // On success it opens MyConsultantsActivity with an empty id, closes this screen
                // and shows a confirmation toast.
                if (1 == status) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "");
                    Tools.T_Intent.startActivity(this, MyConsultantsActivity.class, bundle);
                    AppActivityManager.getAppActivityManager().finishActivity();
                    Toast.makeText(this, "咨询师替换成功", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Stores the layout passed by the refresh callback so callBackSwitch can finish the gesture
     * later; getLoad does the same for load-more.
     */
    public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }
}
