/*
 * Feeds an expandable list with one group per diary month and one child per diary entry in that
 * month. Each DiaryYueInfo holds parallel lists (titles, days, image links, video links, diary
 * ids) that are read at the same child index, and the title list alone decides the child count.
 * Group rows show the month with a check mark while expanded. Child rows show the day, title and a
 * type icon, and a tap opens the video player or the image dialog. updateLayoutParams also resizes
 * the list view itself so that its height follows the entry count.
 */
package com.calmenia.lubieducation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adv.DialogActivity;
import com.calmenia.lubieducation.bean.DiaryYueInfo;
import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;
import com.calmenia.lubieducation.utils.ViewUtil;

import java.util.ArrayList;

/**
 * 日历 月：一个月份为一组，组内每条为当月的一篇日记
 */
public class DiaryDetailAdapter extends BaseExpandableListAdapter {

	private Activity mActivity;
	private Context mContext;
	private ArrayList<DiaryYueInfo> mChilds;
	private ExpandableListView mListView;

	public DiaryDetailAdapter(Activity activity, Context context, ArrayList<DiaryYueInfo> childs,
			ExpandableListView listView, DiaryNianAdapter nianAdapter) {
		mActivity = activity;
		mContext = context;
		mChilds = childs;
		mListView = listView;
	}

	/**
	 * Swaps the list only; nothing is redrawn until notifyDataSetChanged runs, as it does inside
	 * updateLayoutParams.
	 */
	public void setmChilds(ArrayList<DiaryYueInfo> childs) {
		mChilds = childs;
	}

	/**
	 * 按当月日记条数重新设置月份列表的高度并刷新
	 */
	public void updateLayoutParams() {
		// Only the first group's entry count is used, so the list must hold at least one month
		// with a non-null title list. The height is riji_detail_layout_height times (entries + 1)
		// minus riji_nian_item_height; e.g. 3 entries, 60px and 40px give 60 * 4 - 40 = 200px.
		int size = mChilds.get(0).getDetailTitle().size() + 1;
		int height = (int) (mContext.getResources().getDimension(R.dimen.riji_detail_layout_height) * size
				- mContext.getResources().getDimension(R.dimen.riji_nian_item_height));
		mListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		notifyDataSetChanged();
	}

	/**
	 * 月份收起后刷新展开标记
	 */
	public void updateZK() {
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// A null list shows as no groups rather than failing.
		return mChilds == null ? 0 : mChilds.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<String> titles = mChilds.get(groupPosition).getDetailTitle();
		// A month without titles expands to nothing; the other parallel lists play no part in the
		// count.
		return titles == null ? 0 : titles.size();
	}

	@Override
	public DiaryYueInfo getGroup(int groupPosition) {
		return mChilds.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return mChilds.get(groupPosition).getDetailTitle().get(childPosition);
	}

	/**
	 * Ids are just positions, which is why hasStableIds reports false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.riji_yue_item, null);
		}
		DiaryYueInfo yue = mChilds.get(groupPosition);
		((TextView) convertView.findViewById(R.id.riji_yue)).setText(yue.getYue() + "月");
		// INVISIBLE rather than GONE keeps the mark's space reserved in both states.
		convertView.findViewById(R.id.riji_yue_iv_select).setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
		// DiaryNianAdapter读取"年,月"来请求该月的日记
		convertView.setTag(R.id.riji_position, yue.getYueN() + "," + yue.getYue());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.riji_detail_item, null);
		}
		final DiaryYueInfo yue = mChilds.get(groupPosition);
		// detailTime must have at least as many items as detailTitle. imageList and videoList may
		// be null, which counts as no image or no video for every entry.
		final String title = yue.getDetailTitle().get(childPosition);
		final String time = yue.getDetailTime().get(childPosition);
		final String imageUrl = yue.getImageList() == null ? null : yue.getImageList().get(childPosition);
		final String videoUrl = yue.getVideoList() == null ? null : yue.getVideoList().get(childPosition);
		((TextView) convertView.findViewById(R.id.riji_detail_time)).setText(time + "日");
		((TextView) convertView.findViewById(R.id.riji_detail_title)).setText(title);
		ImageView type = (ImageView) convertView.findViewById(R.id.riji_detail_type);
		// Video outranks image, so an entry with both shows the video icon and opens the player.
		if (!TextUtils.isEmpty(videoUrl)) {
			type.setImageResource(R.drawable.riji_viedo_1);
		} else if (!TextUtils.isEmpty(imageUrl)) {
			type.setImageResource(R.drawable.riji_camera);
		} else {
			type.setImageResource(R.drawable.riji_text);
		}
		// A new listener is set on every bind, so a recycled row always acts on the entry it
		// currently shows. Entries with neither a video nor an image do nothing on tap.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(videoUrl)) {
					MediaModel media = new MediaModel();
					media.setId(yue.getDiaryIdList().get(childPosition));
					media.setTitle(title);
					media.setUrl(videoUrl);
					ViewUtil.startVideoActivity(mActivity, media);
				} else if (!TextUtils.isEmpty(imageUrl)) {
					Intent intent = new Intent(mActivity, DialogActivity.class);
					intent.putExtra("imageUriList", imageUrl);
					// The parts are joined without zero padding, so month 5 and day 3 end in -5-3.
					intent.putExtra("time", yue.getYueN() + "-" + yue.getYue() + "-" + time);
					intent.putExtra("title", title);
					mActivity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
