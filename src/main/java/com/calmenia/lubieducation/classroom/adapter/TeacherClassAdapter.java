/*
 * Binds a list of live-course beans to rows of a list view, showing each teacher's portrait, name,
 * course title, start time and city. Rows reuse recycled views through a HoldyView stored as the
 * view tag. A liveType of "1" shows the type label and hides every status indicator. Other types
 * take their status labels and an animated GIF from courseStatus. refresh swaps in a copy of a new
 * list and asks the list view to redraw.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.welrotor.bean.LiveCourseBean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 我的课堂列表适配器
 */
public class TeacherClassAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports 0 and getView leaves rows unfilled.
	 */
	private List<LiveCourseBean> mlist;
	private Context context;

	/**
	 * Keeps the caller's list reference as given; only refresh makes a copy.
	 */
	public TeacherClassAdapter(Context context, List<LiveCourseBean> mlist) {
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
		// A new row gets a fresh holder attached as its tag, and a recycled row gets its holder
		// back from the tag.
		HoldyView holder = null;
		if (convertView == null) {
			holder = new HoldyView();
			convertView = LayoutInflater.from(context).inflate(R.layout.teacher_class_item, null);
			convertView.setTag(holder);
		} else {
			holder = (HoldyView) convertView.getTag();
		}
		// The child views are looked up again on every call, so the holder fields always point at
		// this row's views whether it is new or recycled.
		holder.imgTeacher = (ImageView) convertView.findViewById(R.id.imgTeacher);
		holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
		holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
		holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
		holder.tvliveStatus = (TextView) convertView.findViewById(R.id.tvliveStatus);
		holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		holder.tvStop = (TextView) convertView.findViewById(R.id.tvStop);
		holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
		holder.tvCityCenter = (TextView) convertView.findViewById(R.id.tvCityCenter);
		holder.tvPayStatus = (TextView) convertView.findViewById(R.id.tvPayStatus);
		holder.livingImg = (GifImageView) convertView.findViewById(R.id.livingImg);
		// The GIF view's drawable is cast to GifDrawable so the animation can be started or
		// stopped below to match the row's status.
		GifDrawable gifFromResource = (GifDrawable) holder.livingImg.getDrawable();

		if (mlist != null) {
			LiveCourseBean bean = mlist.get(position);

			// Loads the teacher portrait into imgTeacher through the shared NetConfig instance.
			NetConfig.getInstance().displayImage(7, bean.getHeadPortrait(), holder.imgTeacher);

			// 老师信息
			holder.tvName.setText(bean.getFullName());
			// 课程内容信息
			holder.tvContent.setText("" + bean.getCourseTitle());
			// 时间
			holder.tvTime.setText(bean.getStartTime() + " ");
			// 城市
			holder.tvCityCenter.setText(bean.getCityName());

			// liveType':课程类型
			if ("1".equals(bean.getLiveType())) {
				// For liveType "1", courseStatus is ignored: only tvType shows and the live
				// animation and all three status labels are hidden.
				holder.tvType.setVisibility(View.VISIBLE);
				holder.livingImg.setVisibility(View.GONE);

				// 直播
				holder.tvliveStatus.setVisibility(View.GONE);
				// 已直播
				holder.tvStatus.setVisibility(View.GONE);
				// 未开启
				holder.tvStop.setVisibility(View.GONE);

			} else {
				// For other types the status labels follow courseStatus. "0" is live, "1" is
				// finished and "2" is not started. A null or empty status hides the animation and
				// all three status labels.
				holder.tvType.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(bean.getCourseStatus())) {
					if (bean.getCourseStatus().equals("0")) {
						// 正在直播中
						holder.livingImg.setVisibility(View.VISIBLE);
						// 直播
						holder.tvliveStatus.setVisibility(View.VISIBLE);
						// 已直播
						holder.tvStatus.setVisibility(View.GONE);
						// 未开启
						holder.tvStop.setVisibility(View.GONE);

						gifFromResource.start();

					} else if (bean.getCourseStatus().equals("1")) {
						// 已直播
						gifFromResource.stop();
						holder.livingImg.setVisibility(View.GONE);
						// 直播
						holder.tvliveStatus.setVisibility(View.GONE);
						// 已直播
						holder.tvStatus.setVisibility(View.VISIBLE);
						// 未开启
						holder.tvStop.setVisibility(View.GONE);
					} else if (bean.getCourseStatus().equals("2")) {
						// 未开启
						gifFromResource.stop();
						holder.livingImg.setVisibility(View.GONE);
						// 直播
						holder.tvliveStatus.setVisibility(View.GONE);
						// 已直播
						holder.tvStatus.setVisibility(View.GONE);
						// 未开启
						holder.tvStop.setVisibility(View.VISIBLE);
					} else {
						// Any other non-empty status, such as "3", is drawn the same way as "0",
						// with the live label visible and the animation running.
						holder.livingImg.setVisibility(View.VISIBLE);
						// 直播
						holder.tvliveStatus.setVisibility(View.VISIBLE);
						// 已直播
						holder.tvStatus.setVisibility(View.GONE);
						// 未开启
						holder.tvStop.setVisibility(View.GONE);
						gifFromResource.start();

					}

				} else {
					gifFromResource.stop();
					holder.livingImg.setVisibility(View.GONE);
					// 直播
					holder.tvliveStatus.setVisibility(View.GONE);
					// 已直播
					holder.tvStatus.setVisibility(View.GONE);
					// 未开启
					holder.tvStop.setVisibility(View.GONE);
				}
			}

		}

		return convertView;
	}

	/**
	 * The list is copied, so later changes to the caller's list do not show until refresh is
	 * called again. A null argument makes the ArrayList constructor throw NullPointerException.
	 */
	public void refresh(List<LiveCourseBean> list) {
		mlist = new ArrayList<LiveCourseBean>(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views. An instance lives in the row's tag for as long as that row
	 * view is recycled.
	 */
	public class HoldyView {

		public ImageView imgTeacher;
		public TextView tvName;
		public TextView tvStatus;
		public TextView tvContent;
		public TextView tvliveStatus;
		public TextView tvTime;
		public TextView tvStop;
		public TextView tvType;
		public TextView tvCityCenter;
		public TextView tvPayStatus;
		private GifImageView livingImg;
	}

}
