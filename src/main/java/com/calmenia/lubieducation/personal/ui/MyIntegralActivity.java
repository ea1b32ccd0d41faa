/*
 * Shows the user's points history as a paged list with pull-to-refresh and load-more. onCreate
 * binds the views, puts the refresh container from the base class into the layout and asks for
 * page 1. Every page request, including those coming through onPullToRefreshDeal and
 * onLoadMoreDeal, goes through accessNetwork with key 382. callBackSwitch resets mList on page 1
 * and appends on later pages, then hands a PageBean with the server's paging numbers to the base
 * class. An item operation with code 1 opens the points rules page in a web view.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseRefreshActiviy;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.home.ui.WebViewActivity;
import com.calmenia.lubieducation.personal.adapter.IntegralAdapter;
import com.calmenia.lubieducation.personal.bean.IntegralBean;
import com.calmenia.lubieducation.personal.bean.IntegralRecordBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyIntegralActivity extends BaseRefreshActiviy {

    @Bind(R.id.tv_titleName)
    TextView tvTitleName;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.ac_person_integral_lay)
    LinearLayout mPersonIntegralLay;
    private IntegralAdapter mAdapter;
    List<IntegralRecordBean> mList = null;
    /**
     * Page size sent with every request; the PageBean is filled from the page size in the reply,
     * not from this field.
     */
    private int mPageCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_integral);
        // Binding must come before initSwipeRefresh, which adds a view into mPersonIntegralLay and
        // would hit a null field otherwise.
        ButterKnife.bind(this);
        initSwipeRefresh();
        initView();
        accessNetwork(1);
    }

    private void accessNetwork(int pageNo) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("userId", ThinkCooApp.mUserBean.getUserId());
        // Page numbers start at 1, as onCreate shows, and are sent as text, for example "2" for
        // the second load.
        param.put("pageNow", pageNo + "");
        param.put("pageSize", mPageCount+"");
        String launchPath = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "/queryusercreditdetail.json";
        TypeToken typeToken = new TypeToken<BaseResponse<IntegralBean>>() {
        };
        // Key 382 is the only case callBackSwitch handles, so replies with any other key are
        // ignored by this screen.
        RequestNetBean requestNetBean = new RequestNetBean(this, launchPath, param, 382, false, 1, typeToken, MyIntegralActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int mCallSwitch = response.getKey();
        int status = response.getStatus();
        switch (mCallSwitch) {
            case 382:
                // Runs before any status check, so it happens for every reply with key 382, failed
                // or not.
                onCloseFreashView();
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    if (response.getData() != null) {
                        IntegralBean integralBean = (IntegralBean) response.getData();
                        List<IntegralRecordBean> pageData = integralBean.getPageData();
                        // An empty or missing page changes nothing, so a load-more past the last
                        // page leaves the list and adapter as they are.
                        if (pageData != null && pageData.size() > 0) {
                            if (mList == null) {
                                mList = new ArrayList<>();
                            }
                            PageBean pageBean = new PageBean();
                            pageBean.setPageCount(integralBean.getTotalPages());
                            pageBean.setPageNo(integralBean.getPageNumber());
                            pageBean.setTotalCount(integralBean.getTotalRecords());
                            pageBean.setPageSize(integralBean.getPageSize());
                            // Page 1 means a fresh load or a pull-to-refresh, so old rows are
                            // dropped first; for example, page 1 with 10 records and then page 2
                            // with 4 leaves 14 rows, and a later refresh brings it back to 10.
                            if (pageBean.getPageNo() == 1) {
                                mList.clear();
                            }
                            mList.addAll(pageData);
                            bindRecyclerView(pageBean);
                        }
                    } else {
                        // Reached when the status is 1 but the reply carries no data.
                        Toast.makeText(this, R.string.getjob_no_data, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void bindRecyclerView(PageBean pageBean) {
        setPageBean(pageBean);
        // The adapter is built once with mList; later loads change that same list object in place
        // and only ask the base class to redraw.
        if (mAdapter == null) {
            mAdapter = new IntegralAdapter(this, mList);
            onBindAdapter(mAdapter);
        } else {
            onFreashAllView();
        }
        onFreashFootView();
    }

    @Override
    public void onPullToRefreshDeal(int pageNo) {
        accessNetwork(pageNo);
    }

    @Override
    public void onLoadMoreDeal(int pageNo) {
        accessNetwork(pageNo);
    }

    private void initView() {
        tvTitleName.setText(R.string.my_integral);
    }

    private void initSwipeRefresh() {
        onSetItemListener(false);
        // The view returned by the base class is added as a child of the bound container, so the
        // list appears inside this layout.
        View swipeRefreshView = onSwiperefreshLay(true);
        mPersonIntegralLay.addView(swipeRefreshView);
    }

    @OnClick(R.id.img_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    @Override
    public void itemOperation(int oper, View view, int position, Object obj) {
        // Only code 1, the points rules entry, is handled; other operation codes do nothing.
        switch (oper) {
            // 积分规则
            case 1:
                gotoWebView();
                break;
        }
    }


    private void gotoWebView() {
        Bundle bundle = new Bundle();
        // The link is passed under the key imageLinkUrl and the page title under title; the URL
        // comes from a string resource.
        bundle.putString("imageLinkUrl", getResources().getString(R.string.ac_person_integral_hinturl));
        bundle.putString("title", "积分规则");
        Tools.T_Intent.startActivity(MyIntegralActivity.this, WebViewActivity.class, bundle);
    }
}
