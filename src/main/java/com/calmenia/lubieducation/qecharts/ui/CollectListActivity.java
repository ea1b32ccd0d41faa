/*
 * Shows the user's collection list with pull-to-refresh and load-more paging. onCreate registers
 * this activity as the app's network callback target, builds the title bar and the swipe-refresh
 * list, then requests page 1. The base class's refresh and load-more hooks call httpGetCollectList
 * with a page number, and callBackSwitch merges the returned page into mlist, which the adapter
 * shares. Tapping a row opens the detail screen for a result; if it comes back with "deleted" set,
 * page 1 is fetched again.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseRefreshActiviy;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.callback.CallBackInter;
import com.calmenia.lubieducation.qecharts.adapter.CollectListAdapter;
import com.calmenia.lubieducation.qecharts.bean.CollentInforBean;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 收藏列表页面
 * 
 */
public class CollectListActivity extends BaseRefreshActiviy implements
		CallBackInter, View.OnClickListener {

	private ImageView img_back;
	private TextView tv_titleName, tv_titleComplete;
	private LinearLayout ac_image_share, ac_image_del, ac_lay_share_dele;
	private DB sqlitDb;
	private int currrentPosition;
	/**
	 * Set from the "deleted" extra returned by the detail screen; true triggers a reload of page
	 * 1.
	 */
	private boolean isAutoRefresh;// listview条目自动刷新
	private boolean isShowHeadPortrait = true;
	// 上下拉分页的 data
	private List<CollentInforBean> mlist;

	// 每一page 的总数
	private int mPageCount = 10;
	// 收藏数据的 adapter
	private CollectListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_collect_list);
		initStatusBar(R.color.transparent);
		// Set as the app-wide callback target before the first request; onActivityResult sets it
		// again before reloading.
		ThinkCooApp.getInstance().setCallBackInter(this);
		initview();
		initSwipeRefresh();
		// 请求收藏的列表数据
		httpGetCollectList(1);

	}

	@Override
	public void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}

	/**
	 * 进入收藏夹详情
	 */
	@Override
	public void onItemClickDeal(View v, int position) {
		goToCollectInfor(position);

	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMoreDeal(int page_currennum) {
		httpGetCollectList(page_currennum);

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullToRefreshDeal(int page_currennum) {
		httpGetCollectList(page_currennum);
		
	}

	/**
	 * 获取收藏夹列表
	 * 
	 * @param page_currennum
	 */
	private void httpGetCollectList(int page_currennum) {
		// LinkedHashMap keeps the parameters in insertion order; for page 2 the request carries
		// pageNow "2" and pageSize "10".
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("pageNow", page_currennum + "");
		map.put("pageSize", mPageCount + "");
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.QECHART_PREFIX)
				+ "collectionlist.json";
		// The anonymous TypeToken subclass keeps the full generic type so Gson can parse the data
		// field into a List of CollentInforBean.
		TypeToken<BaseResponse<List<CollentInforBean>>> typeToken = new TypeToken<BaseResponse<List<CollentInforBean>>>() {
		};
		// Key 3 is the value callBackSwitch matches to recognise this list response; the other
		// constructor arguments are passed through as they stand.
		RequestNetBean<List<CollentInforBean>> mHttpBean = new RequestNetBean<List<CollentInforBean>>(
				CollectListActivity.this, url, map, 3, false, 1, typeToken,
				CollectListActivity.class);
		ThinkCooApp.getInstance().get(mHttpBean);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		super.callBackSwitch(baseResponse);
		int mCaseCode = baseResponse.getKey();
		int status = baseResponse.getStatus();

		switch (mCaseCode) {

		case 3:
			// 移除 上下拉刷新的 view
			onCloseFreashView();
			if (status == 1) {
				PageBean mPageBean = baseResponse.getPage();
				List<CollentInforBean> mDatabeans = (List<CollentInforBean>) baseResponse
						.getData();
				// An empty or null later page leaves the list and footer as they were; an empty
				// page 1 empties the list.
				if (mDatabeans != null && mDatabeans.size() > 0) {
					if (mlist == null) {
						mlist = new ArrayList<CollentInforBean>();
					}

					// Page 1 replaces rather than appends: after pages 1 and 2 (20 rows), a
					// pull-to-refresh returning 10 rows leaves mlist with 10.
					if (mPageBean != null && mPageBean.getPageNo() == 1) {
						mlist.clear();
					}
					mlist.addAll(mDatabeans);
					setPageBean(mPageBean);
					// The adapter is built and bound only once; later responses only change mlist.
					if (adapter == null) {
						adapter = new CollectListAdapter(mContext, mlist);
						// 绑定 adapter
						onBindAdapter(adapter);
					}

					onFreashFootView();
				} else if (mlist != null && mPageBean != null && mPageBean.getPageNo() == 1) {
					mlist.clear();
					setPageBean(mPageBean);
					onFreashAllView();
				}
			} else {
				// 请求失败了
				Toast.makeText(mContext, getResources().getString(R.string.qechart_collectlist_sjhqsb),
						0).show();
			}

			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:

			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void progress(ResponseEntity r, int case_code) {

		super.progress(r, case_code);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one goToCollectInfor starts the detail screen with; only result
		// code 2 carries the "deleted" flag read here.
		if(requestCode==1&&resultCode==2){
			isAutoRefresh = data.getBooleanExtra("deleted",false);  // true 自动刷新页面
			if (isAutoRefresh) {
				ThinkCooApp.getInstance().setCallBackInter(this);
				// Page 1 clears mlist in callBackSwitch, so a removed item disappears from the
				// list.
				httpGetCollectList(1);
			}
		}


	}

	/**
	 * 添加加载的view
	 */
	private void initSwipeRefresh() {
		LinearLayout liners = (LinearLayout) findViewById(R.id.ac_index_collect_linear);
		// 第一个参数 表示 是否 自动 刷新 listview
		liners.addView(onSwiperefreshLay(false));
	}

	/**
	 * 进入 收藏详情
	 * 
	 * @param position
	 */
	private void goToCollectInfor(int position) {
		// position indexes mlist directly, so it must be within the rows already loaded.
		currrentPosition = position;
		CollentInforBean collentInforBean = mlist.get(position);
		Bundle bundle = new Bundle();
		// The bean goes to CollectDetails as a Serializable under "collentbean"; request code 1
		// ties its result back to onActivityResult.
		bundle.putSerializable("collentbean", collentInforBean);
		Tools.T_Intent.startActivityForResult(this, CollectDetails.class,
				bundle, 1);
	}

	private void initview() {

		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName.setText(getResources().getString(R.string.qechart_collectlist_sc));
		tv_titleComplete.setOnClickListener(this);
		img_back.setOnClickListener(this);

	}

}
