/*
 * Shows the signed-in user's saved jobs as a paged list with pull-to-refresh. onCreate builds the
 * title bar and the refresh container, then asks for page 1. Pull-to-refresh and load-more ask for
 * further pages through the same request method. callBackSwitch merges each reply into mList under
 * request key 303. Tapping a row records its index and opens the detail screen; when this screen
 * resumes, a result left in the app-wide RecyclerViewOpBean decides whether that row is removed.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RecyclerViewOpBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseRefreshActiviy;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.getjob.adapter.GetjobCollectAdapter;
import com.calmenia.lubieducation.getjob.bean.CollectJobsListBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 职位收藏列表
 * 
 */
public class GetjobCollect extends BaseRefreshActiviy implements
		View.OnClickListener {

	private GetjobCollectAdapter mAdapter;
	private ImageView img_back;
	private TextView titleTextView;
	private List<CollectJobsListBean.CollectJobsBean> mList;
	/**
	 * Sent as pageSize with every list request, so each page asks for 20 rows.
	 */
	private int mPageCount = 20;
	/**
	 * Index of the row opened by the last tap, kept so onResume can apply the detail screen's
	 * result to that row; -1 means no row is waiting for a result.
	 */
	private int modifyBeanIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findjob_collect_listview);

		initView();
		initSwipeRefresh();
		getAskToBuyListByUid(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// Result slot shared through the app object. It is cleared once read so the same result is
		// not applied twice.
		RecyclerViewOpBean recyclerViewBean = ThinkCooApp.getInstance()
				.getRvOpBean();
		try {
			Object obj = recyclerViewBean.getData();
			String objRet = (String) obj;
			if (!TextUtils.isEmpty(objRet)) {
				// The stored string is read as a number. "0" removes the row at modifyBeanIndex;
				// any other number leaves the list unchanged.
				onChangeListItem(modifyBeanIndex, Integer.parseInt(objRet));
				modifyBeanIndex = -1;
				recyclerViewBean.setData(null);
			}
		} catch (Exception e) {
			// A value that is not a String, or a string that is not a number, ends here; the
			// pending index and the slot are reset just as after a handled result.
			e.printStackTrace();
			modifyBeanIndex = -1;
			recyclerViewBean.setData(null);
		}
	}

	private void initView() {
		img_back = (ImageView) this.findViewById(R.id.img_back);
		titleTextView = (TextView) findViewById(R.id.tv_titleName);
		titleTextView.setText(R.string.getjob_collect_titel);
		img_back.setOnClickListener(this);
	}

	private void initSwipeRefresh() {
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ac_index_selectlistlay);
		// Puts the base class's swipe-refresh view into this layout; the list adapter is attached
		// to it later in bindRecyclerView.
		contentLayout.addView(onSwiperefreshLay(false));
	}

	/**
	 * 跳转到公司职位详情
	 * 
	 * @param index
	 */
	private void gotoGetjobCompanyJobs(int index) {

		CollectJobsListBean.CollectJobsBean bean = mList.get(index);
		Bundle bundle = new Bundle();
		// Both ids travel as extras that GetjobCompanyJobsActivity reads from its intent.
		bundle.putString("jobId", bean.getJobId());
		bundle.putString("companyId",
				bean.getCompanyId());
		Tools.T_Intent.startActivity(mContext, GetjobCompanyJobsActivity.class,
				bundle);

	}

	@Override
	public void onItemClickDeal(View v, int index) {
		// Stored before leaving so the result read in onResume refers to this row.
		modifyBeanIndex = index;
		gotoGetjobCompanyJobs(index);
	}

	@Override
	public void onPullToRefreshDeal(int startPageIndex) {
		getAskToBuyListByUid(startPageIndex);
	}

	@Override
	public void onLoadMoreDeal(int pageIndex) {
		getAskToBuyListByUid(pageIndex);
	}

	private void onChangeListItem(int index, int result) {

		// Only result 0 acts, and it removes exactly one item at index.
		if (result == 0) {// 取消收藏
			onFreashViewForRemoved(index, 1);
		}

	}

	/**
	 * 获取职位收藏列表
	 * 
	 * @param startPageIndex
	 */
	private void getAskToBuyListByUid(int startPageIndex) {

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId",
				ThinkCooApp.mUserBean.getUserId());
		// Page numbers start at 1 here, as onCreate shows; page 1 is also the value callBackSwitch
		// treats as a fresh list.
		params.put("pageIndex", startPageIndex + "");
		params.put("pageSize", mPageCount + "");
		// The job service's base address comes from the app's configured web nodes.
		String url = ThinkCooApp
				.getInstance()
				.getWebNodes()
				.get(Constant.URL.GETJOB_PREFIX)
				+ "/querycollection.json";

		// The anonymous subclass keeps the full generic type, so Gson can build the nested
		// BaseResponse<CollectJobsListBean> from the reply.
		TypeToken<BaseResponse<CollectJobsListBean>> typeToken = new TypeToken<BaseResponse<CollectJobsListBean>>() {
		};
		// Key 303 ties the reply back to its case in callBackSwitch.
		RequestNetBean<CollectJobsListBean> requestNetBean = new RequestNetBean<CollectJobsListBean>(
				this, url, params,
				303, false, 1,
				typeToken, GetjobCollect.class);
		ThinkCooApp.getInstance().get(requestNetBean);

	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {

		int requestKey = response.getKey();
		int status = response.getStatus();
		switch (requestKey) {

		case 303:// 获取职位收藏列表
			// The refresh indicator is closed before the status is checked, so it also stops after
			// an error reply.
			onCloseFreashView();
			if (0 == status) {// 访问错误
				WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {// 获取数据成功
				PageBean pageBean = response.getPage();
				if (response.getData() != null) {
					List<CollectJobsListBean.CollectJobsBean> pageList = ((CollectJobsListBean) response
							.getData()).getList();
					// An empty first page clears the list; any other empty page changes nothing, and
					// the adapter is not created.
					if (pageList != null && pageList.size() > 0) {
						if (mList == null) {
							mList = new ArrayList<CollectJobsListBean.CollectJobsBean>();
						}
						// A first page replaces the list. Pages 1 and 2 with 20 and 5 rows give 25
						// rows; a later pull-to-refresh that returns 20 rows leaves 20.
						if (pageBean != null && pageBean.getPageNo() == 1)
							mList.clear();

						mList.addAll(pageList);

						bindRecyclerView(pageBean);

					} else if (mList != null && pageBean != null
							&& pageBean.getPageNo() == 1) {
						mList.clear();
						bindRecyclerView(pageBean);
						mAdapter.notifyDataSetChanged();
					}
				} else
					Toast.makeText(this, R.string.getjob_no_data,
							Toast.LENGTH_SHORT).show();

			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The paging state is handed to the base class first. The adapter is built only once, on the
	 * first reply that reaches here, and later replies reuse it.
	 */
	private void bindRecyclerView(PageBean pageBean) {
		setPageBean(pageBean);
		if (mAdapter == null) {
			mAdapter = new GetjobCollectAdapter(this, mList);
			onBindAdapter(mAdapter);
		}
		onFreashFootView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Closes the screen through the app's activity manager.
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

}
