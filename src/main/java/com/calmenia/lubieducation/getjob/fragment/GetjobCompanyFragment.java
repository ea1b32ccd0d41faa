/*
 * Shows the job openings of the company whose id is stored in the "setting" preferences, as a
 * refreshable, paged list. Each time the fragment resumes or becomes visible, it first requests
 * the company details. The first page of openings is fetched only after a successful details reply
 * has stored functionBean. Replies arrive in callBackSwitch keyed by request code: 303 for details
 * and 383 for openings. Pull-to-refresh and load-more request further pages, and tapping a row
 * opens the screen for that job.
 */
package com.calmenia.lubieducation.getjob.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseRefreshFragment;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.getjob.adapter.GetJobCompanyAdapter;
import com.calmenia.lubieducation.getjob.bean.GetJobVacancyListBean;
import com.calmenia.lubieducation.getjob.bean.GetJobVacancyListBean.GetJobVacancyBean;
import com.calmenia.lubieducation.getjob.bean.GetjobFunctionBean;
import com.calmenia.lubieducation.getjob.ui.GetjobCompanyJobsActivity;
import com.calmenia.lubieducation.getjob.ui.GetjobFunctionActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @ClassName: GetjobCompanyFragment
 * @Function: 公司提供的职位信息
 */
public class GetjobCompanyFragment extends BaseRefreshFragment {
	/** 每页条数 */
	private int mPageCount = 20;
	private GetJobCompanyAdapter mAdapter;
	private List<GetJobVacancyBean> mList;
	/**
	 * Set from each successful 303 reply; the adapter receives whatever value is present when it
	 * is first built.
	 */
	private GetjobFunctionBean functionBean;
	/**
	 * Holds an empty string when no companyId was saved, and that empty value is then sent in both
	 * requests.
	 */
	private String companyID;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View fragmentView = inflater.inflate(R.layout.findjob_company_fragment,
				container, false);
		initView();
		initSwipeRefresh(fragmentView);
		return fragmentView;
	}

	private void initView() {
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		companyID = preferences.getString("companyId", "");

	}
	
	@Override
	public void onResume() {
		super.onResume();
		onResumeDo();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Covers show/hide switching, where onResume is not called, so the data reloads when the
		// fragment is shown again.
		if (!hidden)
			onResumeDo();
	}

	private void onResumeDo() {
		httpCompanyInfo();
	}
	private void initSwipeRefresh(View fragmentView) {
		LinearLayout layout = (LinearLayout) fragmentView
				.findViewById(R.id.ac_company_jobs_lay);
		layout.addView(onSwiperefreshLay(true));
	}

	/**
	 * For example, position 3 opens mList.get(2); position 0 does nothing.
	 */
	@Override
	public void onItemClickDeal(View view, int position) {
		/**第 0 项不对应职位，其余项下标减一*/
		if(position!=0)
		gotoGetjobCompanyJobs(position-1);
	}

	private void bindRecyclerView(PageBean pageBean) {
		setPageBean(pageBean);
		// The adapter is built once with the current functionBean and mList objects. Later pages
		// reach it because mList is cleared and appended in place rather than replaced.
		if (mAdapter == null) {
			mAdapter = new GetJobCompanyAdapter(getActivity(),functionBean, mList);
			onBindAdapter(mAdapter);
		}
		onFreashFootView();
	}

	@Override
	public void onPullToRefreshDeal(int pageIndex) {
		// Refresh and load-more call the same request; the page number in the reply alone decides
		// whether mList is replaced or extended.
		httpGetJob(pageIndex);
	}

	@Override
	public void onLoadMoreDeal(int pageIndex) {
		httpGetJob(pageIndex);
	}

	/** 跳转到职位信息界面 */
	private void gotoGetjobCompanyJobs(int positon) {
		GetJobVacancyBean item = mList.get(positon);
		Bundle bundle = new Bundle();
		bundle.putString("jobId", item.getJobId());
		Tools.T_Intent.startActivity(getActivity(),
				GetjobFunctionActivity.class, bundle);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		int key = response.getKey();
		int statu = response.getStatus();
		// Statuses 0, -1 and -2 all just show the server message, and 1 is success; any other
		// status falls through with nothing shown.
		switch (key) {
		case 303:
			// 获取公司信息
			if (statu == 0) {
				WidgetTools.WT_Toast.showToast(getActivity(),
						response.getMsg(), Toast.LENGTH_SHORT);
			} else if (statu == 1) {
				if (response.getData() != null) {
					functionBean = ((GetjobFunctionBean) response.getData());
					// Requesting the list only here means functionBean is already set when the
					// adapter is first built.
					httpGetJob(1);
				} else {
					Toast.makeText(getActivity(), R.string.getjob_no_data,
							Toast.LENGTH_SHORT).show();
				}

			} else if (-1 == statu) {
				WidgetTools.WT_Toast.showToast(getActivity(),
						response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == statu) {
				WidgetTools.WT_Toast.showToast(getActivity(),
						response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;

		case 383:
			// Stops the refresh or load-more indicator before checking the status, so it is
			// stopped on error replies too.
			onCloseFreashView();
			// 企业提供的职位列表信息
			if (statu == 0) {
				WidgetTools.WT_Toast.showToast(getActivity(),
						response.getMsg(), Toast.LENGTH_SHORT);
			} else if (statu == 1) {
				PageBean pageBean = response.getPage();
				if (response.getData() != null) {
					List<GetJobVacancyBean> list = ((GetJobVacancyListBean) response
							.getData()).getList();
					if (list != null && list.size() > 0) {
						if (mList == null)
							mList = new ArrayList<GetJobVacancyBean>();
						// Only a reply marked page 1 clears the list; when the PageBean is
						// missing, the items are appended. Example: with 20 rows shown, page 2
						// brings 20 more, so mList holds 40.
						if (pageBean != null && pageBean.getPageNo() == 1)
							mList.clear();
						mList.addAll(list);
						bindRecyclerView(pageBean);
					} else {
						// An empty page leaves mList and the adapter as they were and only shows
						// the no-data toast.
						Toast.makeText(getActivity(), R.string.getjob_no_data,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), R.string.getjob_no_data,
							Toast.LENGTH_SHORT).show();
				}

			} else if (-1 == statu) {
				WidgetTools.WT_Toast.showToast(getActivity(),
						response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == statu) {
				WidgetTools.WT_Toast.showToast(getActivity(),
						response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		}
	}
	private void httpCompanyInfo() {
		// Only companyId is sent; the reply is parsed through the TypeToken into
		// BaseResponse<GetjobFunctionBean> and delivered under key 303.
		LinkedHashMap<String, String> requestParams = new LinkedHashMap();
		requestParams.put("companyId", companyID);
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.GETJOB_PREFIX)
				+ "/companydetails.json";
		TypeToken<BaseResponse<GetjobFunctionBean>> toke = new TypeToken<BaseResponse<GetjobFunctionBean>>() {
		};
		RequestNetBean<GetjobFunctionBean> requestNetBean = new RequestNetBean<GetjobFunctionBean>(
				getActivity(), url, requestParams,
				303, false, 1,
				toke, GetjobCompanyJobsActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	private void httpGetJob(int pageIndex) {
		LinkedHashMap<String, String> requestParams = new LinkedHashMap();
		requestParams.put("companyId", companyID);
		// pageIndex starts at 1, matching the httpGetJob(1) call and the page-1 check, and
		// pageSize is fixed at mPageCount, which is 20.
		requestParams.put("pageIndex", "" + pageIndex);
		requestParams.put("pageSize", "" + mPageCount);
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.GETJOB_PREFIX)
				+ "companyjob.json";
		TypeToken<BaseResponse<GetJobVacancyListBean>> toke = new TypeToken<BaseResponse<GetJobVacancyListBean>>() {
		};
		RequestNetBean<GetJobVacancyListBean> requestNetBean = new RequestNetBean<GetJobVacancyListBean>(
				getActivity(), url, requestParams,
				383, false, 1,
				toke, GetjobCompanyJobsActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
}
