/*
 * Shows a list of CityOperate entries as rows from item_list_city and marks one selected row with
 * an icon. selectedPosition starts at 0 and is changed only by refresh, which also replaces the
 * list with a copy and redraws. The mark therefore follows a list index, not a particular city.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.CityOperate;

import java.util.ArrayList;
import java.util.List;

/**
 * 行动课程
 */
public class CityListAdapter extends BaseAdapter {

	private Context context;
	private List<CityOperate> mlist;
	/**
	 * Index of the marked row. The default 0 marks the first city, and an index outside the list
	 * marks none.
	 */
	private int selectedPosition = 0;

	public CityListAdapter(Context context, List<CityOperate> list) {
		this.context = context;
		this.mlist = list;
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mlist != null ? mlist.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldyView mHoldyView = null;
		// A row is inflated only when none is recycled, and its holder rides in the tag for later
		// reuse.
		if (convertView == null) {
			mHoldyView = new HoldyView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_city, null);
			convertView.setTag(mHoldyView);
		} else {
			mHoldyView = (HoldyView) convertView.getTag();
		}
		mHoldyView.iconselect = (ImageView) convertView.findViewById(R.id.iconselect);
		mHoldyView.tvCityName = (TextView) convertView.findViewById(R.id.tvCityName);
		if (mlist != null) {
			CityOperate mCityOperate = mlist.get(position);
			// Both visibilities are set because a recycled row carries the previous row's state.
			// INVISIBLE keeps the icon's space in the layout.
			if (position == selectedPosition)
				mHoldyView.iconselect.setVisibility(View.VISIBLE);
			else
				mHoldyView.iconselect.setVisibility(View.INVISIBLE);
			mHoldyView.tvCityName.setText(mCityOperate.getName());
		}

		return convertView;
	}

	public class HoldyView {
		private ImageView iconselect;
		public TextView tvCityName;
	}

	/**
	 * The list is copied and the selection index is stored together, so the marked row and the
	 * data are updated in one redraw. A null list throws.
	 */
	public void refresh(List<CityOperate> mlist, int pos) {
		this.mlist = new ArrayList<CityOperate>(mlist);
		this.selectedPosition = pos;
		this.notifyDataSetChanged();
	}

}
