/*
 * Shows a grid of pictures whose addresses come from a list of strings, loading each into the
 * ImageView of a gv_item_add cell through NetConfig. Cells are reused through a HolderView kept in
 * the view's tag.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.List;

/**
 *
 * 添加状态照片Adapter
 *
 */
public class GridViewAdapter extends BaseAdapter {
	/**
	 * Picture addresses, one per grid cell; a null list gives zero cells.
	 */
	private List<String> arrayList;
	private Context context;
	
	public GridViewAdapter(Context context,List<String> arrayList){
		this.context = context;
		this.arrayList = arrayList;
	}
	
	@Override
	public int getCount() {
		return arrayList == null ? 0 :arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList == null ? 0 : arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView view = null;
		if (convertView == null) {
			view = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_item_add, null);
			view.image = (ImageView) convertView.findViewById(R.id.add);
			convertView.setTag(view);
		} else {
			view = (HolderView) convertView.getTag();
		}
		// On a recycled cell the loader is called again, so the image always follows the current
		// position.
		if (arrayList != null) {
			NetConfig.getInstance().displayImage(arrayList.get(position), view.image);
		}
		return convertView;
	}

	public class HolderView {
		private ImageView image;
	}
}
