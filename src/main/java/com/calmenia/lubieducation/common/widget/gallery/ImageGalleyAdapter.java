/*
 * Backs a photo picker grid that lets the user tick at most picNums images, optionally with a
 * camera tile in the first cell. Selected items live in mSelectMap, keyed by list position. The
 * CheckBox listener set in getView adds to and removes from the map, and getSelectItems and
 * getSelectItemsAll read it, keeping only beans whose selected flag is true. Row views are
 * recycled through ViewHolder tags, so each bind first detaches the old listener, restores the box
 * from the map, then attaches a listener for the current position.
 */
package com.calmenia.lubieducation.common.widget.gallery;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @描述: 图片选择适配器
 */

public class ImageGalleyAdapter extends BaseAdapter {
	/** 子勾选项列表 **/
	private List<GridChildImageBean> list = null;
	/** 此对象可以得到imageView的宽度，和高度 */
	private Point mPoint = new Point(0, 0);
	protected LayoutInflater mInflater = null;
	private Context context;

	/**
	 * 存储被选中的图片
	 */
	private HashMap<Integer, GridChildImageBean> mSelectMap = new HashMap<Integer, GridChildImageBean>();
	/** 最多可选的图片张数 */
	private int picNums;
	/**
	 * When true, position 0 draws the camera icon with no CheckBox instead of list.get(0)'s image;
	 * a change takes effect on rows bound after setShowCamare.
	 */
	private boolean isShowCamare = true;// 是否显示拍照

	public ImageGalleyAdapter(Context context, List<GridChildImageBean> datalist, int picNums) {
		super();
		this.context = context;
		this.list = datalist;
		this.picNums = picNums;
		mInflater = LayoutInflater.from(context);
	}

	public static class ViewHolder {
		public GridImageView mImageView;
		public CheckBox mCheckBox;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final GridChildImageBean gridChildImage = list.get(position);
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
			// A recycled cell still shows its previous picture, so the placeholder is restored
			// first.
			viewHolder.mImageView.setImageResource(R.drawable.default_no_image);
		}

		// Detached first so that restoring the state below does not fire the listener left from
		// the item this recycled view showed before, which would add or remove the wrong position.
		viewHolder.mCheckBox.setOnCheckedChangeListener(null);
		// A position shows as ticked only if it is in the map and its bean's flag is still true.
		viewHolder.mCheckBox.setChecked(mSelectMap.containsKey(position) ? mSelectMap.get(position).getSelected() : false);
		viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// A size greater than picNums - 1 means the map is already full: with picNums
					// 9 and 9 entries, 9 > 8, so the tick is refused.
					if (mSelectMap.size() > picNums - 1) {
						// Unticking re-enters this listener with isChecked false, which removes
						// this position from the map; it was never added, so the map is unchanged.
						viewHolder.mCheckBox.setChecked(false);
						gridChildImage.setSelected(false);
						WidgetTools.WT_Toast.showToast(context, context.getResources().getString(R.string.you_choose_at_most) + picNums + context.getResources().getString(R.string.Photo_oh),
								Toast.LENGTH_LONG);
					} else {
						// Animates only for a new selection, meaning a position not yet in the map
						// or one stored with its flag false.
						if (!mSelectMap.containsKey(position) || mSelectMap.get(position) != null && !mSelectMap.get(position).getSelected()) {
							addAnimation(viewHolder.mCheckBox);
						}

						gridChildImage.setSelected(true);

						mSelectMap.put(position, gridChildImage);
					}
				} else {
					// Unticking drops the map entry but leaves the bean's selected flag as it was.
					mSelectMap.remove(position);
				}
			}
		});

		// With the camera shown, the first cell never displays list.get(0) as a photo and hides
		// its CheckBox, so it cannot be selected.
		if (isShowCamare) {
			if (position == 0) {
				viewHolder.mImageView.setImageResource(R.drawable.actionbar_camera_icon);
				viewHolder.mCheckBox.setVisibility(View.GONE);
			} else {

				NetConfig.getInstance().displayImage("file://" + gridChildImage.getImagePath(), viewHolder.mImageView);
				viewHolder.mCheckBox.setVisibility(View.VISIBLE);
			}
		} else {

			NetConfig.getInstance().displayImage("file://" + gridChildImage.getImagePath(), viewHolder.mImageView);
			viewHolder.mCheckBox.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private void addAnimation(View checkBox) {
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

		// Iteration follows HashMap order, which is not guaranteed to match grid position order.
		for (Map.Entry<Integer, GridChildImageBean> entry : mSelectMap.entrySet()) {
			if (entry.getValue().getSelected()) {
				list.add(entry.getValue().getImagePath());
			}
		}

		return list;
	}

	/**
	 * 设置是否显示拍照
	 * 
	 * @param isShowCamare
	 */
	public void setShowCamare(boolean isShowCamare) {
		this.isShowCamare = isShowCamare;
	}

	public List<GridChildImageBean> getSelectItemsAll() {
		List<GridChildImageBean> list = new ArrayList<GridChildImageBean>();
		// Uses the same filter and order as getSelectItems, but returns the beans themselves
		// instead of their paths.
		for (Map.Entry<Integer, GridChildImageBean> entry : mSelectMap.entrySet()) {
			if (entry.getValue().getSelected()) {
				list.add(entry.getValue());
			}
		}

		return list;
	}

}
