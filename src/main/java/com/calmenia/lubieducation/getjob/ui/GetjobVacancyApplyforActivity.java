/*
 * Shows the user's job application records as a paged list with pull-to-refresh and load-more from
 * BaseRefreshActiviy. onCreate loads page 1, and the refresh and load-more callbacks request
 * whatever page the base class passes, all through getAskToBuyListByUid with key 303.
 * callBackSwitch merges each page into mList and clears it when page 1 comes back.
 * bindRecyclerView creates the adapter on the first non-empty page. Tapping a row opens the
 * company jobs screen for that application's job and company.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.calmenia.lubieducation.base.ui.BaseRefreshActiviy;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.getjob.adapter.GetjobVacancyApplyforAdapter;
import com.calmenia.lubieducation.getjob.bean.JobVacancyApplyforListBean;
import com.calmenia.lubieducation.getjob.bean.JobVacancyApplyforListBean.JobVacancyApplyforBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能：个人简历申请记录
 */
public class GetjobVacancyApplyforActivity extends BaseRefreshActiviy implements OnClickListener {
	/**返回按钮*/
	private ImageView img_back;
	/**标题栏*/
	private TextView titleTextView;
	/**申请列表适配器*/
	private GetjobVacancyApplyforAdapter mAdapter;
	/**申请岗位集合*/
	private List<JobVacancyApplyforBean> mList;
	/**分页请求*/
	private int mPageCount = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findjob_listview);
		initView();
		// The refresh layout is added before page 1 is requested, so it is in place when the reply
		// is handled.
		initSwipeRefresh();
		getAskToBuyListByUid(1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(GetjobVacancyApplyforActivity.this);
	}
	
	/**
	 * 功能：初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initView(){
		img_back=(ImageView) findViewById(R.id.img_back);
		titleTextView = (TextView) findViewById(R.id.tv_titleName);
		titleTextView.setText(R.string.getjob_applyfor_record);
		img_back.setOnClickListener(this);
	}
	
	/**
	 * 功能：初始化刷新视图
	 */
	private void initSwipeRefresh(){
		LinearLayout mReplceLayout = (LinearLayout) findViewById(R.id.ac_index_selectlistlay);
		mReplceLayout.addView(onSwiperefreshLay(false));																// swipe刷新
	}
	
	/**
	 * 功能：跳转到公司详情
	 */
	private void gotoGetjobCompanyJobs(int position){
		// position indexes mList, which bindRecyclerView hands to the adapter, so the row maps to
		// the same application.
		JobVacancyApplyforBean jobApply = mList.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("jobId", jobApply.getJobId());
		bundle.putString("companyId", jobApply.getCompanyId());
		Tools.T_Intent.startActivity(mContext, GetjobCompanyJobsActivity.class, bundle);
	}
	
	@Override
	public void onItemClickDeal(View view,int position) {		
		gotoGetjobCompanyJobs(position);
	}
	
	@Override
	public void onPullToRefreshDeal(int page) {
		getAskToBuyListByUid(page);
	}

	@Override
	public void onLoadMoreDeal(int page) {
		getAskToBuyListByUid(page);
	}
	
	/**
	 * 功能：申请记录http
	 */
	private void getAskToBuyListByUid(int page) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("pageIndex", page + "");
		// Each page holds mPageCount (20) records. Page numbers come from onCreate (1) and from
		// the refresh and load-more callbacks.
		params.put("pageSize", mPageCount + "");
		String method = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "/queryjobapplication.json";
		TypeToken<BaseResponse<JobVacancyApplyforListBean>> typeToken = new TypeToken<BaseResponse<JobVacancyApplyforListBean>>() {};
		RequestNetBean requestNetBean = new RequestNetBean(GetjobVacancyApplyforActivity.this, method, params, 303, false, 1, typeToken, GetjobVacancyApplyforActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	
	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		int key = baseResponse.getKey();
		int status = baseResponse.getStatus();
		switch (key) {
		case 303://申请记录请求
			// The refresh and load-more indicators are closed before the status is checked, so
			// they stop on error replies too.
			onCloseFreashView();
			if(0==status){
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}else if(1==status){
				PageBean pageBean = baseResponse.getPage();
				if(null!=baseResponse.getData()){
					JobVacancyApplyforListBean jobBean=(JobVacancyApplyforListBean) baseResponse.getData();
					List<JobVacancyApplyforBean> pushList = jobBean.getList();
					// An empty or null page adds nothing; an empty first page clears the old list.
					if(pushList != null && pushList.size() > 0){
						// mList is created on the first non-empty page and then filled in place,
						// since the adapter holds this same instance.
						if(null==mList){
							mList=new ArrayList<JobVacancyApplyforBean>();
						}
						// Page 1 replaces the list, as after a pull-to-refresh, and later pages
						// are appended. Example: 20 records on page 1, then 5 on page 2, gives 25
						// rows, and a refresh that returns page 1 resets to its rows.
						if(pageBean != null && pageBean.getPageNo() == 1 ){
							mList.clear();
						}
						mList.addAll(pushList);
						bindRecyclerView(pageBean);
					}else if(mList != null && pageBean != null && pageBean.getPageNo() == 1){
						mList.clear();
						bindRecyclerView(pageBean);
						mAdapter.notifyDataSetChanged();
					}
				}else{
					// Null data shows the no-data toast and leaves mList unchanged.
					Toast.makeText(this, R.string.getjob_no_data, Toast.LENGTH_SHORT).show();
				}
			}else if(-1==status){
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}else if(-2==status){
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		}
	} 
	
	/**
	 * 功能：配置适配器
	 */
	private void bindRecyclerView(PageBean pageBean){
		setPageBean(pageBean);
		// The adapter is built once around mList and bound to the refresh view. Later pages only
		// update setPageBean and the footer.
		if(null==mAdapter){
			mAdapter = new GetjobVacancyApplyforAdapter(this, mList);
			onBindAdapter(mAdapter);
		}
		onFreashFootView();
	}

	@Override
	public void onClick(View github) {
		switch (github.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// pauseAnalyze pairs with resumeAnalyze in onResume.
		ThinkCooApp.getInstance().pauseAnalyze(GetjobVacancyApplyforActivity.this);
	}
	
}
