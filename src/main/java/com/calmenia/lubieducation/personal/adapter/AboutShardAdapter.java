/*
 * Shows each AboutShardBean of a fixed list as an inflated item carrying its icon and name.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.personal.bean.AboutShardBean;

import java.util.List;

/**
 * Grid of share targets: icon over name.
 */
public class AboutShardAdapter extends BaseAdapter {
	private Context context;
	private List<AboutShardBean> list;

	public AboutShardAdapter(Context context, List<AboutShardBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null. It is stored as given, so later changes to it appear once the
		// adapter is notified.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled view is offered; passing attachToRoot false lets the
			// list add the view itself while the parent's layout params still apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_about_shard, parent, false);
		}
		// Recycled views are refilled on every call, so no old icon or name remains on them.
		AboutShardBean bean = list.get(position);
		((ImageView) convertView.findViewById(R.id.iv_shard_image)).setImageResource(bean.getImageId());
		((TextView) convertView.findViewById(R.id.tv_shard_name)).setText(bean.getImageName());
		return convertView;
	}
}
