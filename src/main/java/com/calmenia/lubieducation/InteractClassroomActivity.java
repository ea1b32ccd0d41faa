/*
 * Shows the lessons that the current user has favorited for the current child in a grid, and lets
 * each lesson be played, shared, unfavorited or favorited again. onCreate reads the user and child
 * ids, binds the views, shows a progress dialog and starts a GET request. The request callback
 * hands the JSON to resolvingDate, which either installs MyGridViewAdapter over mLessonList or
 * shows the default page. The like buttons send their own GET requests, and a success records the
 * change in mUnfavoriteIds, which getView reads so that recycled rows show the right icon. Entry
 * to and exit from the page are written to the user log, and page start and end are reported to
 * analytics.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.bean.FavoriteCourseInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ShareUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;

public class InteractClassroomActivity extends Activity implements View.OnClickListener {
	private final String mPageName = "InteractClassroomActivity";
	private ImageView mBack;
	private TextView mTitle;
	private GridView mGridView;
	private View mDefaultPager;
	private TextView mDefaultPagerText;
	private ArrayList<FavoriteCourseInfo.Lesson> mLessonList;
	// 已取消收藏的课程
	private HashSet<String> mUnfavoriteIds = new HashSet<String>();
	/**
	 * getDataFromNet appends the query string to this field itself, and both of its callbacks set
	 * it back to the bare address so that the next call starts from the base again.
	 */
	private String mInteractUrl = "http://203.0.113.10:8080/lbjy-project/getLessonFavorite.action";
	private Dialog mShowProgressDialog;
	private String deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/delLessonFavorite.action";
	private String addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/addLessonFavorite.action";
	private String userId;
	private String nowBabyId;
	/**
	 * Sent unchanged as the showType query parameter of the list request.
	 */
	private String showType = "105";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interact_classroom);
		// Both ids must be read before getDataFromNet runs, because it builds the request URL from
		// them.
		nowBabyId = SharePreferenceUtils.getNowBabyId(BaseApplication.getContext());
		userId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
		initView();
		// The dialog is created here because getDataFromNet calls show() on it straight away.
		mShowProgressDialog = DialogUtil.ShowProgressDialog(this);
		getDataFromNet();
		// Writes the entry record for this page, with the second field 0, followed by the current
		// time; onClick and onBackPressed write the same page code with 1 when the user leaves.
		ULogManager.writeUserLog(this,"P028,0," + ULogManager.getCurTime());
	}

	@Override
	protected void onResume() {
		// Pairs with onPause so that analytics sees the page start and end around each visible
		// period.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(InteractClassroomActivity.this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(InteractClassroomActivity.this);
		super.onPause();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("互动课堂");
		mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.gv_interact_classroom);
		mDefaultPager = findViewById(R.id.interact_classroom_defaultPage);
		mDefaultPagerText = (TextView) mDefaultPager.findViewById(R.id.tv_defaultPager);
	}
	private void getDataFromNet() {
		mShowProgressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 makes every visit fetch the list again rather than reuse a cached
		// response.
		httpUtils.configCurrentHttpCacheExpiry(0);
		// For example, with userId "u1" and nowBabyId "c2" the URL gains
		// "?userId=u1&childId=c2&showType=105"; the values are concatenated without URL encoding.
		mInteractUrl = mInteractUrl + "?userId=" + userId + "&childId=" + nowBabyId + "&showType=" + showType;
		httpUtils.send(HttpRequest.HttpMethod.GET, mInteractUrl, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				CLLog.is("---------mInteractUrl----------" + mInteractUrl);
				mShowProgressDialog.dismiss();
				// The default page is hidden before parsing; resolvingDate shows it again if the
				// list turns out to be empty.
				mDefaultPager.setVisibility(View.GONE);
				resolvingDate(responseInfo.result);
				mInteractUrl = "http://203.0.113.10:8080/lbjy-project/getLessonFavorite.action";
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mShowProgressDialog.dismiss();
				// On failure the default page doubles as the error view, with the network error
				// text set on it, and a toast is also shown.
				mDefaultPager.setVisibility(View.VISIBLE);
				mDefaultPagerText.setText(R.string.system_network_error);
				Toast.makeText(BaseApplication.getContext(),R.string.system_network_error, Toast.LENGTH_SHORT).show();
				mInteractUrl = "http://203.0.113.10:8080/lbjy-project/getLessonFavorite.action";
			}
		});
	}
	/**
	 * Malformed JSON and a missing LessonBeanList are handled the same way: a toast, and an early
	 * return that leaves the grid without an adapter. An empty list shows the default page with
	 * its layout text, while a non-empty list replaces any earlier adapter.
	 */
	private void resolvingDate(String result) {
		Gson gson = new Gson();
		FavoriteCourseInfo favoriteCourseInfo;
		try {
			favoriteCourseInfo = gson.fromJson(result, FavoriteCourseInfo.class);
		} catch (JsonParseException e) {
			favoriteCourseInfo = null;
		}
		if (favoriteCourseInfo == null || favoriteCourseInfo.LessonBeanList == null) {
			Toast.makeText(BaseApplication.getContext(),R.string.system_network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		mLessonList = favoriteCourseInfo.LessonBeanList;
		if (mLessonList.size() != 0){
			mDefaultPager.setVisibility(View.GONE);
			mGridView.setAdapter(new MyGridViewAdapter());
		}else {
			mDefaultPager.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Reads mLessonList directly, so each position indexes that list, and the adapter must be
	 * created only after the list is assigned.
	 */
	class MyGridViewAdapter extends BaseAdapter  {
		/**
		 * One MediaModel is shared by every row, and a play click overwrites its url, id and title
		 * just before passing it on.
		 */
		private MediaModel mediainfoVideo = new MediaModel();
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, so every text, visibility and listener below is set again on each
			// call to clear the previous row's values.
			if(convertView==null){
				convertView = View.inflate(BaseApplication.getContext(),R.layout.activity_favorite_anim_item, null);
				holder=new ViewHolder();
				holder.courseIcon = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_anim_course_pic);
				holder.coursePlay = (ImageView) convertView.findViewById(R.id.iv_anim_btn_play);
				holder.courseShare = (ImageView) convertView.findViewById(R.id.iv_anim_course_share);
				holder.courseLike = (ImageView) convertView.findViewById(R.id.iv_anim_course_like);
				holder.courseLiked = (ImageView) convertView.findViewById(R.id.iv_anim_course_like_yishoucang);
				holder.courseDesc = (TextView) convertView.findViewById(R.id.tv_anim_course_des);
				holder.courseCount = (TextView) convertView.findViewById(R.id.tv_favorite_play_count);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			// An empty or null typeName falls back to the fixed page label.
			if (!TextUtils.isEmpty(mLessonList.get(position).typeName)){
				holder.courseCount.setText(mLessonList.get(position).typeName);
			}else {
				holder.courseCount.setText("互动课堂");
			}
			// For example, if lesson "7" was unfavorited, the set contains "7", liked is false,
			// courseLiked is hidden and courseLike is shown.
			boolean liked = !mUnfavoriteIds.contains(mLessonList.get(position).id);
			holder.courseLiked.setVisibility(liked ? View.VISIBLE : View.GONE);
			holder.courseLike.setVisibility(liked ? View.GONE : View.VISIBLE);
			holder.courseIcon.setCornerRadiiDP(10,10,0,0);
			ImageLoader.getInstance().displayImage(mLessonList.get(position).icon,holder.courseIcon);
			holder.courseDesc.setText(mLessonList.get(position).name);
			holder.coursePlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mediainfoVideo.setUrl(mLessonList.get(position).content);
					mediainfoVideo.setId(mLessonList.get(position).id);
					mediainfoVideo.setTitle(mLessonList.get(position).name);
					playVideo(mediainfoVideo);
				}
			});
			holder.courseShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareUtils.share();
				}
			});
			// The holder is captured in a final variable so that the request callbacks can switch
			// this row's two icons directly.
			final ViewHolder finalHolder = holder;
			holder.courseLiked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteFavoriteCourse(position, finalHolder);
				}
			});
			holder.courseLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addFavoriteCourse(position, finalHolder);
				}
			});
			return convertView;

		}

	}
	/**
	 * Caches a row's child views in its tag, which avoids repeated findViewById calls when the row
	 * is reused.
	 */
	class ViewHolder {
		public SelectableRoundedImageView courseIcon;
		public ImageView coursePlay;
		public ImageView courseShare;
		public ImageView courseLike;
		public ImageView courseLiked;
		public TextView courseDesc;
		public TextView courseCount;

	}
	private void playVideo(MediaModel mediaInfo) {
		ViewUtil.startVideoActivity(this, mediaInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			ULogManager.writeUserLog(this,"P028,1," + ULogManager.getCurTime());
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Uses a 5000 ms timeout. The lesson id is read at click time from mLessonList, and only the
	 * query string is built into a local variable.
	 */
	private void deleteFavoriteCourse(int position, final ViewHolder holder) {
		HttpUtils httpUtils = new HttpUtils(5 * 1000);
		//为了使每次都获取最新数据,去除缓存
		httpUtils.configCurrentHttpCacheExpiry(0);
		final String lessonId = mLessonList.get(position).id;
		final String deleteUrl = deleteFavoriteUrl + "?userId=" + userId + "&childId=" + nowBabyId + "&lessonId=" + lessonId;
		httpUtils.send(HttpRequest.HttpMethod.GET, deleteUrl, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mUnfavoriteIds.add(lessonId);
				holder.courseLiked.setVisibility(View.GONE);
				holder.courseLike.setVisibility(View.VISIBLE);
				deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/delLessonFavorite.action";
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(),R.string.system_network_error, Toast.LENGTH_SHORT).show();
				deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/delLessonFavorite.action";
			}
		});
	}
	/**
	 * Mirrors deleteFavoriteCourse against the add endpoint, with the same timeout and the same
	 * per-click lesson id.
	 */
	private void addFavoriteCourse(int position, final ViewHolder holder){
		HttpUtils httpUtils = new HttpUtils(5 * 1000);
		//为了使每次都获取最新数据,去除缓存
		httpUtils.configCurrentHttpCacheExpiry(0);
		final String lessonId = mLessonList.get(position).id;
		final String addUrl = addFavoriteUrl + "?userId=" + userId + "&childId=" + nowBabyId + "&lessonId=" + lessonId;
		httpUtils.send(HttpRequest.HttpMethod.GET, addUrl, new RequestCallBack<String>() {


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mUnfavoriteIds.remove(lessonId);
				holder.courseLiked.setVisibility(View.VISIBLE);
				holder.courseLike.setVisibility(View.GONE);
				addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/addLessonFavorite.action";
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(),R.string.system_network_error, Toast.LENGTH_SHORT).show();
				addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/addLessonFavorite.action";
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Writes the same exit record as the back arrow before the default back handling finishes
		// the activity.
		ULogManager.writeUserLog(this,"P028,1," + ULogManager.getCurTime());
		super.onBackPressed();
	}
}
