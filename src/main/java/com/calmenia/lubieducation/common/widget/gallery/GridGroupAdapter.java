/*
 * Backs a grid of image folders, with one cell per GridImageBean showing the folder's first image,
 * its name and its image count. Rows are recycled through ViewHolder tags. A null list makes the
 * adapter report no items.
 */
package com.calmenia.lubieducation.common.widget.gallery;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.List;

public class GridGroupAdapter extends BaseAdapter {
	/** 获取当前手机图片的所有文件夹 */
	private List<GridImageBean> list = null;
	/** 此对象可以得到imageView的宽度，和高度 */
	private Point mPoint = new Point(0, 0);
	private GridView mGridView = null;

	protected LayoutInflater mInflater;

	public GridGroupAdapter(Context context, List<GridImageBean> gridTitleList, GridView mGridView) {
		super();
		this.list = gridTitleList;
		this.mGridView = mGridView;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int arg0) {
		// With no list it returns the Integer 0 rather than null; getCount reports 0 in that case,
		// so the grid does not normally ask.
		return list != null ? list.get(arg0) : 0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public static class ViewHolder {
		public GridImageView mImageView;
		public TextView mTextViewTitle;
		public TextView mTextViewCounts;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {

		ViewHolder holder;

		// Assumes list is non-null; this is only reached for positions below getCount, which is 0
		// when list is null.
		final GridImageBean gridImageBean = list.get(arg0);

		View convertView = arg1;

		String path = gridImageBean.getTopImagePath();

		if (arg1 == null) {

			holder = new ViewHolder();
			// 获取图片布局文件
			convertView = mInflater.inflate(R.layout.item_gallery_group, null);
			holder.mImageView = (GridImageView) convertView.findViewById(R.id.ac_gallery_group_image);
			holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.ac_gallery_group_title);
			holder.mTextViewCounts = (TextView) convertView.findViewById(R.id.ac_gallery_group_count);

			holder.mImageView.setOnMeasureListener(new GridImageView.OnMeasureListener() {

				public void onMeasureSize(int width, int height) {

					mPoint.set(width, height);

				}
			});

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
			// Clears the recycled cell's previous folder image until the new one arrives.
			holder.mImageView.setImageResource(R.drawable.default_no_image);
		}

		holder.mTextViewTitle.setText(gridImageBean.getFolderName());

		// Converted to a string because TextView.setText(int) would treat the count as a resource
		// id.
		holder.mTextViewCounts.setText(Integer.toString(gridImageBean.getImageCounts()));

		NetConfig.getInstance().displayImage("file://" + path, holder.mImageView);

		return convertView;

	}

}
