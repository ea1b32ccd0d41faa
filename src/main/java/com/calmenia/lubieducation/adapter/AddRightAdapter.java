/*
 * Supplies the course cards for one type. Each lessonDtos row shows its name, an icon loaded by
 * ImageLoader, a "new" badge based on createTime, and two selection marks. One mark follows the
 * row's custSel field. The other follows courseIds, a list of picked ids that upDateData loads
 * from a preference keyed by type and that each toggle writes back as a comma-joined string.
 * mSelectMap and mHashMap, keyed by list position, carry a row's picked state and mark view from
 * getView to its click handler. The play button fills a MediaModel and opens the video screen
 * through ViewUtil, and the share button calls ShareUtils.share.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.AddCourseInfo1;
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
 * 发现课程 右侧适配器
 */

public class AddRightAdapter extends BaseAdapter {
	private ArrayList<AddCourseInfo1.lessonDtos> lessonDtoList;
	private Context mContext;
	private String mType;
	String saveId;
	/**
	 * One MediaModel is reused for every play click, and its fields are overwritten each time.
	 */
	private MediaModel mediainfoVideo;
	private ArrayList<String> courseIds;
	/**
	 * Maps each position to the selededCourse view last bound for it.
	 */
	private HashMap<Integer, ImageView> mHashMap = new HashMap<Integer, ImageView>();
	/**
	 * Maps each bound position to whether its id is in courseIds.
	 */
	private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Today's date is read once, when the adapter is created. Calendar.MONTH is zero-based, so the
	 * +1 gives 1 to 12, matching the month digits in createTime.
	 */
	private int nowYear = calendar.get(Calendar.YEAR);
	private int nowMonth = calendar.get(Calendar.MONTH) + 1;
	private int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

	public AddRightAdapter(Context mContext) {
		this.mContext = mContext;
		mediainfoVideo = new MediaModel();
		courseIds = new ArrayList<String>();
	}

