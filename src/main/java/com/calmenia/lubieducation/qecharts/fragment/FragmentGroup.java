/*
 * Shows a paged, pull-to-refresh list of groups the server suggests to the current user, and sends
 * taps and search results on to other screens. Each time the fragment resumes or is shown again,
 * httpMayLikeGroup asks for page 1. Pull-to-refresh and load-more ask for the page number the base
 * class passes in. The reply comes back through callBackSwitch under key 49, where each page is
 * merged into the shared groupList, the adapter is bound on the first data, and the title is shown
 * or hidden. itemOperation reads the same groupList by position, so the tapped row must already be
 * in that list.
 */
package com.calmenia.lubieducation.qecharts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.SearchGroup;
import com.calmenia.lubieducation.base.ui.BaseRefreshFragment;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.qecharts.adapter.GroupList;
import com.calmenia.lubieducation.qecharts.ui.FindingGroups;
import com.calmenia.lubieducation.qecharts.ui.SelectGroupAndUser;
import com.calmenia.lubieducation.qecharts.ui.SendVerifyActivity;
import com.calmenia.lubieducation.qecharts.ui.StrangerGroupInfo;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FragmentGroup extends BaseRefreshFragment {

	private TextView title;
	private GroupList mAdapter;
	/**
	 * Holds the rows of every page loaded so far. It stays null until the first non-empty page
	 * arrives, and itemOperation indexes into it by adapter position.
	 */
	private ArrayList<SearchGroup> groupList;
	/**
	 * Number of rows asked for in each request, sent as the pageSize parameter.
	 */
	private int pageSize = 20;

	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ac_may_interested_group, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 whenever the fragment becomes visible, so the page-1 reply replaces
		// the list rather than extending it.
		onResumeDo();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden)
			onResumeDo();
	}

	private void onResumeDo() {
		httpMayLikeGroup(1);
	}

	/**
	 * 初始化控件
	 * @param view
	 */
	public void initView(View view) {
		title = (TextView) view.findViewById(R.id.ac_interested_group_textview);
		title.setText("可能感兴趣的圈子");
		initSwipeRefresh(view);
	}

	 /**
	  * Registers the item callbacks, then adds the swipe-refresh layout built by the base class
	  * into the list container.
	  */
	 private void initSwipeRefresh(View view) {
		 LinearLayout lay = (LinearLayout) view .findViewById(R.id.ac_qecharts_group_listlay);
		 onSetItemListener(false);
		 lay.addView(onSwiperefreshLay(false));
	 }

	/**
	 * The adapter is created and bound only once. Later calls just store the new page bean and
	 * refresh the footer view.
	 */
	private void bindRecyclerView(PageBean page) {
		setPageBean(page);
		if (mAdapter == null) {
			mAdapter = new GroupList(getActivity(), groupList);
			onBindAdapter(mAdapter);
		}
		onFreashFootView();
	}

	public void onPullToRefreshDeal(int pageNo) {
		httpMayLikeGroup(pageNo);
	}

	public void onLoadMoreDeal(int pageNo) {
		httpMayLikeGroup(pageNo);
	}


	/**
	 * Hides the title when there is nothing to list, including when no page has loaded yet and the
	 * list is still null.
	 */
	private void refreshTitle(List<SearchGroup> gruopList) {
		if (gruopList != null && gruopList.size() != 0) {
			title.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the search request with an empty groupValue and groupType 1. Key 49 tags the request
	 * so callBackSwitch can pick out its reply.
	 */
	private void httpMayLikeGroup(int pageNo) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("groupValue", "");
		map.put("groupType", "1");
		map.put("pageNow", "" + pageNo);
		map.put("pageSize", "" + pageSize);
		String queryUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "searchgroup.json";
		TypeToken<BaseResponse<ArrayList<SearchGroup>>> typeToken = new TypeToken<BaseResponse<ArrayList<SearchGroup>>>() {};
		RequestNetBean bean = new RequestNetBean(getActivity(), queryUrl, map, 49, false, 1, typeToken,SelectGroupAndUser.class);
		ThinkCooApp.getInstance().get(bean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case 49:
			// The refresh spinner is closed before the status check, so it stops on failures as
			// well as on successes.
			onCloseFreashView();
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				PageBean page = response.getPage();
				if (response.getData() != null) {
					List<SearchGroup> gruopList = (ArrayList<SearchGroup>) response.getData();
					if (gruopList != null && gruopList.size() > 0) {
						if (groupList == null) {
							groupList = new ArrayList<SearchGroup>();
						}
						// A page-1 reply clears the old rows first. For example, with 20 rows
						// loaded, page 2 adds 5 for a total of 25, but a refresh that returns page
						// 1 resets the list to that page's rows. A null page bean only appends.
						if (page != null && page.getPageNo() == 1) {
							groupList.clear();
						}
						groupList.addAll(gruopList);
						bindRecyclerView(page);
					}
				}
				// Runs even when the reply holds no rows, so the title follows whatever the list
				// already contains.
				refreshTitle(groupList);
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		// Key 50 carries group search results. Exactly one match opens that group's info page.
		// Otherwise the list, its page bean and the current search text from SelectGroupAndUser go
		// to the results screen.
		case 50:
			if (1 == status) {
				if (response.getData() != null) {
					List<SearchGroup> gruopList = (ArrayList<SearchGroup>) response.getData();
					Bundle bundle = new Bundle();
					if (gruopList.size() == 1) {
						bundle.putSerializable("stranger_Info", gruopList.get(0));
						Tools.T_Intent.startActivity(getActivity(),StrangerGroupInfo.class, bundle);
					} else {
						PageBean page = response.getPage();
						bundle.putSerializable("groupList",(Serializable) gruopList);
						bundle.putSerializable("pageBean", page);
						bundle.putString("realName", SelectGroupAndUser.searchContent);
						Tools.T_Intent.startActivity(getActivity(),FindingGroups.class, bundle);
					}
				} else {
					WidgetTools.WT_Toast.showToast(getActivity(),getResources().getString(R.string.qechart_accusr_select_not_seach_result), Toast.LENGTH_SHORT);
				}
			}
			break;
		}
	}

	/**
	 * Type 1 opens the stranger group's info page with the whole row. Type 2 opens the
	 * join-request screen with only the group id and a FLAGALL value naming the source page. Any
	 * other type does nothing.
	 */
	public void itemOperation(int type, View view, int position, Object object) {
		SearchGroup searchGroup = groupList.get(position);
		Bundle bundle = new Bundle();
		if (type == 1) {
			//进入到陌生圈子信息
			bundle.putSerializable("stranger_Info", searchGroup);
			Tools.T_Intent.startActivity(getActivity(),StrangerGroupInfo.class, bundle);
		} else if (type == 2) {
			//进入发送申请界面
			bundle.putString("groupsId", searchGroup.getGroupId().toString());
			bundle.putString("FLAGALL", "StrangerGroupInfo");
			Tools.T_Intent.startActivity(getActivity(),SendVerifyActivity.class, bundle);
		}
	}

}
