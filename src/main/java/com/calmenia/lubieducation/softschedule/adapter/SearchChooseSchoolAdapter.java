/*
 * Fills one single-line list with either school or major choices, using the same row layout.
 * getView checks each item's runtime type: a SchoolInfo shows its school name, and a MajorInfo
 * shows its major name. Recycled rows are reused through a tag holder.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.softschedule.bean.MajorInfo;
import com.calmenia.lubieducation.softschedule.bean.SchoolInfo;

import java.util.List;

/**
 * The type parameter is not restricted, so the check inside getView, not the compiler, decides
 * what each row shows.
 */
public class SearchChooseSchoolAdapter<T> extends BaseAdapter {
	
	private Context  context;
	private List<T>    mList;
	
	public SearchChooseSchoolAdapter(Context context, List<T> mList) {
		this.context = context;
		this.mList   = mList;
	}
	
	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList!=null?mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldyView holdyView = null;
		if (convertView == null) {
			holdyView = new HoldyView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_content,null);
			holdyView.content =(TextView) convertView.findViewById(R.id.view_choose_content);
			convertView.setTag(holdyView);
		} else {
			holdyView = (HoldyView) convertView.getTag();
		}
		// Type erasure means T can't be checked directly, so the instanceof tests below choose the
		// text.
		T t = mList.get(position);
		if (t != null) {
			if (t instanceof SchoolInfo) {
				SchoolInfo schoolInfo = (SchoolInfo) t;
				holdyView.content.setText(schoolInfo.getSchoolName());
			} else if (t instanceof MajorInfo) {
				MajorInfo majorInfo = (MajorInfo) t;
				holdyView.content.setText(majorInfo.getMajorName());
			}	
		}
		return convertView;
	}
	
	public static class HoldyView {
		private TextView content;
		
	}
	
}
