/*
 * Binds a list of lessons to rows of a list view, each row showing the lesson's name, icon, a new
 * badge for recent lessons, an already-chosen mark from the lesson's custSel flag, and a check
 * mark the user toggles. Toggles are kept in mSelectMap (position to ticked) and courseIds (ticked
 * lesson ids), and after each toggle the ids are saved comma-joined in shared preferences under
 * "courseId0". Play fills one shared MediaModel and opens the video screen, and share calls
 * ShareUtils. The date used for the badge is read once, when the adapter is built.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.AddCourseInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ShareUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AddRightAdapter0 extends BaseAdapter {

	private Context mContext;
	private ArrayList<AddCourseInfo.Lesson> lessonDtoList;
	private MediaModel mediainfoVideo;
	/**
	 * Position to whether the user has ticked that row; the constructor fills it with false for
	 * each index, and getView unboxes it, so a position beyond the list size at construction would
	 * throw NullPointerException.
	 */
	private HashMap<Integer, Boolean> mSelectMap;
	/**
	 * Ids of the ticked lessons in the order they were ticked, kept free of duplicates; this list
	 * is what gets written to preferences.
	 */
	private ArrayList<String> courseIds;
	/**
	 * Position to the check-mark view last bound for it; rows are recycled, so one ImageView can
	 * be stored under several positions.
	 */
	private HashMap<Integer, ImageView> mHashMap;
	/**
	 * These date fields are read once, when the adapter is built, so the badge is measured against
	 * that day even if the list is shown later.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int nowYear = calendar.get(Calendar.YEAR);
	/**
	 * Calendar.MONTH counts from zero, so one is added to match the month parsed from createTime.
	 */
	private int nowMonth = calendar.get(Calendar.MONTH) + 1;
	private int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

	public AddRightAdapter0(Context mContext,
			ArrayList<AddCourseInfo.Lesson> lessonDtoList) {
		super();
		this.mContext = mContext;
		this.lessonDtoList = lessonDtoList;
		// A single MediaModel is reused for every play click; its url, id and title are
		// overwritten before each launch.
		this.mediainfoVideo = new MediaModel();
		mHashMap = new HashMap<Integer, ImageView>();
		mSelectMap = new HashMap<Integer, Boolean>();
		courseIds = new ArrayList<String>();
		for (int i = 0; i < lessonDtoList.size(); i++) {
			if (mSelectMap.get(i) == null) {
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


	/**
	 * Reuses an inflated row through its ViewHolder tag, then rebinds every part and sets fresh
	 * click listeners, so a recycled row acts on its current position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.activity_add_right_listview_item, null);
			holder = new ViewHolder();
			
			holder.img = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_course);
			holder.courseDes = (TextView) convertView.findViewById(R.id.tv_course_des);
			holder.playCourse = (ImageView) convertView.findViewById(R.id.iv_play_course);
			holder.courseShare = (ImageView) convertView.findViewById(R.id.iv_course_share);
			holder.selCourse = (ImageView) convertView.findViewById(R.id.iv_sel_course);
			holder.selededCourse = (ImageView) convertView.findViewById(R.id.iv_seleded_course);
			holder.seledCourse = (ImageView) convertView.findViewById(R.id.iv_seled_course);
			holder.newCourse = (ImageView) convertView.findViewById(R.id.iv_new_course);
			holder.flSelCcourse = (FrameLayout) convertView.findViewById(R.id.fl_sel_course);
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// createTime needs at least ten characters, with digits at indices 0–3, 5–6 and 8–9;
		// otherwise parsing throws StringIndexOutOfBoundsException or NumberFormatException.
		String createTime = lessonDtoList.get(position).createTime;
		int year = Integer.parseInt((String) createTime.subSequence(0, 4));
		int month = Integer.parseInt((String) createTime.subSequence(5, 7));
		int day = Integer.parseInt((String) createTime.subSequence(8, 10));
		// The new badge shows for lessons up to 12 days old. In the same month, nowDay 20 and day
		// 8 give 12, so it is shown. December of the previous year counts as the month before
		// January.
		if (year == nowYear || year == nowYear - 1) {
			if (year == nowYear && month == nowMonth) {
				if ((nowDay - day) > 12) {
					holder.newCourse.setVisibility(View.GONE);
				}else{
					holder.newCourse.setVisibility(View.VISIBLE);
				}
			}else if (((nowYear - year) * 12 + nowMonth - month) == 1) {
				if ((nowDay+30 - day) > 12) {
					holder.newCourse.setVisibility(View.GONE);
				}else{
					holder.newCourse.setVisibility(View.VISIBLE);
				}
			}else{
				holder.newCourse.setVisibility(View.GONE);
			}
		}else{
			holder.newCourse.setVisibility(View.GONE);
		}
		
		
		
		
		
		// custSel "1" marks a lesson as already chosen: the select button is hidden and the fixed
		// check is shown; any other value, null included, shows the select button.
		String custSel = lessonDtoList.get(position).custSel;
		if ("1".equals(custSel)) {
			holder.selCourse.setVisibility(View.GONE);
			holder.seledCourse.setVisibility(View.VISIBLE);
		}else{
			holder.selCourse.setVisibility(View.VISIBLE);
			holder.seledCourse.setVisibility(View.GONE);
		}
		
		
		// Stored before the lookup just below so that lookup finds this row's check mark; its
		// visibility follows mSelectMap, not custSel.
		mHashMap.put(position, holder.selededCourse);	
		if (mSelectMap.get(position)) {
			mHashMap.get(position).setVisibility(View.VISIBLE);
		}else{
			mHashMap.get(position).setVisibility(View.GONE);
		}
		
		// Tapping select toggles this position: ticking shows the check, sets true and appends the
		// lesson id; unticking hides it, sets false and removes the first occurrence of the id.
		holder.selCourse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mSelectMap.get(position)) {
					mHashMap.remove(0);
					mHashMap.put(0, holder.selededCourse);
					mHashMap.get(position).setVisibility(View.GONE);
					mSelectMap.put(position, false);
					if (courseIds.contains(lessonDtoList.get(position).id)) {
						courseIds.remove(lessonDtoList.get(position).id);
					}
				}else{
					mHashMap.remove(0);
					mHashMap.put(0, holder.selededCourse);
					mHashMap.get(position).setVisibility(View.VISIBLE);
					mSelectMap.put(position, true);
					courseIds.add(lessonDtoList.get(position).id);
					
					// Drops later duplicates, working from the end: ["a","b","a"] loses index 2
					// and becomes ["a","b"].
					for (int i = 0; i < courseIds.size()-1; i++) {
						for (int j = courseIds.size()-1; j > i; j--) {
							if (courseIds.get(j).equals(courseIds.get(i))) {
								courseIds.remove(j);
							}
						}
					}
				}
				// Each id is followed by a comma, so ["a","b"] is saved as "a,b," and an empty
				// selection as an empty string; the save runs after every toggle, tick or untick.
				StringBuilder sb = new StringBuilder();
				for (String courseId : courseIds) {
					sb.append(courseId+",");
				}
				SharePreferenceUtils.putString(BaseApplication.getContext(), "courseId0", sb.toString());
			    CLLog.is("==1111=="+SharePreferenceUtils.getString(BaseApplication.getContext(), "courseId0", ""));
			}
		});
		
		// Tapping the check mark itself runs the same toggle as the select button and writes to
		// the same "courseId0" key.
		holder.selededCourse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mSelectMap.get(position)) {
					mHashMap.remove(0);
					mHashMap.put(0, holder.selededCourse);
					mHashMap.get(position).setVisibility(View.GONE);
					mSelectMap.put(position, false);
					if (courseIds.contains(lessonDtoList.get(position).id)) {
						courseIds.remove(lessonDtoList.get(position).id);
					}
				}else{
					mHashMap.remove(0);
					mHashMap.put(0, holder.selededCourse);
					mHashMap.get(position).setVisibility(View.VISIBLE);
					mSelectMap.put(position, true);
					courseIds.add(lessonDtoList.get(position).id);
					
					for (int i = 0; i < courseIds.size()-1; i++) {
						for (int j = courseIds.size()-1; j > i; j--) {
							if (courseIds.get(j).equals(courseIds.get(i))) {
								courseIds.remove(j);
							}
						}
					}
				}
				StringBuilder sb = new StringBuilder();
				for (String courseId : courseIds) {
					sb.append(courseId+",");
				}
				SharePreferenceUtils.putString(BaseApplication.getContext(), "courseId0", sb.toString());
			    CLLog.is("==2222=="+SharePreferenceUtils.getString(BaseApplication.getContext(), "courseId0", ""));
			}
		});
	    
		holder.courseDes.setText(lessonDtoList.get(position).name);
		holder.img.setCornerRadiiDP(10, 10, 0, 0);
		// Universal Image Loader fills the rounded view with the lesson's icon once the image is
		// loaded, replacing whatever a recycled row showed.
		ImageLoader.getInstance().displayImage(lessonDtoList.get(position).icon, holder.img);
		
		// Play sets the shared MediaModel's url to the lesson's content and its id and title to
		// the lesson's id and name, then opens the video screen through ViewUtil.
		holder.playCourse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String courseUrl = lessonDtoList.get(position).content;
				String id = lessonDtoList.get(position).id;
				mediainfoVideo.setUrl(courseUrl);
				mediainfoVideo.setId(id);
				mediainfoVideo.setTitle(lessonDtoList.get(position).name);
				startPlayVideo(mediainfoVideo);
			}
		});
		
		holder.courseShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Share is passed no lesson data, so every row makes the same call.
				ShareUtils.share();
			}
		});
		
		return convertView;
	}
	
	//播放视频
	private void startPlayVideo(MediaModel mediaInfo) {

		ViewUtil.startVideoActivity(mContext, mediaInfo);
	}

	/**
	 * Holds the row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class ViewHolder {
		 private SelectableRoundedImageView img;//课程图片
		 private TextView courseDes;//课程描述
		 private ImageView playCourse;//课程播放
		 private ImageView courseShare;//课程分享
		 private ImageView selCourse;//点击选择
		 private ImageView selededCourse;//点击选择后的对号
		 private ImageView seledCourse;//已选的课程有对号显示
		 private ImageView newCourse;//课程创建12天内显示new
		 private FrameLayout flSelCcourse;
	}
}
