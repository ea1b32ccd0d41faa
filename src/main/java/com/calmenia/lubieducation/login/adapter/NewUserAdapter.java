/*
 * Adapts a list of Integer drawable resource ids to rows that each show one image from the
 * item_new_user_welcom layout. A null list gives zero rows. Reused row views keep their ImageView
 * in a HoldyView tag, so findViewById runs only when a row is first inflated.
 */
package com.calmenia.lubieducation.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calmenia.lubieducation.R;

import java.util.List;

public class NewUserAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> mlist;

	public NewUserAdapter(Context context, List<Integer> mlist) {
		this.context = context;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns Integer 0 when there is no list. getItemId gives 0 for every row.
		return mlist != null ? mlist.get(position) : Integer.valueOf(0);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		HoldyView holdyView;
		// A recycled convertView already carries its HoldyView tag from the branch below.
		if (convertView == null) {// 创建
			holdyView = new HoldyView();// 创建封装持有者的对象
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_new_user_welcom, null);// 将item的布局转换成view对象
			holdyView.item_new_user_image = (ImageView) convertView
					.findViewById(R.id.item_new_user_image);
			convertView.setTag(holdyView);
		} else {
			holdyView = (HoldyView) convertView.getTag();
		}
		// Each list element is used directly as a drawable resource id.
		holdyView.item_new_user_image.setImageResource(mlist.get(position));
		return convertView;
	}

	class HoldyView {
		private ImageView item_new_user_image;
	}
}
