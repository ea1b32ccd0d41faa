/*
 * Shows the user's collected purchase requests in a paged, pull-to-refresh list provided by
 * BaseRefreshFragment. Pull to refresh and load more both call httpCollectionsBuyGoods with a page
 * number. That method sends a request with key 196 for collection type 2, and callBackSwitch
 * matches the key and merges the page into saveList. Tapping a row records its index and opens
 * AskToBuyDetails. When the fragment resumes or is shown again, an operation code left in the
 * app-wide RecyclerViewOpBean is applied to that recorded row, where 0 removes it.
 */
package com.calmenia.lubieducation.trade.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RecyclerViewOpBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseRefreshFragment;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.trade.adapter.CollectionsBuyAdapter;
import com.calmenia.lubieducation.trade.bean.CollectBean;
import com.calmenia.lubieducation.trade.ui.AskToBuyDetails;
import com.calmenia.lubieducation.trade.ui.MyCollections;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CollectionsBuyFragment extends BaseRefreshFragment {

	/**
	 * Sent as pageSize on every request, so each page asks for 20 items.
	 */
	private int pageSize = 20;
	private CollectionsBuyAdapter mAdapter;
	/**
	 * Created on the first accepted reply and afterwards only cleared and refilled, never
	 * replaced, so the list object handed to the adapter stays the same.
	 */
	private ArrayList<CollectBean.CollectList> saveList;
	/**
	 * Index of the row opened by the last click, or -1 when there is none. onResumeDo applies the
	 * returned operation to this index.
	 */
	private int modifyBeanIndex = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_goods, container,
				false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		initSwipeRefresh(view);

	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeDo();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A fragment toggled with show or hide does not get onResume, so becoming visible runs the
		// same check.
		if (!hidden) {
			onResumeDo();
		}
	}

	private void onResumeDo() {
		RecyclerViewOpBean rvOpBean = ThinkCooApp.getInstance().getRvOpBean();
		try {
			String operate = (String) rvOpBean.getData();
			// Only a non-empty String triggers work. For example, data "0" with modifyBeanIndex 3
			// removes row 3 once. A non-numeric value throws in parseInt, and the catch clears
			// both values, so the operation is dropped.
			if (!TextUtils.isEmpty(operate)) {
				onChangeListItem(modifyBeanIndex, Integer.parseInt(operate));
				// 用完重置
				modifyBeanIndex = -1;
				rvOpBean.setData(null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			modifyBeanIndex = -1;
			rvOpBean.setData(null);
		}
	}

	private void initSwipeRefresh(View view) {
		// 下拉控件
		LinearLayout lay = (LinearLayout) view
				.findViewById(R.id.ac_trade_collections_listlay);
		lay.addView(onSwiperefreshLay(false));

	}

	private void bindRecyclerView(PageBean pageBean) {
		// The page info is stored before binding. The adapter is created and attached only once,
		// and every call ends with onFreashFootView.
		setPageBean(pageBean);
		if (mAdapter == null) {
			mAdapter = new CollectionsBuyAdapter(getActivity(), saveList);
			onBindAdapter(mAdapter);
	}
		onFreashFootView();
}
	
	@Override
	public void onItemClickDeal(View item, final int position) {
		// Recorded before leaving, so an operation reported on return can be matched to this row.
		modifyBeanIndex = position;
		CollectBean.CollectList thePaper = saveList.get(position);
		Bundle bundle = new Bundle();
		// The collected item's commodityId is sent under the key buyId, together with the owner's
		// userId.
		bundle.putString("buyId", thePaper.getCommodityId());
		bundle.putString("userId", thePaper.getUserId());
		Tools.T_Intent.startActivity(getActivity(), AskToBuyDetails.class,
				bundle); 
	}
	
	@Override
	public void onPullToRefreshDeal(int nowpageNo) {
		httpCollectionsBuyGoods(nowpageNo);
	}

	@Override
	public void onLoadMoreDeal(int nowpageNo) {
		httpCollectionsBuyGoods(nowpageNo);
	}
	

	// 0代表移除该条目
	private void onChangeListItem(int modifyBeanIndex, int operate) {
		if (operate == 0) {
			// Any operation value other than 0 leaves the list unchanged.
			onFreashViewForRemoved(modifyBeanIndex, 1);
		} 
	}
	
	public void httpCollectionsBuyGoods(int pageNowindex) {

		LinkedHashMap<String, String> postParams = new LinkedHashMap<String, String>();
		// mUserBean is read without a check, so a user bean must be present before any page is
		// requested.
		postParams.put("userId", ThinkCooApp.mUserBean.getUserId());
		postParams.put("typeId", "2");// 1代表收藏的是出售物品，2代表收藏的是求购物品
		postParams.put("pageNow", "" + pageNowindex);
		postParams.put("pageSize", "" + pageSize);
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.TRADE_PREFIX) + "querycollection.json";
		TypeToken<BaseResponse<CollectBean>> typeToken = new TypeToken<BaseResponse<CollectBean>>() {
		};
		// 196 is the key that callBackSwitch switches on to recognise the reply to this request.
		RequestNetBean<CollectBean> requestBean = new RequestNetBean<CollectBean>(
				getActivity(), url, postParams,
				196, false,
				1, typeToken, MyCollections.class);
		ThinkCooApp.getInstance().get(requestBean);
	}

	@Override
	public void callBackSwitch(final BaseResponse<?> baseResponse) {
		int action = baseResponse.getKey();
		int state = baseResponse.getStatus();
		switch (action) {
		case 196:
			// Runs for every reply with this key, so the refresh state ends even when the status
			// is not 1.
			onCloseFreashView();
			if (state == 1) {
				PageBean pageBean = baseResponse.getPage();
				if (baseResponse.getData() != null) {
					CollectBean productInfo = (CollectBean) baseResponse.getData();
					// The list is cast to ArrayList, so the parsed response must hold that list
					// type.
					ArrayList<CollectBean.CollectList> dataList = (ArrayList<CollectBean.CollectList>) productInfo.getList();
					// Worked cases: page 2 with 0 items is skipped, page 1 with 0 items passes and
					// empties the list, and page 3 with 5 items is appended.
					if (dataList != null && (dataList.size() > 0
							|| (pageBean != null && pageBean.getPageNo() == 1))) {
						if (saveList == null) {
							saveList = new ArrayList<CollectBean.CollectList>();
						}
						// Page 1 (pull to refresh) replaces the list, and later pages append to
						// it. A null list, or an empty page after page 1, leaves the list and
						// adapter untouched.
						if (pageBean != null && pageBean.getPageNo() == 1) {
							saveList.clear();
						}
						saveList.addAll(dataList);
						bindRecyclerView(pageBean);
					}
				}
			}
			break;
		}
	}
}
