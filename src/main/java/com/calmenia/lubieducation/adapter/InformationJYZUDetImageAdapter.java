/*
 * Shows a list of image addresses, one image row per entry, each loaded with the shared
 * ImageLoader.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calmenia.lubieducation.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Images of an education article, one full-width picture per row.
 */
public class InformationJYZUDetImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> mList;

	public InformationJYZUDetImageAdapter(Context mContext, List<String> imageUrlList) {
		this.mList = imageUrlList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The list passed in must not be null, because nothing here guards against it.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The inflated root must itself be an ImageView, because getView casts the row
			// directly instead of finding a child.
			convertView = inflater.inflate(R.layout.infomation_jyzx_detail_image_list_item, null);
		}
		ImageLoader.getInstance().displayImage(mList.get(position), (ImageView) convertView);
		return convertView;
	}
}
