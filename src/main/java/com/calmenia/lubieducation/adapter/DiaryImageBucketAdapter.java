/*
 * Lists photo albums, one row per ImageBucket. Rows reuse their views through a ViewHolder kept in
 * the view's tag. Each bind sets the album name, the image count and a cover taken from the
 * bucket's first image.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.ImageBucket;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册列表：每个相册显示第一张图片、相册名和图片数
 */
public class DiaryImageBucketAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageBucket> mDataList;

	public DiaryImageBucketAdapter(Context context, List<ImageBucket> list) {
		mContext = context;
		mDataList = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public ImageBucket getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The view lookups run once per inflated row; a recycled row gets its holder back from the
		// tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_image_bucket, null);
			holder = new ViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_bucket_cover);
			holder.name = (TextView) convertView.findViewById(R.id.tv_bucket_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_bucket_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = mDataList.get(position);
		holder.name.setText(bucket.bucketName);
		holder.count.setText(String.valueOf(bucket.count));
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			// The cover prefers the first image's thumbnail and falls back to its full path when
			// no thumbnail is known.
			String path = bucket.imageList.get(0).thumbnailPath != null ? bucket.imageList.get(0).thumbnailPath
					: bucket.imageList.get(0).imagePath;
			ImageLoader.getInstance().displayImage("file://" + path, holder.cover);
		} else {
			// An empty bucket must reset the cover, or a recycled row would keep the previous
			// album's picture.
			holder.cover.setImageResource(R.drawable.icon_addpic_unfocused);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView cover;
		TextView name;
		TextView count;
	}
}
