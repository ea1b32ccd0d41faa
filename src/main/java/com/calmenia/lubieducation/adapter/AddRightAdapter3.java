/*
 * Adapts a list of lessons to list-view rows, each with a name, an icon, a "new" badge based on
 * the creation date, and a marker set from custSel. Taps on a row's selection frame toggle the
 * per-position flag in mSelectMap and the visibility of its marker, and update the id list
 * courseIds. After each tap that list is saved as a comma-terminated string under the shared
 * preference "courseId3". The play button opens a video screen with the lesson's content URL, id
 * and name, and the share button calls ShareUtils.share().
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.AddCourseInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ShareUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 课程选择右侧 课程 适配器
 * 
 */
public class AddRightAdapter3 extends BaseAdapter {
	private Context mContext;
	private ArrayList<AddCourseInfo.Lesson> lessonDtoList;
	private MediaModel mediainfoVideo;
	/**
	 * Position to the selection-marker view last bound at that position; key 0 is also replaced on
	 * every row tap.
	 */
	private HashMap<Integer, ImageView> mHashMap;
	/**
	 * Position to the user's pick state; the constructor seeds every index with false.
	 */
	private HashMap<Integer, Boolean> mSelectMap;
	/**
	 * Picked lesson ids in tap order, saved after each tap.
	 */
	private ArrayList<String> courseIds;

