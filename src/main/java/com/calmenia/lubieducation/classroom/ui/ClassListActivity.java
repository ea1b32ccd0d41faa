/*
 * Shows a paged list of the courses in one theme, fetched ten at a time, with pull-to-refresh and
 * load-more. onCreate reads themeId from the intent and requests page 1. A refresh resets to page
 * 1, while load more asks for pageNow + 1 only if the last response reported that many pages.
 * Responses come back to callBackSwitch under key 386, which takes pageCount and pageNow from the
 * server's page info, clears the list when page 1 arrives, appends the items, switches the empty
 * view and ends the pull indicator. flagPull records which gesture started the request so the
 * matching finish call is made.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.adapter.ClassAdapter;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.bean.QueryCourseOnlineAllResponse;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ClassListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private PullToRefreshLayout ptrl;
    private ImageView imgBack;
    private ListView ac_listview_trade_sell;
    private List<ClassRoomlBean> mList;
    private ClassAdapter madapter;
    private EmptyViewController emptyViewController;
    /**
     * Total pages from the last successful response. It starts at 1, so a load-more before any
     * response compares 1 >= 2, gets false, and sends no request.
     */
    private int pageCount = 1;
    /**
     * Last page number the server confirmed; only the refresh listener resets it to 1 ahead of a
     * response.
     */
    private int pageNow = 1;
    /**
     * "1" marks a refresh and "2" a load-more; callBackSwitch uses it to choose between
     * refreshFinish and loadmoreFinish.
     */
    private String flagPull = "1";
    /**
     * Set only from the refresh listener through getRefresh and getLoad, so it stays null for the
     * load started in onCreate and callBackSwitch then skips every indicator call.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Sent unchanged as the themeId parameter; a missing extra puts null into the request map.
     */
    private String themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_classlist);
        themeId = getIntent().getStringExtra("themeId");
        initView();
        httpGetsell(pageNow);
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        mList = new ArrayList<>();
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view_trade));
        ac_listview_trade_sell = (ListView) findViewById(R.id.ac_listview_trade_sell);
        ac_listview_trade_sell.setOnItemClickListener(this);
        madapter = new ClassAdapter(this, mList);
        ac_listview_trade_sell.setAdapter(madapter);
        madapter.setType(true);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Flag and page are reset before the request so the callback ends the refresh
                // indicator and clears the old rows when page 1 arrives.
                flagPull = "1";
                pageNow = 1;
                ClassListActivity.this.getRefresh(pullToRefreshLayout);
                httpGetsell(pageNow);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                ClassListActivity.this.getLoad(pullToRefreshLayout);
                // Example: with pageCount 3 and pageNow 2, page 3 is requested; once pageNow is 3,
                // 3 >= 4 is false and load-more ends at once with the value 10.
                if (pageCount >= pageNow + 1) {
                    httpGetsell(pageNow + 1);
                } else {
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });
        // The inherited EmptyController helper attaches the empty-view controller to the refresh
        // layout; callBackSwitch shows or dismisses it.
        emptyViewController = EmptyController(this, ptrl);
    }

    /***
     * 数据请求
     *
     * @param pageNow
     */
    private void httpGetsell(final int pageNow) {
            // The parameter shadows the field, so requesting pageNow + 1 leaves the field
            // unchanged until a response sets it from the server's page info.
            LinkedHashMap<String, String> maps = new LinkedHashMap<>();
            maps.put("userId", ThinkCooApp.mUserBean.getUserId());
            maps.put("pageIndex", pageNow + "");
            // Page size is fixed at 10 and matches the loadmoreFinish value used in the listener.
            maps.put("pageSize", "10");
            maps.put("themeId", themeId);
            maps.put("field", "");
            String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/queryThemeById.json";
            TypeToken type = new TypeToken<BaseResponse<QueryCourseOnlineAllResponse>>() {};
            // The 386 passed here is the key that callBackSwitch switches on to handle this
            // response.
            RequestNetBean requestNetBean = new RequestNetBean(this, url, maps, 386, true, 1, type, ClassListActivity.class);
            ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> baseBean) {
        // The base class handles the response first; only key 386 is handled below, and any other
        // key falls through with nothing done.
        super.callBackSwitch(baseBean);
        int key = baseBean.getKey();
        int status = baseBean.getStatus();
        switch (key) {
            case 386:
                // Status 1 takes the success path; any other status is handled as a failure in the
                // else branch.
                if (1 == status) {
                    // A success that lacks page info or data only finishes the pull indicator and
                    // returns before the list or the empty view are touched.
                    if (baseBean.getPage() == null || baseBean.getData() == null) {
                        if (pullToRefreshLayout != null) {
                            if ("1".equals(flagPull))
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            else if ("2".equals(flagPull))
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        return;
                    }
                    // Both counters take the server's values, so the next load-more compares
                    // against the page count the server has just reported.
                    pageCount = baseBean.getPage().getPageCount();
                    pageNow = baseBean.getPage().getPageNo();
                    // A page-1 response replaces the list instead of appending. Example: a refresh
                    // after three pages are loaded returns pageNo 1, so the 30 old rows are
                    // cleared before the new 10 are added.
                    if (pageNow == 1) {
                        mList.clear();
                    }
                    QueryCourseOnlineAllResponse response = (QueryCourseOnlineAllResponse) baseBean.getData();
                    List<ClassRoomlBean> list = response.getList();
                    if (list != null && list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            mList.add(list.get(i));
                        }
                    } else {
                        // The toast appears even on a later page with no items; rows already shown
                        // stay in the list.
                        Toast.makeText(ClassListActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                    // Emptiness is judged on the whole list, so an empty later page still leaves
                    // earlier rows visible.
                    if (mList.size() == 0) {
                        emptyViewController.showEmpty();
                    } else {
                        emptyViewController.dismissEmptyView();
                    }
                    madapter.refresh(mList);
                    if ("1".equals(flagPull)) {
                        if (pullToRefreshLayout != null)
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else if ("2".equals(flagPull)) {
                        if (pullToRefreshLayout != null)
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                } else {
                    // On failure the list is cleared only if pageNow is 1, meaning a refresh or
                    // the first load; a failed load-more keeps the existing rows.
                    if (pageNow == 1) {
                        mList.clear();
                        emptyViewController.showEmpty();
                    }
                    madapter.refresh(mList);
                    if ("1".equals(flagPull)) {
                        if (pullToRefreshLayout != null)
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    } else if ("2".equals(flagPull)) {
                        if (pullToRefreshLayout != null)
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                    // Shows the server's own message text from the failed response.
                    Toast.makeText(ClassListActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Only stores the layout so that callBackSwitch can end the refresh indicator later.
     */
    public void getRefresh(PullToRefreshLayout pullToRefreshLayout1) {
        this.pullToRefreshLayout = pullToRefreshLayout1;
    }

    /**
     * Only stores the layout so that callBackSwitch can end the load-more indicator later.
     */
    public void getLoad(PullToRefreshLayout pullToRefreshLayout2) {
        this.pullToRefreshLayout = pullToRefreshLayout2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The row position indexes mList directly, and the chosen course id goes to
        // ClassDetailActivity along with type "1".
        bundle.putString("id", mList.get(position).getId());
        bundle.putString("type", "1");
        Tools.T_Intent.startActivity(this, ClassDetailActivity.class,bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }
}
