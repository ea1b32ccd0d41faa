/*
 * Shows a list of comment strings, one row per entry, decoding each with
 * UnicodeUtil.unicode2String before placing it in the row's content TextView. Rows are inflated
 * from item_comment once and their child views are cached in a ViewHolder kept as the view's tag,
 * so recycled rows skip the findViewById lookups.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.UnicodeUtil;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Keeps the caller's list by reference, so later changes to it show after the list view
	 * refreshes; getCount and getView read it directly, so a null list throws on first use.
	 */
	public CommentAdapter(ArrayList<String> mList) {
		this.mList = mList;
	}

	private Context mContext;

	private LayoutInflater inflater = null;


	private ArrayList<String> mList;

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(BaseApplication.getContext(),
					R.layout.item_comment, null);
			mHolder = new ViewHolder();
			mHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_all_comment_icon);
			mHolder.tvUser = (TextView) convertView
					.findViewById(R.id.tv_all_comment_user);
			mHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_all_comment_time);
			mHolder.tvComment = (TextView) convertView
					.findViewById(R.id.tv_all_comment_content);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Each entry is decoded on every bind, including for recycled rows.
		String unicode = UnicodeUtil.unicode2String(mList.get(position));
		mHolder.tvComment.setText(unicode);
		return convertView;
	}

	static class ViewHolder {
		ImageView ivIcon;
		TextView tvUser;
		TextView tvTime;
		TextView tvComment;

	}
}