	/**
	 * 为适配器更新数据
	 */
	public void upDateData(ArrayList<AddCourseInfo1.lessonDtos> lessonDtos, String type) {
		lessonDtoList = lessonDtos;
		mType = type;
		// Both maps are keyed by position in the old list, so they are cleared before the new list
		// is bound.
		mHashMap.clear();
		mSelectMap.clear();
		courseIds.clear();
		// The key is "addCourse" followed by the type, so each type keeps its own saved picks.
		saveId = SharePreferenceUtils.getString(BaseApplication.getContext(),
				"addCourse" + mType, "");
		if (!TextUtils.isEmpty(saveId)) {
			// For example, "7,9" loads as ["7","9"]. A value with no comma is a single id.
			if (saveId.contains(",")) {
				final String[] idStr = saveId.split(",");
				int len = idStr.length;
				for (int i = 0; i < len; i++) {
					courseIds.add(idStr[i]);
				}
			} else {
				courseIds.add(saveId);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null == lessonDtoList ? 0 : lessonDtoList.size();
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
		final ViewHolder holder;
		final int pos = position;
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
		// createTime must hold the year in characters 0 to 3, the month in 5 to 6 and the day in 8
		// to 9. A shorter or non-numeric string throws.
		String createTime = lessonDtoList.get(position).createTime;
		int year = Integer
				.parseInt((String) createTime.subSequence(0, 4));
		int month = Integer.parseInt((String) createTime.subSequence(5, 7));
		int day = Integer
				.parseInt((String) createTime.subSequence(8, 10));
		// The "new" badge shows for courses up to 12 days old. Across one month boundary each
		// month counts as 30 days: created on day 25 and viewed on day 3 of the next month gives 3
		// + 30 - 25 = 8, so it shows. December of the previous year counts as the month before
		// January. An older month always hides it.
		if (year == nowYear || year == nowYear - 1) {
			if (year == nowYear && month == nowMonth) {
				// A creation day later than today gives a negative gap, so the badge shows.
				// Created on day 3 and viewed on day 15 gives exactly 12, so it still shows.
				if (nowDay - day > 12) {
					holder.newCourse.setVisibility(View.GONE);
				} else {
					holder.newCourse.setVisibility(View.VISIBLE);
				}
			} else {
				// This counts whole months between the two dates. December of last year viewed in
				// January gives 1 * 12 + 1 - 12 = 1.
				if ((nowYear - year) * 12 + nowMonth - month == 1) {
					if (nowDay + 30 - day > 12) {
						holder.newCourse.setVisibility(View.GONE);
					} else {
						holder.newCourse.setVisibility(View.VISIBLE);
					}
				} else {
					holder.newCourse.setVisibility(View.GONE);
				}
			}
		} else {
			holder.newCourse.setVisibility(View.GONE);
		}

		String custSel = lessonDtoList.get(position).custSel;
		// Only the exact string "1" shows seledCourse. Any other value, including null, shows
		// selCourse instead.
		if ("1".equals(custSel)) {
			holder.selCourse.setVisibility(View.GONE);
			holder.seledCourse.setVisibility(View.VISIBLE);
		} else {
			holder.selCourse.setVisibility(View.VISIBLE);
			holder.seledCourse.setVisibility(View.GONE);
		}

		// The mark view is registered on every bind, so the click handler below can fetch it with
		// mHashMap.get(pos).
		mHashMap.put(position, holder.selededCourse);
		if (courseIds.isEmpty()) {
			holder.selededCourse.setVisibility(View.GONE);
			mSelectMap.put(position, false);
		} else {
			// Matching uses String.equals on ids, so ids must be stored exactly as they appear in
			// lessonDtos.
			if (courseIds.contains(lessonDtoList.get(pos).id)) {
				mSelectMap.put(position, true);
				holder.selededCourse.setVisibility(View.VISIBLE);
			} else {
				holder.selededCourse.setVisibility(View.GONE);
				mSelectMap.put(position, false);
			}
		}
		holder.flSelCcourse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mSelectMap && null != mHashMap) {
					// The unboxing is fed by the put just above, which adds an entry for this
					// position before any click can fire.
					boolean isSelect = mSelectMap.get(pos);
					if (isSelect) {
						mHashMap.remove(0);
						mHashMap.put(0, holder.selededCourse);
						ImageView view = mHashMap.get(pos);
						view.setVisibility(View.GONE);
						mSelectMap.put(pos, false);
						if (courseIds.contains(lessonDtoList.get(pos).id)) {
							// remove(Object) drops the first matching id.
							courseIds.remove(lessonDtoList.get(pos).id);
						}
					} else {
						mHashMap.remove(0);
						mHashMap.put(0, holder.selededCourse);
						ImageView view = mHashMap.get(pos);
						view.setVisibility(View.VISIBLE);
						mSelectMap.put(pos, true);
						courseIds.add(lessonDtoList.get(pos).id);
						// Removes any later copy of an earlier id. For example, ["5","7","5"]
						// becomes ["5","7"], so each id is saved once.
						for (int i = 0; i < courseIds.size() - 1; i++) {
							for (int j = courseIds.size() - 1; j > i; j--) {
								if (courseIds.get(j)
										.equals(courseIds.get(i))) {
									courseIds.remove(j);
								}
							}
						}
					}
				}
				// Joins without a trailing comma: ["5","7"] becomes "5,7". An empty list saves an
				// empty string, which upDateData reads back as no picks.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < courseIds.size(); i++) {
					String courseId = courseIds.get(i);
					if (i != courseIds.size() - 1) {
						sb.append(courseId + ",");
					} else {
						sb.append(courseId);
					}
				}
				// The picks are written on every click, so the stored list always matches
				// courseIds after a toggle.
				SharePreferenceUtils.putString(BaseApplication.getContext(),
						"addCourse" + mType, sb.toString());
				// Logs the key and the saved value under the tag "tester".
				Log.i("tester", "addCourse" + mType + "    " + sb.toString());
			}
		});

		holder.courseDes.setText(lessonDtoList.get(position).name);
		holder.img.setCornerRadiiDP(10, 10, 0, 0);
		// 显示图片
		ImageLoader.getInstance().displayImage(
				lessonDtoList.get(position).icon, holder.img);
		holder.playCourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The url, id and name are read from lessonDtoList when the click happens, not
				// when the row was bound.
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
	 * Delegates to ViewUtil.startVideoActivity with this adapter's context.
	 */
	private void startPlayVideo(MediaModel mediaInfo) {
		ViewUtil.startVideoActivity(mContext, mediaInfo);
	}

	class ViewHolder {
		private SelectableRoundedImageView img;
		private TextView courseDes;
		private ImageView playCourse;
		private ImageView courseShare;
		private ImageView selCourse;
		private ImageView seledCourse;
		private ImageView selededCourse;
		private FrameLayout flSelCcourse;
		private ImageView newCourse;
	}
}
