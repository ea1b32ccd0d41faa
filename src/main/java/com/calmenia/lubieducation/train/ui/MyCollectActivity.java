/*
 * Lists the user's collected courses, with pull-to-refresh and load-more paging supplied by
 * BaseRefreshActiviy. initData requests page 1, and the refresh and load-more hooks request
 * whatever page index the base class passes, 20 rows per page, under key 303. A successful reply
 * replaces the list when it is page 1 and appends to it otherwise; the adapter is bound once and
 * the footer is then updated. Tapping a row records its index and opens CourseOrganization. On
 * return, onResume reads a result string from the app's shared RecyclerViewOpBean, and a value of
 * 0 removes the recorded row.
 */
package com.calmenia.lubieducation.train.ui;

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
import com.calmenia.lubieducation.train.adapter.TrainCourseAdapter;
import com.calmenia.lubieducation.train.bean.TrainCourseBean;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseRefreshActiviy implements View.OnClickListener {

    /**
     * Sent as pageSize with every list request.
     */
    private int pageSize = 20;
    private ImageView back_imageview;
    private ArrayList<TrainCourseBean> mlist;
    public TextView tv_titleName;
    private TrainCourseAdapter mAdapter;
    /**
     * Holds the index of the row last opened, or -1 when no result is waiting.
     */
    private int modifyBeanIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_collect);
        initView();
        initData();
    }
    private void initView() {
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        back_imageview = (ImageView) findViewById(R.id.img_back);
        tv_titleName.setText(R.string.train_mycollect_title);
        back_imageview.setOnClickListener(this);
        initSwipeRefresh();
    }

    private void initData(){
        //执行收藏列表请求
        httpHarvestList(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with pauseAnalyze in onPause.
        ThinkCooApp.getInstance().resumeAnalyze(this);
        // 取消收藏
        RecyclerViewOpBean rvOpBeanCollect=ThinkCooApp.getInstance().getRvOpBean();
        try {
            // The data is cast to String and parsed as an int. A value that fails the cast or the
            // parse, such as "abc", goes to the catch block, which still clears both the index and
            // the data so a stale result is never applied twice.
            String result=(String)rvOpBeanCollect.getData();
            if(!TextUtils.isEmpty(result)){
                int position=Integer.parseInt(result);
                // For example, a result of "0" with modifyBeanIndex 3 removes row 3, while "1"
                // leaves the list as it is; in both cases the pending state is then cleared.
                onChangeListItem(modifyBeanIndex,position);
                modifyBeanIndex = -1;
                rvOpBeanCollect.setData(null);
            }
        }catch (Exception e){
            e.printStackTrace();
            modifyBeanIndex=-1;
            rvOpBeanCollect.setData(null);
        }
    }

    private void initSwipeRefresh(){
        LinearLayout swiperload_lay=(LinearLayout)findViewById(R.id.ac_rc_freash_content_lay);
        // The refresh view comes from the base class and is placed inside this layout's container.
        View freshView = onSwiperefreshLay(false);
        swiperload_lay.addView(freshView);
        setEmptyViewLay(R.drawable.ac_soft_upload_new);
    }

    @Override
    public void onItemClickDeal(View view, int postion) {
        // The index is remembered so onResume can remove this row if the opened screen reports
        // that the course is no longer collected.
        this.modifyBeanIndex=postion;
        Bundle bundle = new Bundle();
        TrainCourseBean bean=mlist.get(postion);
        bundle.putString("courseId",bean.getCourseId());
        bundle.putString("companyId",bean.getCompanyId());
        bundle.putString("isOverdue",bean.getIsOverdue());
        bundle.putString("fromea","MyCollectActivity");
        Tools.T_Intent.startActivity(mContext, CourseOrganization.class, bundle);
    }
    private void bindRecyclerView(PageBean pageBean){
        setPageBean(pageBean);
        // The adapter is created once around mlist. Later pages change mlist in place, so the same
        // adapter sees them.
        if (mAdapter == null) {
            mAdapter = new TrainCourseAdapter(this,mlist, 1);
            onBindAdapter(mAdapter);
        }
        onFreashFootView();
    }

    @Override
    public void onPullToRefreshDeal(int pageIndex) {
        httpHarvestList(pageIndex);
    }

    @Override
    public void onLoadMoreDeal(int pageIndex) {
        httpHarvestList(pageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    //取消收藏，刷新当前列表
    private void onChangeListItem(int position,int reasult){
        // Only a result of 0 removes a row; any other value keeps the list unchanged.
        if(reasult == 0){
            //刷新收藏列表，从列表中删除此数据
            onFreashViewForRemoved(position,1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    /**
     * 我的收藏
     * @param pageIndex
     */
    public void httpHarvestList(int pageIndex){
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        // pageNow is the index supplied by initData or by the base class's refresh and load-more
        // hooks.
        params.put("pageNow", "" +pageIndex);
        params.put("pageSize", "" +pageSize);
        final String url=ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRAIN_PREFIX) + "querycollect.json";
        TypeToken type = new TypeToken<BaseResponse<List<TrainCourseBean>>>(){};
        // Key 303 selects the collect-list branch in callBackSwitch.
        RequestNetBean netBean = new RequestNetBean<List<TrainCourseBean>>(this, url, params, 303, false, 1, type, MyCollectActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }


    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int key = response.getKey();
        int status = response.getStatus();
        switch (key){
            case 303://我的收藏列表
                // The refresh indicator is closed for every status. A status other than 1 leaves
                // the list untouched.
                onCloseFreashView();
                if(1 == status){
                    if (mlist == null) {
                        // The list is created on the first successful reply, and that same
                        // instance is then handed to the adapter.
                        mlist = new ArrayList<TrainCourseBean>();
                    }
                    PageBean pageBean = response.getPage();
                    List<TrainCourseBean> tempList=(ArrayList<TrainCourseBean>) response.getData();
                    if(tempList!=null && tempList.size()>0){
                        // A page-1 reply replaces the list, for pull-to-refresh, and later pages
                        // append. An empty later page leaves the list unchanged.
                        if(pageBean!=null && 1 == pageBean.getPageNo()){
                            mlist.clear();
                            onFreashAllView();
                        }
                        // Later pages are appended, so page 1 with 20 rows followed by page 2 with
                        // 5 rows leaves 25 rows.
                        mlist.addAll(tempList);
                    } else if(pageBean!=null && 1 == pageBean.getPageNo()){
                        // An empty page 1: nothing is collected any more.
                        mlist.clear();
                        onFreashAllView();
                    }
                    // The binding runs even for an empty later page, so the page bean and footer
                    // are always updated.
                    bindRecyclerView(pageBean);
                }
                break;
        }
    }
}
