/*
 * Shows a list of state entries, each a map read by the keys "StrTime" and "StrContent", as a date
 * line above a text line. getView reuses rows through a HolderView kept in the row's tag. It
 * rewrites the time value by splitting it on '-' and joining the first three parts with 年, 月 and
 * 日.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 添加状态录入内容Adapter
 *
 */
public class AddStateContent extends BaseAdapter {
	/**
	 * One map per row; a null list yields zero rows in getCount.
	 */
	private ArrayList<HashMap<String, String>> arrayList;
	private Context context;
	
	public AddStateContent(ArrayList<HashMap<String, String>> arrayList, Context context){
		this.arrayList = arrayList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList == null ? 0 : arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView view = null;
		if (convertView == null) {
			view = new HolderView();
			// A fresh row inflates item_state and caches both TextViews in the tag, so recycled
			// rows skip findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_state, null);
			view.view_listview_state_dates = (TextView) convertView.findViewById(R.id.view_listview_state_dates);
			view.add_state_contents = (TextView) convertView.findViewById(R.id.add_state_contents);
			convertView.setTag(view);
		} else {
			view = (HolderView) convertView.getTag();
		}
		// The date line is only filled when "StrTime" has text; otherwise it is cleared.
		if(!TextUtils.isEmpty(arrayList.get(position).get("StrTime"))) {
			// Values longer than ten characters are cut to their first ten before splitting, so
			// anything after the date part is dropped; shorter values are split as they are and
			// need at least three '-' separated parts.
			if(arrayList.get(position).get("StrTime").length() > 10) {
				String dateStr = arrayList.get(position).get("StrTime").substring(0, 10);
				view.view_listview_state_dates.setText(dateStr.split("-")[0] + "年" + dateStr.split("-")[1] + "月" + dateStr.split("-")[2] + "日");
			}else {
				view.view_listview_state_dates.setText(arrayList.get(position).get("StrTime").split("-")[0] + "年" + arrayList.get(position).get("StrTime").split("-")[1] + "月" + arrayList.get(position).get("StrTime").split("-")[2] + "日");
			}
			
		} else {
			view.view_listview_state_dates.setText("");
		}
		// The content is set on every call, so a recycled row never keeps the previous entry's
		// text.
		view.add_state_contents.setText(arrayList.get(position).get("StrContent"));
		return convertView;
	}
	
	/**
	 * Holds the two TextViews of one row, stored in the row view's tag.
	 */
	public class HolderView {
		private TextView view_listview_state_dates,add_state_contents;
		
	}
}
