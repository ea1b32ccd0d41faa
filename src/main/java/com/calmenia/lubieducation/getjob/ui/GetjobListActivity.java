/*
 * Shows paged job search results for the findJobsBean sent by GetjobIndexActivity. Each page
 * request sends the search codes, a page number and a page size of 20 to the searchjob.json
 * endpoint under key 301. callBackSwitch receives the reply with that key. Page 1 replaces the
 * list, and later pages append to it. The base refresh activity turns pull-to-refresh, load-more
 * and item taps into calls to this class.
 */
package com.calmenia.lubieducation.getjob.ui;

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
import com.calmenia.lubieducation.base.ui.BaseRefreshActiviy;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.getjob.adapter.JobsAdapter;
import com.calmenia.lubieducation.getjob.bean.GetJobsListBean;
import com.calmenia.lubieducation.getjob.bean.findJobsBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新找工作的找工作列表
 */
public class GetjobListActivity extends BaseRefreshActiviy implements View.OnClickListener {

	/**
	 * Page size sent with every request; it does not change.
	 */
	private int mPageCount = 20;
	/**
	 * Holds all pages loaded so far. It is created on the first non-empty reply, then only cleared
	 * and refilled, never replaced.
	 */
	private List<GetJobsListBean.JobsBean> mList;
	/**
	 * 适配器对象
	 */
	private JobsAdapter mAdapter;
	/**
	 * 传递过来的搜索条件数据
	 */
	private findJobsBean findJobs;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.findjob_listview);
		initView();
		initSwipeRefresh();
		// initView must run first, because the request reads findJobs, which initView sets from
		// the intent.
		getAskToBuyListByUid(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}

	/**
	 * 将刷新的控制容器添加到指定布局中
	 * 刷新布局的初始化
	 */
	private void initSwipeRefresh() {
		LinearLayout ll_content = (LinearLayout) findViewById(R.id.ac_index_selectlistlay);
		// Builds the swipe-refresh container from the base class and inserts it into the layout's
		// list area.
		View layoutView = onSwiperefreshLay(false);
		ll_content.addView(layoutView);
	}

	private void initView() {
		findJobs = (findJobsBean) getIntent().getSerializableExtra("findJobs");

		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		TextView tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.getjob_titel);
		img_back.setOnClickListener(this);
	}

	/**
	 * 跳转公司详情
	 * @param pos
	 */
	private void gotoGetjobCompanyJobs(int pos) {
		// The position indexes mList, so it must match the order the adapter shows.
		GetJobsListBean.JobsBean jobBean = mList.get(pos);
		Bundle bundle = new Bundle();
		bundle.putString("jobId", jobBean.getJobId());
		bundle.putString("companyId", jobBean.getCompanyId());
		Tools.T_Intent.startActivity(mContext, GetjobCompanyJobsActivity.class, bundle);
	}

	@Override
	public void onItemClickDeal(View view, int position) {
		gotoGetjobCompanyJobs(position);
	}

	@Override
	public void onPullToRefreshDeal(int pageIndex) {
		// Pull-to-refresh and load-more both use the same request; the page index the base class
		// gives decides whether the list is replaced.
		getAskToBuyListByUid(pageIndex);
	}

	@Override
	public void onLoadMoreDeal(int pageIndex) {
		getAskToBuyListByUid(pageIndex);
	}

	/**
	 * 请求网络
	 * @param pageNo
	 */
	private void getAskToBuyListByUid(int pageNo) {
		// A LinkedHashMap keeps the parameters in the order they are put in.
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		/**
		 * 关键字
		 */
		paramMap.put("keyWord", findJobs.getKeyword());
		/**
		 * 城市编码
		 */
		paramMap.put("site", findJobs.getCityCode());
		/**
		 * 职业类型编码
		 */
		paramMap.put("jobCategory", findJobs.getJobCategoryCode());
		/**
		 * 行业编码
		 */
		paramMap.put("industry", findJobs.getIndustryCode());
		/**
		 * 更新日期
		 */
		paramMap.put("updateTime", findJobs.getUpdateTimeCode());
		/**
		 * 页数
		 */
		paramMap.put("pageIndex", pageNo + "");
		/**
		 * 一页数据总数
		 */
		paramMap.put("pageSize", mPageCount + "");
		String urlString = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "/searchjob.json";
		TypeToken<BaseResponse<GetJobsListBean>> tt = new TypeToken<BaseResponse<GetJobsListBean>>() {
		};
		// Key 301 is the value callBackSwitch matches to recognise this reply.
		RequestNetBean requestBean = new RequestNetBean(this, urlString, paramMap, 301,
				false, 1, tt, GetjobListActivity.class);
		ThinkCooApp.getInstance().get(requestBean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// 1.返回按钮
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case 301:
			// Runs before the status is checked, so the refresh indicator closes for every status,
			// including errors.
			onCloseFreashView();
			switch (status) {
			case 1:
				// 有数据
				PageBean pageBean = response.getPage();
				GetJobsListBean resultBean = (GetJobsListBean) response.getData();
				if (resultBean != null) {
					List<GetJobsListBean.JobsBean> dList = resultBean.getList();
					// An empty or missing page only shows a toast, and the rows already loaded
					// stay.
					if (dList != null && dList.size() > 0) {
						if (mList == null)
							mList = new ArrayList<GetJobsListBean.JobsBean>();
						// Only page 1 clears the old rows. With a null page bean the new rows are
						// appended.
						if (pageBean != null && pageBean.getPageNo() == 1) {
							mList.clear();
						}
						mList.addAll(dList);
						bindRecyclerView(pageBean);
					} else {
						Toast.makeText(this, R.string.getjob_no_data, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, R.string.getjob_no_data, Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:
				// Status 0, -1 and -2 all show the server's message and leave the list as it is.
				WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
				break;
			case -1:
				WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
				break;
			case -2:
				WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
				break;
			}
			break;
		}
	}

	private void bindRecyclerView(PageBean pageBean) {
		setPageBean(pageBean);
		// The adapter is created once, on the first bind, with mList. Later binds only update the
		// page state and the footer.
		if (mAdapter == null) {
			mAdapter = new JobsAdapter(this, mList);
			onBindAdapter(mAdapter);
		} 
		onFreashFootView();
	}
}
