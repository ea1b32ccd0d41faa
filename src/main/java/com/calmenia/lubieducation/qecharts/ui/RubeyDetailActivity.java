/*
 * Sets up a Rubey detail screen: a title bar, a pull-to-refresh layout wrapping a list view, and
 * one sample ClassBean in mList. The refresh listener only updates the paging state (flagPull and
 * pageNow); this code issues no network request.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.bean.ClassBean;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.qecharts.adapter.RubeyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝石教育详情界面
 */
public class RubeyDetailActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshLayout pullToRefreshLayout;
    private ListView ac_listview_trade_sell;
    private ImageView iv_titleComplete;
    private TextView tv_className;
    private PullToRefreshLayout ptrl;
    private int pageCount = 1;
    private List<ClassBean> mList;
    private RubeyAdapter rubeyAdapter;
    /**
     * Reset to 1 on pull-to-refresh; load-more leaves it unchanged.
     */
    private int pageNow = 1;             //页数
    /**
     * "1" marks a refresh and "2" marks a load-more, as set by the refresh listener.
     */
    private String flagPull = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_rubey_detail);
        initView();
    }

    private void initView() {
        iv_titleComplete = (ImageView) findViewById(R.id.iv_titleComplete);
        iv_titleComplete.setVisibility(View.VISIBLE);
        tv_className = (TextView) findViewById(R.id.tv_className);
        tv_className.setText("標題");

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view_class));
        ac_listview_trade_sell = (ListView) findViewById(R.id.ac_listview_class);
        ac_listview_trade_sell.setOnItemClickListener(this);
        // 刷新监听
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh starts again from the first page.
                flagPull = "1";
                pageNow = 1;
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
            }
        });

        // The list holds a single placeholder entry with a fixed course name.
        mList = new ArrayList<ClassBean>();
        ClassBean classBean = new ClassBean();
        classBean.setCourseName("人工智能方向是个好前景");
        mList.add(classBean);
        ac_listview_trade_sell.setAdapter(rubeyAdapter);

    }

    /**
     * Closes the screen through the shared activity manager.
     */
    public void back(View v) {
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {

    }
}
