/*
 * Base list adapter over a List: the count, item and id come from the list, and the subclass
 * builds each row view in getConvertView. mFlag, 0 unless passed to the four-argument constructor,
 * is left for subclasses to read.
 */
package com.calmenia.lubieducation.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * @ClassName: CommonAdapter
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected List<T> mDataList;

	protected Context mContext;
	protected int mFlag = 0;

	protected int mResId;

	protected LayoutInflater mInflater;

	public CommonAdapter(Context context, List<T> datas, int resId) {
		this.mContext = context;
		this.mResId = resId;
		this.mDataList = datas;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public CommonAdapter(Context context, List<T> datas, int resId, int flag) {
		this.mContext = context;
		this.mResId = resId;
		this.mDataList = datas;
		this.mFlag = flag;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public List<T> getDataList() {
		return mDataList;
	}

	public void setDataList(List<T> list) {
		this.mDataList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no rows; getItem is only reached for positions below this count.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so the same item gets a different id when it moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConvertView(position, convertView, parent);
	}

	public abstract View getConvertView(int position, View convertView,
			ViewGroup parent);
}
