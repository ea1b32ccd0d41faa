/*
 * Binds a ListView of Rubey items, each row showing an image loaded from its URL, a title, a
 * creation time string and its content. A HoldyView is stored as the row's tag, but its views are
 * looked up again on every getView. refresh swaps in a copy of a new list and asks the ListView to
 * redraw.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.bean.Rubey;

import java.util.ArrayList;
import java.util.List;

public class RubeyAdapter extends BaseAdapter {

	/**
	 * May be null. getCount then reports 0, and getView skips filling the row.
	 */
	private List<Rubey> mlist;
	private Context context;
	
	public RubeyAdapter(Context context, List<Rubey> mlist) {
		this.context = context;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		if (mlist != null) {
			return mlist.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (mlist != null) {
			return mlist.get(position);
		} else {
			// Returns the boxed Integer 0 when there is no list.
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		HoldyView holdyView;

		if (convertView == null) {
			holdyView = new HoldyView();
			view = LayoutInflater.from(context).inflate(R.layout.item_rubey,
					null);
			view.setTag(holdyView);
		} else {
			holdyView = (HoldyView) convertView.getTag();
			view = convertView;
		}
		
		// These lookups run on every bind, for new and recycled rows alike. The holder only
		// carries the results.
		holdyView.ac_image = (ImageView) view.findViewById(R.id.ac_image);
		holdyView.tv_Name = (TextView) view.findViewById(R.id.tv_Name);
		holdyView.tv_time = (TextView) view.findViewById(R.id.tv_time);
		holdyView.tvIntroduction = (TextView) view
				.findViewById(R.id.tvIntroduction);

		if (mlist != null) {
			Rubey rubey = mlist.get(position);
			// Uses the two-argument displayImage, without the leading number the other adapters
			// pass.
			NetConfig.getInstance().displayImage(rubey.getImgUrl(), holdyView.ac_image);
			holdyView.tv_Name.setText(rubey.getTitle());
			holdyView.tv_time.setText(rubey.getCreateTimeStr());
			holdyView.tvIntroduction.setText(rubey.getContent());
		}
		return view;
	}
	
	public void refresh(List<Rubey> mlist) {
		// Copies the given list, so the caller changing its own list afterwards does not affect
		// the rows. A null argument makes the ArrayList constructor throw.
		this.mlist = new ArrayList<Rubey>(mlist);
		notifyDataSetChanged();
	}

	public class HoldyView {
		private ImageView ac_image;
		private TextView tv_Name;
		private TextView tv_time;
		private TextView tvIntroduction;
	}
}
