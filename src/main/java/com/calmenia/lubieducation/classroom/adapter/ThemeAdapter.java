/*
 * Binds a list of theme modules to list rows, each showing a rounded image, a name and a line of
 * target labels. Rows reuse recycled views through a HoldyView kept as the view tag. refresh
 * replaces the data with a copy of a new list and triggers a redraw.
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
import com.calmenia.lubieducation.classroom.bean.SystemModule;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports 0 and getView fills nothing.
	 */
	private List<SystemModule.objectBean> mlist;
	private Context context;

	public ThemeAdapter(Context context, List<SystemModule.objectBean> mlist) {
		this.context = context;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		if (mlist != null) {
			return mlist.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mlist != null) {
			return mlist.get(position);
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldyView holder = null;
		if (convertView == null) {
			holder = new HoldyView();
			// Inflates item_list_theme for a new row and stores a fresh holder on it as the tag
			// for later reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_theme, null);
			convertView.setTag(holder);
		} else {
			holder = (HoldyView) convertView.getTag();
		}
		holder.image = (ImageView) convertView.findViewById(R.id.image);
		holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
		holder.tvTurtorName = (TextView) convertView.findViewById(R.id.tvTurtorName);
		holder.tvObjectName = (TextView) convertView.findViewById(R.id.tvObjectName);


		if (mlist != null) {
			SystemModule.objectBean objectBean = mlist.get(position);

			//图片信息
			NetConfig.getInstance().displayRoundImage(objectBean.getImgUrl(),holder.image);
			//名称
			holder.tvName.setText(objectBean.getName());

			//对象标签，以"/"连接
			StringBuilder builder=new StringBuilder();
			// The labels are joined with "/", so ["a","b"] becomes "a/b". A null or empty label
			// list clears tvObjectName, so a recycled row shows no old text.
			if (objectBean.getLabel()!=null && objectBean.getLabel().size()>0){
				for (String str : objectBean.getLabel()) {
					builder.append(str);
					builder.append("/");
				}
				// Drops the separator added after the last label. The list is known to be
				// non-empty here, so at least one "/" is there to remove.
				builder.deleteCharAt(builder.length()-1);
				// The joined labels are shown after the "对象：" prefix.
				holder.tvObjectName.setText("对象："+builder.toString());
			} else {
				holder.tvObjectName.setText("");
			}

		}

		return convertView;
	}

	/**
	 * Copies the given list, so the adapter does not see later changes to the caller's list. A
	 * null argument throws NullPointerException.
	 */
	public void refresh(List<SystemModule.objectBean> list) {
		mlist = new ArrayList<>(list);
		this.notifyDataSetChanged();
	}

	public class HoldyView {

		private TextView tvName;
		private TextView tvTurtorName;
		private TextView tvObjectName;
		private ImageView image;

	}

}
