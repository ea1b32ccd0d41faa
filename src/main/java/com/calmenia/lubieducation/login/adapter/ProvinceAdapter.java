/*
 * Adapts a list of PrefectureBean to single-text rows from the item_choose_content layout, each
 * showing getPrefectureName. A null list reports zero rows, and getItem then returns null. Each
 * row's TextView is cached in a HoldyView tag, so recycled rows skip findViewById. Item ids are
 * simply the row positions.
 */
package com.calmenia.lubieducation.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.login.bean.PrefectureBean;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
	private Context context;
	private List<PrefectureBean> list;

	public ProvinceAdapter(Context context, List<PrefectureBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldyView holdyView = null;
		// Only newly inflated rows need the lookup; recycled rows get their holder back from the
		// tag.
		if (convertView == null) {
			holdyView = new HoldyView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_choose_content, null);
			holdyView.prociner = (TextView) convertView
					.findViewById(R.id.view_choose_content);
			convertView.setTag(holdyView);
		} else {
			holdyView = (HoldyView) convertView.getTag();
		}
		// A null prefecture name is passed to setText as is.
		String s = list.get(position).getPrefectureName();
		holdyView.prociner.setText(s);
		return convertView;
	}

	public static class HoldyView {
		private TextView prociner;
	}
}
