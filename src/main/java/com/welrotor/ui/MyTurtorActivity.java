/*
 * Shows the signed-in user's tutors as a paged list, ten rows per page, with pull-to-refresh and
 * load-more. Every request goes through queryMyTutorInfo under callback key 10022, and
 * callBackSwitch handles the reply. It stores the server's page number and page count, replaces
 * the rows for page 1 and appends them for later pages, then shows or hides the empty view and
 * ends the pull indicator. The pull listener sets flagPull and the pullToRefreshLayout field
 * before each request, and these tell the callback which indicator to finish. Tapping a row opens
 * the tutor detail screen with that row's id.
 */
package com.welrotor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;
import com.welrotor.adapter.TurtorTabAdapter;
import com.welrotor.bean.TurtorInfo;
import com.welrotor.bean.TurtorInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 导师  列表
 */
public class MyTurtorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    //接口返回的页数
    private int pageCount = 1;//总页数
    /**
     * Set only from the server's reply, never when a load-more is sent, so a failed page request
     * leaves it unchanged and the next load-more asks for the same page again.
     */
    private int pageNow = 1;//当前页数

    /**
     * Holds the layout passed to the last pull callback; it stays null until the user first pulls,
     * so the reply to the request made in onCreate skips every finish call.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    private ListView ac_listview_turtor;
    private ArrayList<TurtorInfoBean> mList;
    private TurtorTabAdapter madapter;
    //控制刷新加载更多
    private String flagPull = "1"; //1:刷新   2:加载更多
    private TextView titleTextView;
    private String mCitycode = null;
    private ImageView img_back;
    private EmptyViewController emptyViewController;
    private PullToRefreshLayout ptrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_myturtor);
        initView();
        // The first load asks for page 1, and flagPull starts at "1", so its reply is handled as a
        // refresh.
        queryMyTutorInfo(pageNow);
    }

    private void initView() {

        mList = new ArrayList<>();
        titleTextView = (TextView) findViewById(R.id.tv_titleName);
        titleTextView.setText(getResources().getString(R.string.my_turtor)); //我的导师
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view_turtor));
        ac_listview_turtor = (ListView) findViewById(R.id.ac_listview_turtor);
        ac_listview_turtor.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                flagPull = "1";
                // Page 1 is requested so that the reply, whose page number becomes pageNow, clears
                // mList before filling it.
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                queryMyTutorInfo(pageNow);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // Only asks for the next page while one remains. For example, pageCount 3 with
                // pageNow 2 requests page 3, but with pageNow 3 the test 3 >= 4 fails and the
                // indicator is closed at once without a request.
                if (pageCount >= pageNow + 1) {
                    queryMyTutorInfo(pageNow + 1);
                } else {
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });
        madapter = new TurtorTabAdapter(this, mList);
        ac_listview_turtor.setAdapter(madapter);
        emptyViewController = super.EmptyController(this, ptrl);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
    }


    /**
     * 请求我的导师列表数据
     *
     * @param pageIndex
     */
    private void queryMyTutorInfo(int pageIndex) {
        LinkedHashMap<String, String> params = new LinkedHashMap();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        // Pages are counted from 1, as pageNow starts there, and the page size is fixed at 10
        // rows, matching the load-more step of one page.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "10");
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/tutorInfo/queryMyTutorInfo.json";
        TypeToken<BaseResponse<TurtorInfo>> typeToken = new TypeToken<BaseResponse<TurtorInfo>>() {
        };
        // Key 10022 is what callBackSwitch matches to route this reply; the type token lets the
        // body be parsed as TurtorInfo.
        RequestNetBean requestNetBean = new RequestNetBean(this, url, params, 10022, true, 1, typeToken, MyTurtorActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }


    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        super.callBackSwitch(response);
        int callBackKey = response.getKey();
        final int status = response.getStatus();
        switch (callBackKey) {
            case 10022:
                if (1 == status) {    //请求成功
                    // Taking both values from the reply means the next load-more compares against
                    // the server's own total and current page.
                    pageCount = response.getPage().getPageCount();
                    pageNow = response.getPage().getPageNo();
                    TurtorInfo data = (TurtorInfo) response.getData();
                    List<TurtorInfoBean> list = data.getList();
                    // A reply for page 1 replaces the rows; a reply for any later page appends to
                    // them.
                    if (pageNow == 1) {
                        mList.clear();
                    }
                    // An empty or missing page only shows a toast; rows already loaded from
                    // earlier pages stay in place.
                    if (list == null || list.size() <= 0) {
                        Toast.makeText(MyTurtorActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    } else {
                        mList.addAll(list);
                    }
                    if (mList.size() == 0) {
                        //没有数据
                        emptyViewController.showEmpty();
                    } else {
                        emptyViewController.dismissEmptyView();
                    }
                    madapter.refresh(mList);
                    if ("1".equals(flagPull)) {
                        if (null != pullToRefreshLayout) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);// 刷新完成
                        }
                    } else if ("2".equals(flagPull)) {
                        if (null != pullToRefreshLayout) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);// 加载完成
                        }
                    }
                } else {
                    if ("1".equals(flagPull)) {
                        if (null != pullToRefreshLayout) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);// 刷新失败
                        }
                    } else if ("2".equals(flagPull)) {
                        if (null != pullToRefreshLayout) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);// 加载失败
                        }
                    }
                    // A failed refresh wipes the list and shows the empty view, while a failed
                    // load-more keeps the rows already shown.
                    if ("1".equals(flagPull)) {
                        mList.clear();
                        emptyViewController.showEmpty();
                    }
                    madapter.refresh(mList);
                    Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mList directly, and mList is the list handed to the adapter at
        // setup.
        TurtorInfoBean itme = mList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", itme.getId());
        Tools.T_Intent.startActivity(this, CollegeTurtorDetailActivity.class, bundle);
    }
    public void getRefresh(PullToRefreshLayout layout) // 下拉刷新
    {
        this.pullToRefreshLayout = layout;
    }

    public void getLoad(PullToRefreshLayout layout) // 加载更多
    {
        this.pullToRefreshLayout = layout;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            AppActivityManager.getAppActivityManager().finishActivity();
        }
    }
}
