/*
 * Fills list-view rows from FindCourseInfo lessons with an image, text fields, a play button, a
 * pair of like icons and a three-state selection icon. getView recycles rows through a ViewHolder,
 * and its listeners either open playback, call the favorite add or delete endpoint, or edit
 * mCourseIds. The selection list is shared by reference with whoever built the adapter, and
 * favorite results are written back into the lesson objects so redraws match the server's last
 * answer.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.FindCourseInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FindCurseAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<FindCourseInfo.Lesson> mLessonList;
	/**
	 * Selected lesson ids, held by reference; row binding checks membership here, and the
	 * selection icons add or remove the current lesson's id.
	 */
	private ArrayList<String> mCourseIds;
	private String addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/addLessonFavorite.action";
	private String deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/delLessonFavorite.action";
	/**
	 * Assigned from shared preferences at the start of each favorite request, so requests always
	 * use the child and user current at click time.
	 */
	private String nowBabyId;
	private String userId;

	/**
	 * The lists are kept by reference; mLessonList must not be null because getCount, getItem and
	 * getView all read it directly.
	 */
	public FindCurseAdapter(Context context,
			ArrayList<FindCourseInfo.Lesson> mLessonList,
			ArrayList<String> courseId) {
		this.mLessonList = mLessonList;
		mContext = context;
		this.mCourseIds = courseId;
	}

	@Override
	public int getCount() {
		return mLessonList.size();
	}

	@Override
	public Object getItem(int position) {
		return mLessonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position itself as the id, so the same lesson gets a different id if its
		// place in the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_find_curse, null);
			holder = new ViewHolder();
			holder.flIcon = (FrameLayout) convertView
					.findViewById(R.id.fl_icon);
			holder.courseIcon = (SelectableRoundedImageView) convertView
					.findViewById(R.id.iv_find_course_pic);
			holder.selCourse = (ImageView) convertView
					.findViewById(R.id.iv_find_sel_course);
			holder.seledCourse = (ImageView) convertView
					.findViewById(R.id.iv_find_seled_course);
			holder.selededCourse = (ImageView) convertView
					.findViewById(R.id.iv_find_seleded_course);
			holder.likeCourse = (ImageView) convertView
					.findViewById(R.id.iv_find_course_like);
			holder.likedCourse = (ImageView) convertView
					.findViewById(R.id.iv_find_course_like_yishoucang);
			holder.ivBtnPaly = (ImageView) convertView
					.findViewById(R.id.iv_btn_play);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.updateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Repeated on every bind so a reused row gets the same 10 dp rounding and a cleared
		// background.
		holder.courseIcon.setCornerRadiiDP(10, 10, 10, 10);
		holder.courseIcon.setBackgroundResource(0);
		ImageLoader.getInstance().displayImage(mLessonList.get(position).icon,
				holder.courseIcon);
		holder.ivBtnPaly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MediaModel mediaModel = new MediaModel();
				mediaModel.setUrl(mLessonList.get(position).content);
				mediaModel.setId(mLessonList.get(position).id);
				mediaModel.setTitle(mLessonList.get(position).name);
				playCourse(mediaModel);
			}
		});
		holder.name.setText(mLessonList.get(position).name);
		holder.type.setText(mLessonList.get(position).typeName);
		holder.time.setText("时长：" + mLessonList.get(position).duration);
		holder.updateTime.setText("更新日期:" + mLessonList.get(position).createTime);
		// favoriteFlag must equal "1" to count as liked; any other value, including null, shows
		// the plain icon, and the two like icons are always shown one at a time.
		boolean liked = "1".equals(mLessonList.get(position).favoriteFlag);
		holder.likeCourse.setVisibility(liked ? View.GONE : View.VISIBLE);
		holder.likedCourse.setVisibility(liked ? View.VISIBLE : View.GONE);
		final ViewHolder viewHolder=holder;
		// Removing and adding favorites both go through the server, so tapping changes nothing on
		// screen until the request returns successfully.
		holder.likedCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				deleteFavoriteCourse(position,viewHolder);
			}
		});
		holder.likeCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addFavoriteCourse(position,viewHolder);
				
			}
		});
		
		holder.selCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewHolder.selCourse.setVisibility(View.GONE);
				viewHolder.seledCourse.setVisibility(View.VISIBLE);
				mCourseIds.add(mLessonList.get(position).id);
				// Keeps mCourseIds free of repeats after the add, preserving the first occurrence:
				// for [x, y, x] the outer index 0 and inner index 2 match, index 2 is removed and
				// [x, y] remains. The inner loop counts down so a removal never skips an unchecked
				// entry.
				for (int i = 0; i < mCourseIds.size()-1; i++) { 
		             for (int j = mCourseIds.size() - 1 ; j > i; j--) {   
		                   if  (mCourseIds.get(j).equals(mCourseIds.get(i))) { 
		                	   mCourseIds.remove(j); 
		          }  
		    }  
		} 
			}
		});
		
		holder.seledCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewHolder.selCourse.setVisibility(View.VISIBLE);
				viewHolder.seledCourse.setVisibility(View.GONE);
				// Only the first matching id is removed; ids stay unique because of the dedupe on
				// selection, so this is enough.
				if(mCourseIds.contains(mLessonList.get(position).id)){
					mCourseIds.remove(mLessonList.get(position).id);
				}
			}
		});
		
		Log.e("devuser", "111111111111111"+mLessonList.get(position).custSel);
		// When custSel is "1" the lesson shows the third state only, with no toggle visible, so
		// the user cannot change its selection here.
		if("1".equals(mLessonList.get(position).custSel)){
			Log.e("devuser", "2222222"+mLessonList.get(position).custSel);
			holder.selCourse.setVisibility(View.GONE);
			holder.seledCourse.setVisibility(View.GONE);
			holder.selededCourse.setVisibility(View.VISIBLE);
		} else {
			// For any other custSel the visible toggle mirrors whether the id is in mCourseIds,
			// which keeps selection stable across scrolling.
			boolean selected = mCourseIds.contains(mLessonList.get(position).id);
			holder.selCourse.setVisibility(selected ? View.GONE : View.VISIBLE);
			holder.seledCourse.setVisibility(selected ? View.VISIBLE : View.GONE);
			holder.selededCourse.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	protected void playCourse(MediaModel mediaModel) {
		ViewUtil.startVideoActivity(mContext, mediaModel);
	}
	
	/**
	 * Issues an asynchronous GET to the delete endpoint with the user, child and lesson ids as
	 * query parameters; the holder and lesson captured here are the ones updated when it returns.
	 */
	private void deleteFavoriteCourse(int position, final ViewHolder holder) {

		HttpUtils httpUtils = new HttpUtils(5000);
		// Zero cache expiry makes each favorite request go to the network instead of reusing a
		// cached response for the same URL.
		httpUtils.configCurrentHttpCacheExpiry(0);
		final FindCourseInfo.Lesson lesson = mLessonList.get(position);
		String lessonId = lesson.id;
		nowBabyId = SharePreferenceUtils.getNowBabyId(BaseApplication
				.getContext());
		userId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
		String url = deleteFavoriteUrl + "?userId=" + userId
				+ "&childId=" + nowBabyId + "&lessonId=" + lessonId;
		CLLog.iz("deleteFavoriteUrl=====" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Setting favoriteFlag to "0" matters as much as the icon swap, since the
						// next bind for this lesson recomputes the icons from the flag.
						lesson.favoriteFlag = "0";
						holder.likedCourse.setVisibility(View.GONE);
						holder.likeCourse.setVisibility(View.VISIBLE);
						deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/delLessonFavorite.action";
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error, Toast.LENGTH_SHORT)
								.show();
						deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/delLessonFavorite.action";
					}
				});
	}

	/**
	 * Same flow as deleteFavoriteCourse against the add endpoint; success sets favoriteFlag to "1"
	 * and shows the liked icon, failure only shows a network error toast.
	 */
	private void addFavoriteCourse(final int position, final ViewHolder holder) {

		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.configCurrentHttpCacheExpiry(0);
		final FindCourseInfo.Lesson lesson = mLessonList.get(position);
		String lessonId = lesson.id;
		nowBabyId = SharePreferenceUtils.getNowBabyId(BaseApplication
				.getContext());
		userId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
		String url = addFavoriteUrl + "?userId=" + userId + "&childId="
				+ nowBabyId + "&lessonId=" + lessonId;
		CLLog.iz("addFavoriteUrl=====" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						lesson.favoriteFlag = "1";
						holder.likedCourse.setVisibility(View.VISIBLE);
						holder.likeCourse.setVisibility(View.GONE);
						addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/addLessonFavorite.action";
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error, Toast.LENGTH_SHORT)
								.show();
						addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/addLessonFavorite.action";
					}
				});
	}

	static class ViewHolder {
		private FrameLayout flIcon;
		public SelectableRoundedImageView courseIcon;
		public ImageView selCourse;
		public ImageView seledCourse;
		public ImageView selededCourse;
		public ImageView likeCourse;
		public ImageView likedCourse;
		public ImageView ivBtnPaly;
		private TextView name;
		private TextView type;
		private TextView time;
		private TextView updateTime;
	}
	
}