	/**
	 * The reference date is fixed when the adapter is created; the +1 turns the zero-based
	 * Calendar.MONTH into the 1-based month parsed from createTime.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int nowYear = calendar.get(Calendar.YEAR);
	private int nowMonth = calendar.get(Calendar.MONTH)+1;
	private int nowDay = calendar.get(Calendar.DATE);

	public AddRightAdapter3(Context mContext,
			ArrayList<AddCourseInfo.Lesson> lessonDtoList) {
		this.mContext = mContext;
		this.lessonDtoList = lessonDtoList;
		mediainfoVideo = new MediaModel();
		mHashMap = new HashMap<Integer, ImageView>();
		mSelectMap = new HashMap<Integer, Boolean>();
		courseIds = new ArrayList<String>();
		// A false entry for each index lets getView unbox mSelectMap.get(position) without a null.
		for(int i=0;i<getCount();i++){
			if(mSelectMap.get(i)==null){
				mSelectMap.put(i, false);
			}
		}

	}

	@Override
	public int getCount() {
		return lessonDtoList.size();
	}

	@Override
	public Object getItem(int position) {
		return lessonDtoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final int pos = position;
		// Child views are looked up once per inflated row and kept in the tag. Recycled rows reuse
		// that tag, so the code below sets every visibility explicitly.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.activity_add_right_listview_item, null);
			holder = new ViewHolder();
			holder.img = (SelectableRoundedImageView) convertView
					.findViewById(R.id.iv_course);
			holder.courseDes = (TextView) convertView
					.findViewById(R.id.tv_course_des);
			holder.playCourse = (ImageView) convertView
					.findViewById(R.id.iv_play_course);
			holder.courseShare = (ImageView) convertView
					.findViewById(R.id.iv_course_share);
			holder.selCourse = (ImageView) convertView
					.findViewById(R.id.iv_sel_course);
			holder.selededCourse = (ImageView) convertView
					.findViewById(R.id.iv_seleded_course);
			holder.seledCourse = (ImageView) convertView
					.findViewById(R.id.iv_seled_course);
			holder.flSelCcourse = (FrameLayout) convertView
					.findViewById(R.id.fl_sel_course);
			holder.newCourse = (ImageView) convertView
					.findViewById(R.id.iv_new_course);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Show the "new" badge for lessons created within the last 12 days
		String createTime=lessonDtoList.get(position).createTime;
		// The year must sit in characters 0-3, the month in 5-6 and the day in 8-9 of createTime;
		// a shorter or non-numeric value throws.
		int year=Integer.parseInt((String) createTime.subSequence(0, 4));
		int month=Integer.parseInt((String) createTime.subSequence(5, 7));
		int day=Integer.parseInt((String) createTime.subSequence(8, 10));
		// Apart from the current year, only a December lesson viewed in January passes. Its month
		// then never equals nowMonth, so it falls to the previous-month rule.
		if(year==nowYear || (nowYear-year==1 && month==12 && nowMonth==1)){
			// For the same month, the badge shows while nowDay - day is at most 12: created on day
			// 5 and viewed on day 20 gives 15, so it is hidden.
			if(month==nowMonth){
				if(nowDay-day>12){
					holder.newCourse.setVisibility(View.GONE);
				}else{
					holder.newCourse.setVisibility(View.VISIBLE);
				}
			}else{
				// The previous month counts as 30 days: created on day 25, now day 3 gives (3 +
				// 30) - 25 = 8, so the badge shows. December of the previous year counts as the
				// previous month in January.
				if((nowYear*12+nowMonth)-(year*12+month)==1){
					if((nowDay+30)-day>12){
						holder.newCourse.setVisibility(View.GONE);
					}else{
						holder.newCourse.setVisibility(View.VISIBLE);
					}
				}else{
					holder.newCourse.setVisibility(View.GONE);
				}
			}
		}else{
			holder.newCourse.setVisibility(View.GONE);
		}
		
		
		String custSel = lessonDtoList.get(position).custSel;
		// Calling equals on the literal tolerates a null custSel; only "1" shows seledCourse in
		// place of selCourse.
		if ("1".equals(custSel)) {
			holder.selCourse.setVisibility(View.GONE);
			holder.seledCourse.setVisibility(View.VISIBLE);
		} else {
			holder.selCourse.setVisibility(View.VISIBLE);
			holder.seledCourse.setVisibility(View.GONE);
		}

		final ViewHolder holder2 = holder;
		// The marker's visibility is restored from mSelectMap, overriding the recycled view.
		mHashMap.put(position, holder.selededCourse);
		if (mSelectMap.get(position)) {
			mHashMap.get(position).setVisibility(View.VISIBLE);
		} else {
			mHashMap.get(position).setVisibility(View.GONE);
		}
		// pos and holder2 tie the listener to this binding of the row.
		holder.flSelCcourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectMap.get(pos)) {
					mHashMap.remove(Integer.valueOf(0));
					mHashMap.put(Integer.valueOf(0), holder2.selededCourse);
					mHashMap.get(pos).setVisibility(View.GONE);
					mSelectMap.put(pos, false);
					// remove(Object) deletes the first matching id string.
					if (courseIds.contains(lessonDtoList.get(pos).id)) {
						courseIds.remove(lessonDtoList.get(pos).id);
					}
				} else {
					mHashMap.remove(Integer.valueOf(0));
					mHashMap.put(Integer.valueOf(0), holder2.selededCourse);
					mHashMap.get(pos).setVisibility(View.VISIBLE);
					mSelectMap.put(pos, true);
					courseIds.add(lessonDtoList.get(pos).id);
					// Remove duplicate ids
					for (int i = 0; i < courseIds.size() - 1; i++) {
						for (int j = courseIds.size() - 1; j > i; j--) {
							if (courseIds.get(j).equals(courseIds.get(i))) {
								courseIds.remove(j);
							}
						}
					}
				}

				// Each id gets a trailing comma: "7" and "9" give "7,9,", and an empty list stores
				// "".
				StringBuilder sb = new StringBuilder();
				for (String courseId : courseIds) {
					sb.append(courseId + ",");
				}
				SharePreferenceUtils.putString(
						BaseApplication.getContext(), "courseId3",
						sb.toString());
			}
		});

		holder.courseDes.setText(lessonDtoList.get(position).name);

		// Only the first two of the four dp corner radii are nonzero.
		holder.img.setCornerRadiiDP(10, 10, 0, 0);
		ImageLoader.getInstance().displayImage(
				lessonDtoList.get(position).icon, holder.img);
		holder.playCourse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared mediainfoVideo is overwritten on each tap and then passed on.
				String courseUrl = lessonDtoList.get(position).content;
				String id = lessonDtoList.get(position).id;
				mediainfoVideo.setId(id);
				mediainfoVideo.setUrl(courseUrl);
				mediainfoVideo.setTitle(lessonDtoList.get(position).name);
				startPlayVideo(mediainfoVideo);
			}

		});
		holder.courseShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.share();

			}
		});

		return convertView;
	}

	/**
	 * 视频播放
	 * 
	 * @param mediaInfo
	 */
	private void startPlayVideo(MediaModel mediaInfo) {
		ViewUtil.startVideoActivity(mContext, mediaInfo);
	}

	/**
	 * Holds a row's child views so they are found only at inflation time.
	 */
	class ViewHolder {
		private SelectableRoundedImageView img;
		private TextView courseDes;
		private ImageView playCourse;
		private ImageView courseShare;
		private ImageView selCourse;
		private ImageView selededCourse;
		private ImageView seledCourse;
		private FrameLayout flSelCcourse;
		private ImageView newCourse;
	}
}
