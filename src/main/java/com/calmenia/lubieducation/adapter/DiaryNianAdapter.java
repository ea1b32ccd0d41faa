/*
 * Drives an outer expandable list whose groups are DiaryNianInfo entries; each child row is a
 * freshly built nested ExpandableListView holding one DiaryYueInfo through a DiaryDetailAdapter. A
 * click on a nested group stores the two values read from that row's riji_position tag in mYear
 * and mMonth. ExpandableListView calls the group click listener before it expands, so the expand
 * that follows can use them. Expanding resizes the nested list to fit its detail titles and
 * requests that month's articles over HTTP. The response is parsed with Gson, rebuilt into
 * DiaryYueInfo objects and handed back to the nested adapter, while collapsing restores the fixed
 * nested height.
 */
package com.calmenia.lubieducation.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.DiaryInfo;
import com.calmenia.lubieducation.bean.DiaryNianInfo;
import com.calmenia.lubieducation.bean.DiaryYueInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

/**
 * 日历 年
 *
 */
public class DiaryNianAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private ArrayList<DiaryNianInfo> mParents;
	private OnChildTreeViewClickListener mTreeViewClickListener;
	/**
	 * One-shot flag: when true, the first child row auto-expands its nested group, after which
	 * openYueItemListView clears it.
	 */
	private boolean isShowFirstItem;
	private Activity mActivity;
	/**
	 * Set by the nested group click listener and read by clickMonthRefreshItem, which skips the
	 * request while either is null.
	 */
	private String mYear;
	private String mMonth;
	private ArrayList<DiaryYueInfo> mMonthData;
	/**
	 * Nested group that other rows reopen after 50 ms; nothing happens while it is 0.
	 */
	private int mCurGroupPosition;

	public ArrayList<DiaryNianInfo> getParents() {
		return mParents;
	}

	public DiaryNianAdapter(Activity activity, Context context,
			ArrayList<DiaryNianInfo> mParentList, boolean isShowFirstItem) {
		mContext = context;
		mParents = mParentList;
		this.isShowFirstItem = isShowFirstItem;
		this.mActivity = activity;
	}

	@Override
	public DiaryYueInfo getChild(int groupPosition, int childPosition) {
		return mParents.get(groupPosition).getChilds().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Returns 0 rather than failing when the parent list is null or empty, or when the group has
	 * no child list.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (mParents == null || mParents.size() == 0) {
			return 0;
		}
		return mParents.get(groupPosition).getChilds() != null ? mParents.get(
				groupPosition).getChilds().size() : 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored: each call builds a new nested list and a new adapter for it.
		final ExpandableListView eListView = getYueExpandableListView();

		final ArrayList<DiaryYueInfo> childs = new ArrayList<DiaryYueInfo>();
		DiaryYueInfo diaryYueInfo = getChild(groupPosition, childPosition);
		// Copies the group's nian value into the child, because the nested adapter only sees this
		// one DiaryYueInfo; this changes the shared model object.
		diaryYueInfo.setYueN(mParents.get(groupPosition).getNian());
		childs.add(diaryYueInfo);
		final DiaryDetailAdapter childAdapter = new DiaryDetailAdapter(
				mActivity, mContext, childs, eListView,DiaryNianAdapter.this);
		eListView.setAdapter(childAdapter);

	
		// Reports the outer group and child positions plus the nested child position; returning
		// false lets the nested list continue its default click handling.
		eListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition2, int childPosition2, long id) {
				if (mTreeViewClickListener != null) {
					mTreeViewClickListener.onClickPosition(groupPosition,
							childPosition, childPosition2);
				}
				return false;
			}
		});

		/** 二级月份点击刷新数据 */
		eListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// The tag is a comma-separated string: a tag "x,y" sets mYear to x and mMonth to
				// y. A tag without a comma throws ArrayIndexOutOfBoundsException, and a missing
				// tag throws NullPointerException.
				String[] temptag = ((String) v.getTag(R.id.riji_position))
						.split(",");
				mYear = temptag[0];
				mMonth = temptag[1];
				return false;
			}
		});
		
		/**展开月份 */
		eListView.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Height is (detail title count + 1) times riji_detail_layout_height minus
				// riji_nian_item_height. With 3 titles and dimensions of 100 and 80 pixels, that
				// is 4 × 100 − 80 = 320.
				int size = 0;
				if (mMonthData != null) {
					size = mMonthData.get(groupPosition).getDetailTitle().size();
				} else {
					size = childs.get(groupPosition).getDetailTitle()
							.size();
				}
				size += 1;
				int height = (int) ((mContext.getResources()
						.getDimension(R.dimen.riji_detail_layout_height) * size) - mContext
						.getResources().getDimension(R.dimen.riji_nian_item_height));
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						height);
				eListView.setLayoutParams(lp);
				// The nested list holds a single group, so groupPosition is 0 here and
				// getChildAt(0) is that group's row, whose select icon is shown.
				eListView.getChildAt(groupPosition)
						.findViewById(R.id.riji_yue_iv_select)
						.setVisibility(View.VISIBLE);
				// Fetches the clicked month's data; this does nothing unless a group click has
				// already set mYear and mMonth.
				clickMonthRefreshItem(childAdapter, eListView);
			}
		});

		/*** 关闭月份 */
		eListView.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				// Resets to the same fixed height getYueExpandableListView starts with, hides the
				// select icon and tells the nested adapter through updateZK.
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						(int) mContext.getResources().getDimension(
								R.dimen.riji_yue_list_height));
				eListView.setLayoutParams(lp);
				eListView.getChildAt(groupPosition)
						.findViewById(R.id.riji_yue_iv_select)
						.setVisibility(View.INVISIBLE);
				childAdapter.updateZK();
			}
		});

		// Passes childPosition for both parameters, so auto-expansion depends only on this row's
		// child index.
		openYueItemListView(childPosition, childPosition, eListView);

		return eListView;
	}

	private void openYueItemListView(final int groupPosition,
			final int childPosition, final ExpandableListView mExpandableListView) {
		// Only the row at child index 0 expands its nested group, and only while isShowFirstItem
		// is set, so this happens once. postDelayed runs the expansion 50 ms later on the main
		// thread, after getChildView has returned the list to the outer view.
		if (groupPosition == 0 && childPosition == 0 && isShowFirstItem) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mExpandableListView.expandGroup(childPosition);
					isShowFirstItem = false;
				}
			}, 50);
		} else {
			// Other rows reopen mCurGroupPosition after the same delay, but only when it is
			// nonzero.
			if (mCurGroupPosition != 0) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mExpandableListView.expandGroup(mCurGroupPosition);
					}
				}, 50);
			}
		}
	}

	public ExpandableListView getYueExpandableListView() {
		// Each call returns a new list sized to riji_yue_list_height, with a transparent selector
		// and cache hint and with no scroll bar, dividers or group indicator, so only the
		// adapter's own views draw.
		ExpandableListView mExpandableListView = new ExpandableListView(
				mContext);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) mContext.getResources().getDimension(
						R.dimen.riji_yue_list_height));
		mExpandableListView.setLayoutParams(lp);

		mExpandableListView.setSelector(R.color.m00000000);
		mExpandableListView.setCacheColorHint(R.color.m00000000);
		mExpandableListView.setVerticalScrollBarEnabled(false);
		mExpandableListView.setDividerHeight(0);
		mExpandableListView.setChildDivider(null);
		mExpandableListView.setGroupIndicator(null);
		return mExpandableListView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mParents.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mParents != null ? mParents.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	private void clickMonthRefreshItem(final DiaryDetailAdapter childAdapter,
			final ExpandableListView eListView) {
		// Without both values from a nested group click there is nothing to request, so the
		// expansion only resizes the list.
		if (mYear == null || mMonth == null) {
			return;
		}
		// The query carries year, month and the childId that SharePreferenceUtils.getNowBabyId
		// returns for the current activity.
		String url = "http://203.0.113.10:8080/lbjy-project/contentYearMonthAcrticle.action?year="
				+ mYear
				+ "&month="
				+ mMonth
				+ "&childId="
				+ SharePreferenceUtils.getNowBabyId(mActivity);
		CLLog.iz("点击年份--------url==" + url);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0); // 缓存过期时间为0，每次都从服务器获取最新的
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Passes the raw JSON body on to be parsed and applied to the same nested adapter
				// and list that were expanded.
				resolvingData(responseInfo.result, childAdapter, eListView);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failures only show a toast; the nested adapter keeps its previous data.
				Toast.makeText(BaseApplication.getContext(),
						R.string.system_network_error, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	private void resolvingData(String result,
			DiaryDetailAdapter childAdapter, ExpandableListView eListView) {
		Gson gson = new Gson();
		CLLog.iz("日记月份返回 ==" + result);
		// Gson maps the JSON onto DiaryInfo; a malformed body throws JsonSyntaxException here,
		// inside the success callback.
		DiaryInfo diaryData = gson.fromJson(result, DiaryInfo.class);
		ArrayList<DiaryYueInfo> monthData = loadData(diaryData);
		// Replaces the nested adapter's data before asking it to recompute its layout, so the new
		// sizes come from the fetched month.
		childAdapter.setmChilds(monthData);
		childAdapter.updateLayoutParams();
	}

	private ArrayList<DiaryYueInfo> loadData(DiaryInfo diaryData) {
		ArrayList<DiaryNianInfo> mParentList = new ArrayList<DiaryNianInfo>();

		// Builds every year with all its months, but only the first month of the first year is
		// returned. An empty years list, or an empty month list for the first year, makes the
		// get(0) calls below throw IndexOutOfBoundsException.
		for (int i = 0; i < diaryData.AcrticleDto.years.size(); i++) {
			DiaryNianInfo parent = new DiaryNianInfo();
			DiaryInfo.Years data = diaryData.AcrticleDto.years.get(i);
			String nianStr = data.year;
			parent.setNian(nianStr);

			ArrayList<DiaryYueInfo> childs = new ArrayList<DiaryYueInfo>();
			for (int j = 0; j < data.monthAcrticle.size(); j++) {
				DiaryInfo.MonthAcrticle monthInfo = data.monthAcrticle.get(j);
				String yueStr = monthInfo.month;
				DiaryYueInfo child = new DiaryYueInfo();
				String monthStr = null;
				// Pads one-character months with a leading zero, so "3" becomes "03" while "11" is
				// kept as is.
				if (yueStr.length() == 1) {
					monthStr = "0" + yueStr;
					child.setYue(monthStr);
				} else {
					child.setYue(yueStr);
				}
				// Six parallel lists filled in article order, so index k in each one refers to the
				// same article.
				ArrayList<String> detailTitle = new ArrayList<String>();
				ArrayList<String> detailTime = new ArrayList<String>();
				ArrayList<String> detailType = new ArrayList<String>();
				ArrayList<String> videoUrlList = new ArrayList<String>();
				ArrayList<String> imageUrlList = new ArrayList<String>();
				ArrayList<String> diaryIdList = new ArrayList<String>();
				for (int k = 0; k < monthInfo.acrticles.size(); k++) {
					String str = monthInfo.acrticles.get(k).content;
					String typeCode = monthInfo.acrticles.get(k).typeCode;
					String videoUrl  = monthInfo.acrticles.get(k).videoUrl;
					String imageUrl  = monthInfo.acrticles.get(k).imageUrl;
					String id = monthInfo.acrticles.get(k).id;

					// Only the content is decoded; day, type code, media URLs and id are stored as
					// received.
					detailTitle.add(UnicodeUtil.unicode2String(str));
					detailTime.add(monthInfo.acrticles.get(k).day);
					detailType.add(typeCode);
					videoUrlList.add(videoUrl);
					imageUrlList.add(imageUrl);
					diaryIdList.add(id);
				}
				child.setDetailTitle(detailTitle);
				child.setDetailTime(detailTime);
				child.setDetailType(detailType);
				child.setImageList(imageUrlList);
				child.setVideoList(videoUrlList);
				child.setDiaryIdList(diaryIdList);

				childs.add(child);
			}
			parent.setChilds(childs);
			mParentList.add(parent);
		}
		// Returned as a one-element list, matching the single-month list the nested adapter is
		// built with in getChildView, with nian set the same way.
		ArrayList<DiaryYueInfo> childs = new ArrayList<DiaryYueInfo>();
		DiaryYueInfo diaryYueInfo = mParentList.get(0).getChilds().get(0);
		diaryYueInfo.setYueN(mParentList.get(0).getNian());
		childs.add(diaryYueInfo);
		return childs;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Unlike child rows, group rows reuse convertView through a GroupHolder tag.
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.riji_nian_item, null);
			holder = new GroupHolder();
			holder.nian = ((TextView) convertView.findViewById(R.id.riji_nian));
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.nian.setText(mParents.get(groupPosition).getNian());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		CLLog.iz("isChildSelectable groupPosition=" + groupPosition
				+ " childPosition=" + childPosition);
		// Outer children are never selectable; clicks inside the nested lists go to their own
		// listeners.
		return false;
	}

	class GroupHolder {
		TextView nian;
	}

	public void setOnChildTreeViewClickListener(
			OnChildTreeViewClickListener eListener) {
		mTreeViewClickListener = eListener;
	}

	/**
	 * Receives the outer group position, the outer child position and the child position within
	 * the nested list.
	 */
	public interface OnChildTreeViewClickListener {
		public void onClickPosition(int groupPosition, int childPosition,
				int childIndex);
	}

	/**
	 * Re-arms auto-expansion of the first child row's nested group for the next time that row is
	 * built.
	 */
	public void setShowFirstItem(boolean isShowFirstItem) {
		this.isShowFirstItem = isShowFirstItem;
	}
}
