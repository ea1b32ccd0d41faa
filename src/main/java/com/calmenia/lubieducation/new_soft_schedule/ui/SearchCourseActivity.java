/*
 * Lists courses that match a search term, with pull-to-refresh and load-more paging, and lets the
 * user apply for a listed course. Every load goes through onLoadCourseList, which checks the
 * network and asks the presenter for a page. The presenter reads the term back through getContent
 * and reports results through the view callbacks, most of which pass straight to the base class. A
 * term passed in the starting intent is used once, for the first load. Item taps reach
 * itemOperation, which asks for confirmation before the presenter applies.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.ui.BaseRefreshForMvpActiviy;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.new_soft_schedule.adapter.SearchCourseAdapter;
import com.calmenia.lubieducation.new_soft_schedule.bean.CourseEvent;
import com.calmenia.lubieducation.new_soft_schedule.presenters.SearchCoursePresenter;
import com.calmenia.lubieducation.new_soft_schedule.views.SeatchCourseView;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public class SearchCourseActivity extends BaseRefreshForMvpActiviy implements SeatchCourseView, AdapterViewItemCallBack {
    @Bind(R.id.course_name)
    EditText courseName;
    @Bind(R.id.ac_soft_course_listlay)
    LinearLayout mContentLay;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Assigned only in generatePresenter; every load and every confirmed apply goes through it.
     */
    private SearchCoursePresenter mSearchCoursePresenter;
    /**
     * One-shot search term from the starting intent; getContent returns it once and then clears
     * it.
     */
    private String searchStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_course);
        // Binding must come before initView, which writes to mTvTitle and mContentLay.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        mTvTitle.setText("搜索课程");
        initSwipeRefresh();
    }


    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("searchString")) {
                searchStr = extras.getString("searchString");
            }
        }
        // Registers this activity app-wide as the item callback, which is how itemOperation
        // receives adapter item actions.
        ThinkCooApp.getInstance().setAdapterViewItemcallBack(this);
        // The first page load picks up searchStr if the intent carried one.
        onLoadCourseList(1);
    }

    void onLoadCourseList(int PageIndex) {
        // Without a network no request runs that could close the refresh indicator, so it is
        // closed here.
        if (!isNetworkConnected()) {
            super.onCloseFreashView();
            showToast(getString(R.string.net_no));
            return;
        }
        mSearchCoursePresenter.getCourseList(PageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    /**
     * 初始化下拉刷新
     */
    private void initSwipeRefresh() {
        onSetItemListener(false);
        View contentView = onSwiperefreshLay(false);//设置刷新视图
        mContentLay.addView(contentView);
    }

    @Override
    public void onPullToRefreshDeal(int PageIndex) {
        // Pull-to-refresh and load-more both reuse onLoadCourseList with the page index the base
        // class supplies.
        onLoadCourseList(PageIndex);
    }

    @Override
    public void onLoadMoreDeal(int PageIndex) {
        onLoadCourseList(PageIndex);
    }

    @Override
    protected MvpPresenter generatePresenter() {
        mSearchCoursePresenter = new SearchCoursePresenter();
        return mSearchCoursePresenter;
    }

    @Override
    public String getContent() {
        // Example: with '  math ' typed and searchStr 'art', the first call returns 'art' and
        // clears searchStr, and the next call returns 'math'.
        String keycolor = courseName.getText().toString().trim();
        if(!TextUtils.isEmpty(searchStr)) {
            keycolor = searchStr;
            searchStr = null;
        }
        return keycolor;
    }

    @Override
    public void searchSuccessClearUi() {
        hideKeyboard();
    }

    @Override
    public void setPageBean(PageBean pageBean) {
        super.setPageBean(pageBean);
    }

    @Override
    public void onBindAdapter(SearchCourseAdapter adapter) {
        super.onBindAdapter(adapter);
    }

    @Override
    public void onFreashFootView() {
        super.onFreashFootView();
    }

    @Override
    public void onCloseFreashView() {
        super.onCloseFreashView();
    }

    @Override
    public void onFreashViewForChanged(int pageIndex, int currentNums) {
        super.onFreashViewForChanged(pageIndex, currentNums);
    }

    @Override
    public void onFreashAllView() {
        super.onFreashAllView();
    }


    @Override
    public void itemOperation(int what, View view, int position, Object obj) {
        // Only action code 1 is handled, and only when obj is a CourseEvent; other codes and
        // objects are ignored.
        switch (what) {
            case 1:
                if (obj != null && obj instanceof CourseEvent) {
                    CourseEvent cEvent = (CourseEvent) obj;
                    // An isApply value of "1" marks a course already applied for and only shows a
                    // toast; otherwise the network is checked before the confirmation sheet opens.
                    if("1".equals(cEvent.getIsApply())){
                        showToast(getResources().getString(R.string.ac_soft_course_had_applied));
                    }else{
                        if(!isNetworkConnected()){
                            showToast(getString(R.string.net_no));
                            return;
                        }
                        assignmentDialog(getResources().getString(R.string.ac_soft_course_applie_hint, cEvent.getEventName()), position);
                    }
                }
                break;
        }
    }

    /**
     * The captured position reaches the presenter only when the confirm item is tapped; cancelling
     * sends nothing, and touching outside does not close the sheet.
     */
    private void assignmentDialog(String wrongMessage, final int position) {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setTitle(wrongMessage).setCancelable(true)
                .setCanceledOnTouchOutside(false);
        dialog.addSheetItem(getResources().getString(R.string.queren), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                mSearchCoursePresenter.applyCourse(position);
            }
        }).show();
    }

    @OnClick({R.id.btn_train_course_search, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            // A search always restarts at page 1 with the current text.
            case R.id.btn_train_course_search:
                onLoadCourseList(1);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of courseName.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(courseName.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Carries no extras, so getContent falls back to the typed text.
     */
    public static Intent getSearchCourseIntent(Context context) {
        return new Intent(context, SearchCourseActivity.class);
    }
}
