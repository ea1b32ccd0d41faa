/*
 * Shows saved school history entries, one text line per entry, in a list. getView inflates a row
 * only when no recycled view is given and keeps its text view in a tag holder for reuse. A null
 * list gives zero rows.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.softschedule.bean.SaveSchoolHistory;

import java.util.List;

public class SchoolHistoryAdapter extends BaseAdapter {

	private List<SaveSchoolHistory>  mList;
	private Context context;
	
	public SchoolHistoryAdapter(List<SaveSchoolHistory> list, Context context) {
		this.mList    = list;
		this.context  = context;
	}

	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this does not check for a null list, so the list must be non-null
		// whenever a position is requested.
		return mList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.ac_school_history,null);
			holdyView.ac_school_history = (TextView) convertView.findViewById(R.id.ac_school_history);
			convertView.setTag(holdyView);
		} else {
			holdyView = (HoldyView) convertView.getTag();
		}
		SaveSchoolHistory  school = mList.get(position);
		// If an entry is null, the text is not set, and a reused row keeps its earlier content.
		if (school != null) {
			holdyView.ac_school_history.setText(school.getContent());
		}
		return convertView;
	}
	
	/**
	 * Caches the single text view of a row so that recycled rows skip findViewById.
	 */
	public static class  HoldyView {
		private  TextView  ac_school_history;
	}
	
	
}
