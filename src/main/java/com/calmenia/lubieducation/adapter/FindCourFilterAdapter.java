/*
 * Backs a list with one row per string in the given array, and each row's position doubles as its
 * id.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

/**
 * Rows of the course-search sort popup: one text per filter name.
 */
public class FindCourFilterAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mFilters;

	public FindCourFilterAdapter(Context context, String[] filters) {
		mContext = context;
		mFilters = filters;
	}

	@Override
	public int getCount() {
		// The array must not be null; an empty array gives an empty list.
		return mFilters.length;
	}

	@Override
	public Object getItem(int position) {
		return mFilters[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout's root view must be a TextView, since getView casts the row itself rather
			// than looking up a child.
			convertView = View.inflate(mContext, R.layout.item_findcour_filter, null);
		}
		((TextView) convertView).setText(mFilters[position]);
		return convertView;
	}
}
