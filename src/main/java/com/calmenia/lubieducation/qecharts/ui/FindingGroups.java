/*
 * Shows a paged list of groups found by a name search, seeded with a first page and a search name
 * from the launching intent, and lets the user open a group's profile or ask to join it. Refresh
 * and load-more both call httpGetGroupList. Its reply returns to callBackSwitch under key 50 and
 * is merged into groupList, which the adapter created in bindRecyclerView displays.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.SearchGroup;
import com.calmenia.lubieducation.base.ui.BaseRefreshActiviy;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.qecharts.adapter.GroupList;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FindingGroups extends BaseRefreshActiviy implements View.OnClickListener {

    private TextView tv_titleName;
    private ImageView img_back;
    private GroupList mAdapter;
    /**
     * Rows shown by mAdapter. A first-page reply empties this list and later pages append to it,
     * so the list is changed in place.
     */
    private ArrayList<SearchGroup> groupList;
    /**
     * Sent as groupValue. It is null when the intent has no realName extra.
     */
    private String mSearchName;

    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_finding_group);
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    private void initData() {
        // Takes the first page from the intent, so no request is made here. The list is bound only
        // when a pageBean extra is present.
        Bundle bd = getIntent().getExtras();
        groupList = (ArrayList<SearchGroup>) bd.getSerializable("groupList");
        if (bd.containsKey("realName")) {
            mSearchName = bd.getString("realName");
        }
        if (bd.containsKey("pageBean")) {
            PageBean page = (PageBean) bd.getSerializable("pageBean");
            onCloseFreashView();
            bindRecyclerView(page);
        }
    }

    private void initView() {
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.qechart_findfriend_zqz));
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        initSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    private void initSwipeRefresh() {
        LinearLayout listlay = (LinearLayout) findViewById(R.id.ac_qecharts_friends_listlay);
        onSetItemListener(false);        View v = onSwiperefreshLay(false);
        listlay.addView(v);
    }

    /**
     * Creates the adapter on the first call only. Later calls update the page info and footer for
     * rows already added to groupList.
     */
    private void bindRecyclerView(PageBean pageBean) {
        setPageBean(pageBean);
        if(mAdapter==null) {
            mAdapter = new GroupList(this,groupList);
            onBindAdapter(mAdapter);
        }
        onFreashFootView();
    }

    @Override
    public void onPullToRefreshDeal(int pageNo) {
        // Refresh and load-more send the same request, differing only in pageNo.
        httpGetGroupList(pageNo);
    }

    @Override
    public void onLoadMoreDeal(int pageNo) {
        httpGetGroupList(pageNo);
    }

    /**
     * Searches with groupType fixed at "0" and 20 rows a page, under key 50, the key
     * callBackSwitch matches.
     */
    private void httpGetGroupList(int pageIndex) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        paramsMap.put("groupValue", mSearchName);
        paramsMap.put("groupType", "0");
        paramsMap.put("pageNow", "" + pageIndex);
        paramsMap.put("pageSize", "" + pageSize);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX)
                + "searchgroup.json";
        TypeToken<?> tops = new TypeToken<BaseResponse<ArrayList<SearchGroup>>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, url, paramsMap,
                50, false, 1, tops, FindingGroups.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int whichKey = response.getKey();
        int staus = response.getStatus();
        switch (whichKey) {
            // Page 1 replaces the rows and later pages append, so two replies of 20 give 40 rows.
            // Null data shows a no-result toast. An empty list, or a status other than 1, changes
            // nothing.
            case 50:
                onCloseFreashView();
                if (1 == staus) {
                    if (response.getData() != null) {
                        PageBean pageBean = response.getPage();
                        List<SearchGroup> list = (ArrayList<SearchGroup>) response.getData();
                        if (list != null && list.size()>0) {
                            if (groupList == null) {
                                groupList = new ArrayList<>();
                            }
                            if (null != pageBean && pageBean.getPageNo() == 1) {
                                groupList.clear();
                            }
                            groupList.addAll(list);
                            bindRecyclerView(pageBean);
                        }
                    }else{
                        WidgetTools.WT_Toast.showToast(this,getResources().getString(R.string.qechart_accusr_select_not_seach_result),Toast.LENGTH_SHORT);
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void itemOperation(int operation, View v, int position, Object data) {
        // The row is fetched before the operation is checked, so position must index groupList.
        // Operation 1 opens StrangerGroupInfo with the whole SearchGroup, operation 2 opens
        // SendVerifyActivity with the group id as a string, and other operations do nothing.
        SearchGroup search = groupList.get(position);
        Bundle bundle = new Bundle();
        if (operation == 1) {
            bundle.putSerializable("stranger_Info", search);
            Tools.T_Intent.startActivity(FindingGroups.this,
                    StrangerGroupInfo.class, bundle);
        } else if (operation == 2) {
            // 发送验证
            bundle.putString("groupsId", search.getGroupId().toString());
            bundle.putString("FLAGALL", "StrangerGroupInfo");
            Tools.T_Intent.startActivity(this, SendVerifyActivity.class,
                    bundle);
        }
    }
}
