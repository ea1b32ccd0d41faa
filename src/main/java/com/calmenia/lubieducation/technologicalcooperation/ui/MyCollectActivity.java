/*
 * Shows the user's collected projects in a pull-to-refresh, load-more list supplied by
 * BaseRefreshActiviy, fetched 20 per page. Each page reply with key 361 either restarts the list
 * on page 1 or appends to it, and the adapter is created once around the same list object. Opening
 * a row records its position in modifyBeanIndex. When the screen resumes, a numeric state left in
 * the application's RecyclerViewOpBean is applied to that row, and state 0 removes it. The state
 * is then cleared so it applies only once.
 */
package com.calmenia.lubieducation.technologicalcooperation.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RecyclerViewOpBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseRefreshActiviy;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.technologicalcooperation.adapter.MyCollectAdapter;
import com.calmenia.lubieducation.technologicalcooperation.bean.CollaborateBean;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class MyCollectActivity extends BaseRefreshActiviy implements View.OnClickListener {
    private ImageView img_back;
    private TextView tv_titleName;
    private MyCollectAdapter mAdapter;
    private ArrayList<CollaborateBean> mList;
    /**
     * Sent as the page size on every request, for both refresh and load-more.
     */
    private int pageSize = 20;
    /**
     * Position of the row last opened, or -1 when no row is waiting for a result from the detail
     * screen.
     */
    private int modifyBeanIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_coll_my_collect);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
        // Reads the result that the detail screen leaves in shared application state; an empty or
        // null string means nothing changed.
        RecyclerViewOpBean rvOpBean = ThinkCooApp.getInstance().getRvOpBean();
        try {
            String temp = (String)rvOpBean.getData();
            if(!TextUtils.isEmpty(temp)) {
                // Integer.parseInt throws on non-numeric text, and the catch block then resets the
                // same state the success path resets.
                onChangeListItem(modifyBeanIndex, Integer.parseInt(temp));
                modifyBeanIndex = -1;
                // Clearing the data stops the same result from being applied again on a later
                // resume.
                rvOpBean.setData(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            modifyBeanIndex = -1;
            rvOpBean.setData(null);
        }
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.thinkcoo_tech_wdsc));
        img_back.setOnClickListener(this);
        initSwipeRefresh();
    }

    private void initData() {
        httpHarvestList(1);
    }

    private void initSwipeRefresh() {
        LinearLayout lay = (LinearLayout) findViewById(R.id.ac_teach_project_listlay);
        // The refresh view is built by the base class and added into this layout's container, so
        // the list lives inside it.
        View swipeView = onSwiperefreshLay(false);
        lay.addView(swipeView);
    }

    @Override
    public void onItemClickDeal(View view, int position) {
        modifyBeanIndex = position;
        // The row is marked as collected before the detail screen opens; a removal there comes
        // back through onResume as state 0.
        mList.get(position).setIsCollect("1");
        Bundle b = new Bundle();
        b.putString("isOverdue", mList.get(position).getIsOverdue());
        b.putString("projectId", mList.get(position).getProjectId());
        b.putString("companyId", mList.get(position).getCompanyId());
        b.putString("flagactivity", "MyCollectActivity");
        Tools.T_Intent.startActivity(mContext, CollectInforActivity.class, b);
    }

    private void bindRecyclerView(PageBean pageBean) {
        setPageBean(pageBean);
        // The adapter is built only once, around mList; later pages change that same list, so the
        // adapter sees them without being rebuilt.
        if (mAdapter == null) {
            mAdapter = new MyCollectAdapter(this, mList);
            onBindAdapter(mAdapter);
        }
        onFreashFootView();
    }

    @Override
    public void onPullToRefreshDeal(int pageNow) {
        httpHarvestList(pageNow);
    }

    @Override
    public void onLoadMoreDeal(int pageNow) {
        httpHarvestList(pageNow);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    // state 0 means the item was removed on the detail screen
    private void onChangeListItem(int position, int state) {
        // States other than 0 leave the row unchanged.
        if(state == 0) {
            onFreashViewForRemoved(position, 1);
        }
    }

    private void httpHarvestList(int pageNow) {
        // 处理参数
        LinkedHashMap<String, String> prams = new LinkedHashMap<>();
        prams.put("userId", ThinkCooApp.mUserBean.getUserId());
        prams.put("pageNow", pageNow + "");
        prams.put("pageSize", pageSize + "");

        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL
                .TECHNICAL_COLLABORATE) + "querycollect.json";
        TypeToken<BaseResponse<List<CollaborateBean>>> type =
                new TypeToken<BaseResponse<List<CollaborateBean>>>(){ };
        RequestNetBean mRequestBean = new RequestNetBean(this, url, prams, 361,
                false, 1, type, MyCollectActivity.class);
        ThinkCooApp.getInstance().get(mRequestBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        super.callBackSwitch(response);
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            case 361:
                // The refresh indicator is closed before the status is checked, so it stops even
                // when the request fails.
                onCloseFreashView();
                if (status == 1) {
                    PageBean pagebean = response.getPage();
                    ArrayList<CollaborateBean> listTmp = (ArrayList<CollaborateBean>) response
                            .getData();
                    // An empty or missing page leaves the list, the page bean and the footer
                    // untouched.
                    if (listTmp != null && listTmp.size() > 0) {
                        if (mList == null) {
                            mList = new ArrayList<CollaborateBean>();
                        }
                        if (pagebean != null) {
                            // Page 1 comes from a pull-to-refresh or the first load, so the old
                            // rows are cleared. Later pages append, for example page 2 with 20
                            // rows takes the list from 20 to 40.
                            if (pagebean.getPageNo() == 1) {
                                mList.clear();
                            }
                        }
                        mList.addAll(listTmp);
                        bindRecyclerView(pagebean);
                    }
                }
                break;
        }
    }
}
