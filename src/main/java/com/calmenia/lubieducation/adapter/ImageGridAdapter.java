/*
 * A grid of the images in one album where taps toggle a tick mark. toggle keeps selection in step
 * in two places: each ImageItem's isSelected flag drives the tick in getView, and selectedPaths
 * collects the chosen paths for the caller to read. The limit also counts the images already held
 * in Bimp.drr, so the same grid allows fewer picks when earlier ones exist.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.ImageItem;
import com.calmenia.lubieducation.utils.Bimp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册内图片选择：点中打勾，已选路径存在selectedPaths（图片id -> 路径），
 * 连同Bimp.drr里已有的最多9张，超出时给handler发消息0
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mDataList;
	private Handler mHandler;
	/**
	 * Public so the caller can read the chosen paths. Keys are image ids, so an id that appears
	 * twice in the list would share one entry.
	 */
	public Map<String, String> selectedPaths = new HashMap<String, String>();

	public ImageGridAdapter(Context context, List<ImageItem> list, Handler handler) {
		mContext = context;
		mDataList = list;
		mHandler = handler;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 切换第position张图片的选中状态
	 */
	public void toggle(int position) {
		ImageItem item = mDataList.get(position);
		// Deselecting is always allowed, even when the limit is full.
		if (item.isSelected) {
			item.isSelected = false;
			selectedPaths.remove(item.imageId);
		} else if (selectedPaths.size() + Bimp.drr.size() < 9) {
			item.isSelected = true;
			selectedPaths.put(item.imageId, item.imagePath);
		} else {
			mHandler.sendEmptyMessage(0);
			// Nothing changed, so the redraw below is skipped.
			return;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_image_grid, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_grid_image);
			holder.selected = (ImageView) convertView.findViewById(R.id.iv_grid_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = mDataList.get(position);
		String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
		ImageLoader.getInstance().displayImage("file://" + path, holder.image);
		// The tick must be set on every bind because views are recycled, and GONE hides it
		// entirely on unselected cells.
		holder.selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		ImageView selected;
	}
}
