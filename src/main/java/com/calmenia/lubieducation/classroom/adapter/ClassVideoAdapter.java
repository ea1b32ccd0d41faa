/*
 * Lists class video files, showing each file's name under a video icon. Views are found once when
 * a row is inflated and kept in the holder tag, so a recycled row only needs its title and icon
 * set again. refresh swaps in a copy of a new list and redraws.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean.FileBean;

import java.util.ArrayList;
import java.util.List;

public class ClassVideoAdapter extends BaseAdapter {
	private Context context;
	private List<FileBean> mList;

	public ClassVideoAdapter(Context context, List<FileBean> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoeldyView holdyView;
		if (null == convertView) {
			holdyView = new HoeldyView();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_classvideo, null);
			holdyView.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holdyView.tvSpeechPerson = (TextView) convertView.findViewById(R.id.tvSpeechPerson);
			holdyView.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holdyView);
		} else {
			holdyView = (HoeldyView) convertView.getTag();
		}
		// mList is read without a null check; getCount returns 0 for a null list, so the list view
		// asks for no rows then.
		FileBean bean = mList.get(position);
		// The icon is set as the background on every row, whatever the file type.
		holdyView.image.setBackgroundResource(R.drawable.type_video);
		holdyView.tvTitle.setText(bean.getFileName());
		return convertView;
	}

	public class HoeldyView {
		private TextView tvTitle;
		private TextView tvSpeechPerson;
		private ImageView image;
	}
	public void refresh(List<FileBean> list) {
		mList = new ArrayList<FileBean>(list);
		notifyDataSetChanged();
	}
}
