/*
 * Shows the user's collected items that are for sale in a paged, pull-to-refresh list provided by
 * BaseRefreshFragment. Pull to refresh and load more both call httpCollectionsSellGoods with a
 * page number. That method sends a request with key 194 for collection type 1, and callBackSwitch
 * matches the key and merges the page into saveList. Tapping a row records its index and opens
 * SellGoodsDetails with the whole item. When the fragment resumes or is shown again, an operation
 * code left in the app-wide RecyclerViewOpBean is applied to the recorded row, where 0 removes it.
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
import com.calmenia.lubieducation.trade.adapter.CollectionsSellAdapter;
import com.calmenia.lubieducation.trade.bean.CollectBean;
import com.calmenia.lubieducation.trade.ui.MyCollections;
import com.calmenia.lubieducation.trade.ui.SellGoodsDetails;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CollectionsSellFragment extends BaseRefreshFragment {
	
	/**
	 * Sent as pageSize on every request, so each page asks for 20 items.
	 */
	private int pageSize = 20;
	private CollectionsSellAdapter mAdapter;
	/**
	 * Created on the first accepted reply and afterwards only cleared and refilled, so the list
	 * object given to the adapter never changes.
	 */
	private ArrayList<CollectBean.CollectList> saveList;
	/**
	 * Index of the row opened by the last click, or -1 when there is none. onResumeDo applies any
	 * returned operation to it and then resets it.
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
		// show and hide do not call onResume, so becoming visible runs the same pending-operation
		// check.
		if (!hidden) {
			onResumeDo();
		}
	}

	private void onResumeDo() {
		RecyclerViewOpBean rvOpBean = ThinkCooApp.getInstance()
				.getRvOpBean();
		try {
			String operate = (String) rvOpBean.getData();
			// For example, data "0" after opening row 2 removes row 2 once. A value that is not a
			// String, or not numeric, throws, and the catch drops it.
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
		// The page info is stored before binding, and the adapter is built and attached only on
		// the first call.
		setPageBean(pageBean);
		if (mAdapter == null) {
			mAdapter = new CollectionsSellAdapter (getActivity(), saveList);
			onBindAdapter(mAdapter);
		}
		onFreashFootView();
	}
	
	@Override
	public void onItemClickDeal(View item, final int position) { 
	    // Recorded before leaving, so an operation reported on return applies to this row.
	    modifyBeanIndex = position;
		CollectBean.CollectList thePaper = saveList.get(position);
		Bundle bundle = new Bundle();
		// The details screen receives the flag "1" under SellList and the full collected item
		// under Info, rather than separate ids.
		bundle.putSerializable("SellList", "1");
		bundle.putSerializable("Info", thePaper); 
		Tools.T_Intent.startActivity(getActivity(), SellGoodsDetails.class, bundle); 
	}
	
	@Override
	public void onPullToRefreshDeal(int nowpageNo) {
		httpCollectionsSellGoods(nowpageNo);
	}

	@Override
	public void onLoadMoreDeal(int nowpageNo) { 
		httpCollectionsSellGoods(nowpageNo);
	}
	
	// 0代表移除该条目
	private void onChangeListItem(int modifyBeanIndex, int operate) {
		// Any operation value other than 0 leaves the list unchanged.
		if (operate == 0) {
			onFreashViewForRemoved(modifyBeanIndex, 1);
		}
	}
	
	public void httpCollectionsSellGoods(int pageNowindex) {
		
		LinkedHashMap<String, String> postParams = new LinkedHashMap<String, String>(); 
		// mUserBean is read without a check, so a user bean must be present before a page is
		// requested.
		postParams.put("userId", ThinkCooApp.mUserBean.getUserId());
		postParams.put("typeId", "1");// 1代表收藏的是出售物品，2代表收藏的是求购物品
		postParams.put("pageNow", "" + pageNowindex); 
		postParams.put("pageSize", "" + pageSize);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "querycollection.json";
		TypeToken<BaseResponse<CollectBean>> typeToken = new TypeToken<BaseResponse<CollectBean>>() {
		};
		// 194 is the key callBackSwitch uses to recognise the reply to this request.
		RequestNetBean<CollectBean> requestBean = new RequestNetBean<CollectBean>(
				getActivity(), url, postParams, 194,
				false, 1, typeToken,
				MyCollections.class);
		ThinkCooApp.getInstance().get(requestBean);

	}
	
	@Override
	public void callBackSwitch(final BaseResponse<?> baseResponse) {
		int action = baseResponse.getKey();
		int state = baseResponse.getStatus();
		switch (action) {
		case 194:
			// Runs for every reply with this key, so the refresh state ends even when the status
			// is not 1.
			onCloseFreashView();
			if (state == 1) {
				PageBean pageBean = baseResponse.getPage();
				if (baseResponse.getData() != null) {
					CollectBean mybody = (CollectBean) baseResponse.getData();
					ArrayList<CollectBean.CollectList> totalList = (ArrayList<CollectBean.CollectList>) mybody.getList();	
					// Worked cases: a first page-1 reply that is empty while saveList is still
					// null is skipped and no adapter is built. An empty page 1 after earlier data
					// clears the list and rebinds. Page 3 with 5 items is appended.
					if ((totalList != null && totalList.size() > 0)
							|| (saveList != null && pageBean != null && pageBean.getPageNo() == 1)) {
						if (saveList == null) {
							saveList = new ArrayList<CollectBean.CollectList>();
						}
						// Page 1 replaces the list and later pages append to it. A null or empty
						// later page leaves the list and adapter as they were.
						if (pageBean != null && pageBean.getPageNo() == 1) {
							saveList.clear();
						}
						// totalList can be null here when the page-1 branch of the condition let
						// the reply through, so it is added only when present.
						if (totalList != null) {
							saveList.addAll(totalList);
						}
						bindRecyclerView(pageBean);
					}
				}
			}
			break;
		}
	}
	
}
