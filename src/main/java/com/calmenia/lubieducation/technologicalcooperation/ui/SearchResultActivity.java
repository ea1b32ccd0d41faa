/*
 * Shows a paged list of project search results, filtered by the keyword in the edit box and a
 * project-cycle code. Every query path calls httpSearchList with the trimmed keyword and the
 * shared releaseTime: the first load, pull to refresh, load more, the search button and a new
 * cycle choice. Each response comes back through callBackSwitch under key 357, which merges the
 * page into mCourseList and then binds or refreshes the adapter. A title-bar menu opens the apply
 * and collect lists, and tapping a row opens that project's detail screen.
 */
package com.calmenia.lubieducation.technologicalcooperation.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.calmenia.lubieducation.softschedule.dialog.ChooseprojecttimeDialog;
import com.calmenia.lubieducation.technologicalcooperation.adapter.SearchResultAdapter;
import com.calmenia.lubieducation.technologicalcooperation.bean.CollaborateBean;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SearchResultActivity extends BaseRefreshActiviy {

    //	项目内容title+更多
    @Bind(R.id.index_more)
    ImageView ac_tech_title_more;
    @Bind(R.id.tv_titleName)
    TextView ac_tech_title_name;
    //	项目周期
    @Bind(R.id.ac_tech_projecttime_value)
    TextView ac_tech_projecttime;
    //	搜索
    @Bind(R.id.ac_tech_search_editview)
    EditText ac_tech_editview;

    /**
     * Rows requested per page, sent as a string with every query.
     */
    private int pageSize = 20;
    private SearchResultAdapter mAdapter;//适配器
    /**
     * Created on the first non-empty response and reused after that, so the adapter always holds
     * this same list object. It stays null if nothing has been found yet.
     */
    private List<CollaborateBean> mCourseList;//数据集

    /**
     * Project-cycle code sent as projectCycle. It starts at "0", and showProjectTimeDialog
     * replaces it with whatever code the dialog returns.
     */
    private String releaseTime = "0";
    /**
     * Screen width in pixels, read once in onCreate and used to size the more-menu popup.
     */
    private int mWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search_result_list);
        ButterKnife.bind(this);

        initScreen();
        initView();
        // Runs before initData so the list container already holds the refresh view when the first
        // response is bound.
        initSwipeRefresh();
        initData();
    }

    private void initScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
    }

    private void initView() {
        ac_tech_title_more.setVisibility(View.VISIBLE);
        ac_tech_title_name.setText(getResources().getString(R.string.thinkcoo_tech_jshz));

        // Puts the cursor after any text already in the box.
        ac_tech_editview.setSelection(ac_tech_editview.getText().length());
    }

    private void initData() {
        httpSearchList(ac_tech_editview.getText().toString().trim(), releaseTime, 1);
    }

    //	RefreshLayout
    private void initSwipeRefresh() {
        //添加下拉控件
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ac_tech_object_listlay);
        View v = onSwiperefreshLay(false);
        linearLayout.addView(v);
    }

    //	列表点击事件
    @Override
    public void onItemClickDeal(View v, int position) {
        gotoCollectInfo(position);
    }

    /**
     * 绑定前台数据
     *
     * @param page
     */
    private void bindRecyclerView(PageBean page) {
        setPageBean(page);
        // The adapter is built once around mCourseList. Later responses only refresh it, because
        // callBackSwitch clears and appends to that same list object.
        if (mAdapter == null) {//空，需要绑定显示数据列表；非空，只是刷新数据列表
            mAdapter = new SearchResultAdapter(SearchResultActivity.this, mCourseList);
            onBindAdapter(mAdapter);
        } else {
            onFreashAllView();
        }
        onFreashFootView();
    }

    @Override
    public void onPullToRefreshDeal(int pageNow) {
        // Pull to refresh and load more both reuse the current keyword and cycle; only the page
        // number from the base class differs.
        httpSearchList(ac_tech_editview.getText().toString().trim(), releaseTime, pageNow);
    }

    @Override
    public void onLoadMoreDeal(int pageNow) {
        httpSearchList(ac_tech_editview.getText().toString().trim(), releaseTime, pageNow);
    }

    private void gotoCollectInfo(int position) {
        // A position outside the current list is ignored, including one left over after the list
        // was cleared.
        if (position < 0 || position >= mCourseList.size()) {
            return;
        }
        CollaborateBean item = mCourseList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("isOverdue", item.getIsOverdue());
        bundle.putString("projectId", item.getProjectId());
        bundle.putString("companyId", item.getCompanyId());
        // Tells the detail screen which list opened it.
        bundle.putString("flagactivity","SearchResultActivity");
        Tools.T_Intent.startActivity(mContext, CollectInforActivity.class, bundle);
    }

    @OnClick({R.id.img_back, R.id.index_more, R.id.ac_tech_projecttime_lay, R.id.ac_tech_search})
    public void onClick(View view) {
        // The search button hides the keyboard and then restarts from page 1; choosing a new cycle
        // restarts from page 1 too.
        switch (view.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.index_more://更多
                showMoreMenu();
                break;
            case R.id.ac_tech_projecttime_lay://项目周期
                showProjectTimeDialog();
                break;
            case R.id.ac_tech_search://搜索
                hideKeyboard();
                httpSearchList(ac_tech_editview.getText().toString().trim(), releaseTime, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 接口回调
     *
     * @param data
     */
    @Override
    public void callBackSwitch(BaseResponse<?> data) {
        // The base class sees the response first. This method only acts on key 357, the key
        // httpSearchList gives its requests.
        super.callBackSwitch(data);
        int key = data.getKey();
        int status = data.getStatus();
        switch (key) {
            case 357:
                //关闭控件 及滚动视图
                onCloseFreashView();
                // Refresh indicators close for every key-357 response. When status is not 1,
                // nothing else changes and the list stays as it was.
                if (status == 1) {
                    if (data.getData() != null) {//有数据

                        PageBean page = data.getPage();
                        List<CollaborateBean> newsList = (List<CollaborateBean>) data.getData();
                        if (newsList != null && newsList.size() > 0) {
                            if (mCourseList == null)
                                mCourseList = new ArrayList<CollaborateBean>();
                            //如果是第一页，清空现有数据集
                            if (page != null && page.getPageNo() == 1) {
                                // Example: page 1 with 20 rows clears the list and leaves 20, and
                                // a following page 2 with 20 rows appends to give 40. A null page
                                // object appends without clearing.
                                mCourseList.clear();
                            }
                            mCourseList.addAll(newsList);
                            //绑定数据
                            bindRecyclerView(page);
                        } else if (page != null && page.getPageNo() > 1 && mCourseList != null) {
                            // An empty later page keeps the rows already shown.
                            bindRecyclerView(page);
                        } else {
                            // An empty first page is handled like null data.
                            noDataBind();
                        }
                    } else {//无数据
                        noDataBind();
                    }
                }
                break;
            default:
                break;
        }
    }

    //	无数据显示
    private void noDataBind() {
        // The list is emptied in place so the adapter, which holds the same object, shows no rows.
        // The toast appears even when no list existed yet.
        if (mCourseList != null) {
            mCourseList.clear();
            onFreashAllView();
        }

        Toast.makeText(mContext, getResources().getString(R.string.thinkcoo_tech_myfhtj), Toast.LENGTH_SHORT).show();
    }

    //	项目列表
    private void httpSearchList(String content, String projectCycle, int pageNow) {
        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        paramsMap.put("keyWord", content);
        paramsMap.put("projectCycle", projectCycle);
        paramsMap.put("pageNow", pageNow + "");
        paramsMap.put("pageSize", pageSize + "");
        // The base address comes from the app's node map under the technical-collaborate key, and
        // the endpoint name is appended to it.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TECHNICAL_COLLABORATE) + "queryprojectinfo.json";
        TypeToken<BaseResponse<List<CollaborateBean>>> type = new TypeToken<BaseResponse<List<CollaborateBean>>>() {
        };
        // 357 is the key callBackSwitch checks to recognise this response; the other arguments are
        // passed to the app's request layer as given.
        RequestNetBean<List<CollaborateBean>> requestNetBean = new RequestNetBean<>(this, url, paramsMap, 357, false, 1, type, SearchResultActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        //隐藏虚拟键盘
        InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // Needs a focused view with a window token to know which window's keyboard to close;
        // otherwise it does nothing.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 项目周期
     */
    private void showProjectTimeDialog() {
        final ChooseprojecttimeDialog timeDialog = new ChooseprojecttimeDialog(mContext);
        timeDialog.builder().setCancelable(true).setCancelable(true).show();
        timeDialog.getCallBacks(new ChooseprojecttimeDialog.ImageCallBacks() {

            @Override
            public void setDrawables(String commentType) {
                // The new code is stored even when it is empty, but only a non-empty code updates
                // the label and runs a new page-1 search.
                releaseTime = commentType;
                if (!TextUtils.isEmpty(releaseTime)) {
                    String projectTime = null;
                    // Codes "1" to "4" show a fixed prefix plus the matching string, and "0" shows
                    // the plain label. Any other code leaves projectTime null, which is still set
                    // on the label before the search runs.
                    switch (releaseTime) {
                        case "0":
                            projectTime = getResources().getString(R.string.thinkcoo_tech_xmzq);
                            break;
                        case "1":
                            projectTime = "项目周期-" + getResources().getString(R.string.thinkcoo_tech_lgy);
                            break;
                        case "2":
                            projectTime = "项目周期-" + getResources().getString(R.string.thinkcoo_tech_liugy);
                            break;
                        case "3":
                            projectTime = "项目周期-" + getResources().getString(R.string.thinkcoo_tech_yn);
                            break;
                        case "4":
                            projectTime = "项目周期-" + getResources().getString(R.string.thinkcoo_tech_ynys);
                            break;
                    }

                    ac_tech_projecttime.setText(projectTime);
                    httpSearchList(ac_tech_editview.getText().toString().trim(), releaseTime, 1);
                }
            }
        });
    }

    //	CustomPopupWindow
    private void showMoreMenu() {
        View view = getLayoutInflater().inflate(R.layout.ac_collaborate_mor_index, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        // Popup width is a fixed fraction of the screen width, truncated by the cast. On a
        // 1080-pixel screen, 1080 * 0.37037 = 399.9996, which gives 399.
        int width = (int) (mWidth * 0.37037);
        // The last argument makes the popup focusable so it receives the back key handled in
        // onMoreMenuListener.
        final PopupWindow pop = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setFocusable(true);
        // 设置window显示的位置
        pop.showAsDropDown(ac_tech_title_more);

        //		setting
        onMoreMenuListener(view, pop);
    }

    private void onMoreMenuListener(View view, final PopupWindow pop) {
        RelativeLayout layout_collect = (RelativeLayout) view.findViewById(R.id.ac_layout_collect);
        RelativeLayout layout_apply = (RelativeLayout) view.findViewById(R.id.ac_apply_layout);

        //用于实现返回键关闭popupwindow
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and returns true, so the key goes no further.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (null != pop && pop.isShowing())
                        pop.dismiss();
                    return true;
                }
                return false;
            }
        });
        // 触摸时关闭popupwindow
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch delivered here dismisses the popup. Returning false leaves the event
                // unconsumed.
                if (null != pop && pop.isShowing())
                    pop.dismiss();
                return false;
            }
        });
        //		申请列表
        layout_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.T_Intent.startActivity(mContext, MyApplyListActivity.class, null);
                // Each menu entry starts its screen and then closes the popup.
                pop.dismiss();
            }
        });
        //		收藏列表
        layout_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.T_Intent.startActivity(mContext, MyCollectActivity.class, null);
                pop.dismiss();
            }
        });
    }
}
