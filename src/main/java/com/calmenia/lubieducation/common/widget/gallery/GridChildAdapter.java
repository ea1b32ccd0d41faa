/*
 * Backs a grid of local images in which the user ticks up to maxSelectCount of them. Selection
 * lives in selectedStatus, a map from each list position to a flag. The constructor fills it with
 * false, each row's CheckBox click listener flips it, and getSelectItems and getSelectItemsAll
 * read it back. selectedCount tracks how many flags are true, so the limit can be checked without
 * scanning the map. Rows are recycled through ViewHolder tags, and setMaxSelectCount must be
 * called before the first tick, since the limit starts at 0.
 */
package com.calmenia.lubieducation.common.widget.gallery;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridChildAdapter extends BaseAdapter {
	/** 此对象可以得到imageView的宽度，和高度 */
	private Point mPoint = new Point(0, 0);
	/** 子勾选项列表 **/
	private List<GridChildImageBean> mList = null;

	protected LayoutInflater mInflater = null;

	// 用来控制CheckBox的选中状况
	private HashMap<Integer, Boolean> selectedStatus;
	/**
	 * Raised and lowered by the click listener in step with selectedStatus, and compared against
	 * maxSelectCount before any new tick is accepted.
	 */
	private int selectedCount = 0;
	private Context context;
	
	private int maxSelectCount;

	public GridChildAdapter(Context context, List<GridChildImageBean> gridChildList) {
		super();
		this.context = context;
		mList = gridChildList;
		mInflater = LayoutInflater.from(context);
		selectedStatus = new HashMap<Integer, Boolean>();
		selectedCount = 0;
		setIsCheck();
	}

	/**
	 * Marks every index from 0 to size-1 as unselected; getView and both getters unbox these
	 * flags, so every position they touch needs an entry here.
	 */
	public void setIsCheck() {
		for (int i = 0; i < mList.size(); i++) {
			selectedStatus.put(i, false);
		}
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public static class ViewHolder {
		public GridImageView mImageView;
		public CheckBox mCheckBox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GridChildImageBean gridChildImage = mList.get(position);
		final ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gallery_child, null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (GridImageView) convertView.findViewById(R.id.ac_gallery_child_image);
			viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.ac_gallery_child_checkbox);

			viewHolder.mImageView.setOnMeasureListener(new GridImageView.OnMeasureListener() {

				public void onMeasureSize(int width, int height) {

					mPoint.set(width, height);

				}
			});

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row still shows the previous item's picture, so the placeholder is put
			// back until the new image arrives.
			viewHolder.mImageView.setImageResource(R.drawable.default_no_image);
		}
		// 监听CheckBox并根据原来的状态来设置新的状态
		if (selectedStatus.get(position)) {
			viewHolder.mCheckBox.setChecked(true);
		} else {
			viewHolder.mCheckBox.setChecked(false);
		}

		// A fresh listener is set on each bind so it captures this row's position and holder, not
		// those of the item the recycled view showed before.
		viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled itself when onClick runs, so the branch is
				// chosen from the stored flag rather than from the box's new state.
				if (selectedStatus.get(position)) {
					selectedStatus.put(position, false);
					viewHolder.mCheckBox.setChecked(false);
					// The post-decrement takes effect before the conditional picks its value, so a
					// count of 3 is compared as 3 and then assigned 2.
					selectedCount = selectedCount-- >= 0 ? selectedCount : 0;
				} else {
					// With maxSelectCount 9 and 9 already ticked, the box is unticked again and
					// the toast shows; with the default of 0, every tick is refused.
					if (selectedCount >= maxSelectCount) {
						WidgetTools.WT_Toast.showToast(context.getApplicationContext(), "最多只能选取" + maxSelectCount + "个图片", Toast.LENGTH_SHORT);
						viewHolder.mCheckBox.setChecked(false);
						return;
					}
					selectedStatus.put(position, true);
					selectedCount++;
				}

				// Plays after a tick or an untick, but not after a refused tick, which has already
				// returned.
				addAnimation(viewHolder.mCheckBox);
			}
		});

		NetConfig.getInstance().displayImage("file://" + gridChildImage.getImagePath(), viewHolder.mImageView);

		return convertView;
	}

	private void addAnimation(View checkBox) {
		// Fourteen keyframes spread over 150 ms grow the box from half size past 1.3 and settle it
		// back at 1.0, on both axes at once.
		float[] vaules = new float[] { 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.1F, 1.2F, 1.3F, 1.25F, 1.2F, 1.15F, 1.1F, 1.0F };
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(checkBox, "scaleX", vaules), ObjectAnimator.ofFloat(checkBox,
				"scaleY", vaules));
		set.setDuration(150);
		set.start();
	}

	/**
	 * 获取选中的项目
	 */
	public List<String> getSelectItems() {
		List<String> list = new ArrayList<String>();
		// Walks indexes from 0 up to the map's size, so results come out in list order; this
		// relies on the keys being exactly 0..n-1, as setIsCheck fills them.
		for (int i = 0; i < selectedStatus.size(); i++) {
			if (selectedStatus.get(i)) {
				list.add(mList.get(i).getImagePath());
			}
		}
		return list;
	}

	public List<GridChildImageBean> getSelectItemsAll() {
		List<GridChildImageBean> list = new ArrayList<GridChildImageBean>();
		for (int i = 0; i < selectedStatus.size(); i++) {
			if (selectedStatus.get(i)) {
				list.add(mList.get(i));
			}
		}
		return list;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getMaxSelectCount() {
		return maxSelectCount;
	}

	public void setMaxSelectCount(int maxSelectCount) {
		this.maxSelectCount = maxSelectCount;
	}

}
