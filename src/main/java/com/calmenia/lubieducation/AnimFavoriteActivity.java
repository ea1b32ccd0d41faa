/*
 * Shows the current user's favorited animation lessons for the selected child in a grid, where
 * each lesson can be played, shared, unfavorited or favorited again. onCreate reads the user and
 * child ids from preferences, builds the views and a progress dialog, then getDataFromNet fetches
 * the list over HTTP. resolvingDate parses the JSON into mLessonList and attaches
 * MyGridViewAdapter. The adapter and the add and delete requests share mLessonList and
 * mUnfavoriteIds: a successful delete adds the lesson id to the set, a successful add removes it,
 * and getView derives each cell's icon state from that set.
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

/**
 * 收藏界面动画乐园
 */
public class AnimFavoriteActivity extends Activity implements View.OnClickListener {

	private ImageView mBack;
	private TextView mTitle;
	private GridView mGridView;
	private Dialog mShowProgressDialog;

	private final String mPageName = "AnimFavoriteActivity";
	/**
	 * getDataFromNet appends the query string to this field itself, and both of its callbacks set
	 * it back to the bare address, so a later request starts from the plain URL.
	 */
	private String mAnimUrl = "http://203.0.113.10:8080/lbjy-project/getLessonFavorite.action";
	// 课程收藏
	private String deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/delLessonFavorite.action";
	private String addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/addLessonFavorite.action";
	private ArrayList<FavoriteCourseInfo.Lesson> mLessonList;
	// 已取消收藏的课程
	private HashSet<String> mUnfavoriteIds = new HashSet<String>();
	private String nowBabyId;
	private String userId;
	private View mDefaultPager;
	private TextView mDefaultPagerText;
	// 全部课程播放类型
	private String showType = "101";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_anim);
		// Both ids are read once here and reused unchanged by every request this screen sends.
		nowBabyId = SharePreferenceUtils.getNowBabyId(BaseApplication
				.getContext());
		userId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
		initView();
		// The dialog must exist before getDataFromNet runs, because that method shows it straight
		// away.
		mShowProgressDialog = DialogUtil.ShowProgressDialog(AnimFavoriteActivity.this);
		getDataFromNet();
		// Writes the page entry log, and onClick and onBackPressed write the same code with 1 in
		// place of 0 when leaving.
		ULogManager.writeUserLog(this, "P021,0," + ULogManager.getCurTime());
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("动画乐园");
		mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.gv_anim_favorite);
		mDefaultPager = findViewById(R.id.animfavorite_defaultPage);
		// The default page serves as both the empty state and the error state, and its text view
		// is looked up inside it.
		mDefaultPagerText = (TextView) this.mDefaultPager
				.findViewById(R.id.tv_defaultPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			ULogManager.writeUserLog(this, "P021,1," + ULogManager.getCurTime());
			this.finish(); 
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Logged here too, so leaving with the system back key records the same exit entry as
		// tapping the back icon.
		ULogManager.writeUserLog(this, "P021,1," + ULogManager.getCurTime());
		super.onBackPressed();
	}

	private void getDataFromNet() {
		mShowProgressDialog.show();
		// Uses a 10-second timeout, and a cache expiry of 0 keeps a cached response from being
		// reused for this request.
		HttpUtils httpUtils = new HttpUtils(10 * 1000);
		httpUtils.configCurrentHttpCacheExpiry(0);
		// With userId "u1" and child "c2" the request becomes
		// getLessonFavorite.action?userId=u1&childId=c2&showType=101.
		mAnimUrl = mAnimUrl + "?userId=" + userId + "&childId=" + nowBabyId
				+ "&showType=" + showType;
		CLLog.iz("动画乐园=====" + mAnimUrl);
		httpUtils.send(HttpRequest.HttpMethod.GET, mAnimUrl, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				CLLog.is("---------mAnimUrl----------" + mAnimUrl);
				mShowProgressDialog.dismiss();
				// Hides the error page before parsing, and resolvingDate shows it again if the
				// list comes back empty.
				mDefaultPager.setVisibility(View.GONE);
				mShowProgressDialog.dismiss();
				resolvingDate(responseInfo.result);
				mAnimUrl = "http://203.0.113.10:8080/lbjy-project/getLessonFavorite.action";
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mShowProgressDialog.dismiss();
				// On failure the default page shows the network error text and a toast repeats it,
				// while mLessonList and any adapter already attached are left as they were.
				mDefaultPager.setVisibility(View.VISIBLE);
				mDefaultPagerText
						.setText(R.string.system_network_error);
				mShowProgressDialog.dismiss();
				Toast.makeText(BaseApplication.getContext(),
						R.string.system_network_error,
						Toast.LENGTH_SHORT).show();
				mAnimUrl = "http://203.0.113.10:8080/lbjy-project/getLessonFavorite.action";
			}
		});

	}

	/**
	 * Malformed JSON is caught and treated like a missing body. A null result or a null
	 * LessonBeanList only shows a toast and leaves the grid and the default page unchanged. A
	 * non-empty list replaces mLessonList and installs a fresh adapter. An empty list shows the
	 * default page with whatever text it already holds.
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
			Toast.makeText(BaseApplication.getContext(),
					R.string.system_network_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		mLessonList = favoriteCourseInfo.LessonBeanList;
		if (mLessonList.size() != 0) {
			mDefaultPager.setVisibility(View.GONE);
			mGridView.setAdapter(new MyGridViewAdapter());
		} else {
			mDefaultPager.setVisibility(View.VISIBLE);
		}
	}

	// 点击播放按钮
	private void playVideo(MediaModel mediaInfo) {
		ViewUtil.startVideoActivity(AnimFavoriteActivity.this, mediaInfo);
	}

	// 点击取消收藏
	private void deleteFavoriteCourse(final int position, final ViewHolder holder) {
		HttpUtils httpUtils = new HttpUtils(5 * 1000);
		httpUtils.configCurrentHttpCacheExpiry(0);
		final String lessonId = mLessonList.get(position).id;
		String url = deleteFavoriteUrl + "?userId=" + userId
				+ "&childId=" + nowBabyId + "&lessonId=" + lessonId;
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mUnfavoriteIds.add(lessonId);
						holder.courseLiked.setVisibility(View.GONE);
						holder.courseLike.setVisibility(View.VISIBLE);
						deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/delLessonFavorite.action";
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
						deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/delLessonFavorite.action";
					}
				});

	}

	// 点击添加收藏
	private void addFavoriteCourse(final int position, final ViewHolder holder) {
		HttpUtils httpUtils = new HttpUtils(5 * 1000);
		httpUtils.configCurrentHttpCacheExpiry(0);
		final String lessonId = mLessonList.get(position).id;
		String url = addFavoriteUrl + "?userId=" + userId + "&childId="
				+ nowBabyId + "&lessonId=" + lessonId;
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mUnfavoriteIds.remove(lessonId);
						holder.courseLiked.setVisibility(View.VISIBLE);
						holder.courseLike.setVisibility(View.GONE);
						addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/addLessonFavorite.action";
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
						addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/addLessonFavorite.action";
					}
				});

	}

	class MyGridViewAdapter extends BaseAdapter {
		/**
		 * A single MediaModel is shared by every play tap, and its url, id and title are
		 * overwritten from the tapped lesson just before playVideo is called.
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
			// The position also serves as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up only when a new cell is inflated, and the holder is then kept in
			// the view's tag so that recycled cells can reuse it.
			if (convertView == null) {
				convertView = View.inflate(BaseApplication.getContext(),
						R.layout.activity_favorite_anim_item, null);
				holder = new ViewHolder();
				holder.courseIcon = (SelectableRoundedImageView) convertView
						.findViewById(R.id.iv_anim_course_pic);

				holder.coursePlay = (ImageView) convertView
						.findViewById(R.id.iv_anim_btn_play);
				holder.courseShare = (ImageView) convertView
						.findViewById(R.id.iv_anim_course_share);
				holder.courseLike = (ImageView) convertView
						.findViewById(R.id.iv_anim_course_like);
				holder.courseLiked = (ImageView) convertView
						.findViewById(R.id.iv_anim_course_like_yishoucang);
				holder.courseDesc = (TextView) convertView
						.findViewById(R.id.tv_anim_course_des);
				 holder.courseCount = (TextView) convertView
				 .findViewById(R.id.tv_favorite_play_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 课程分类
			if (!TextUtils.isEmpty(mLessonList.get(position).typeName)) {
				holder.courseCount.setText(mLessonList.get(position).typeName);
			} else {
				holder.courseCount.setText("动画乐园");
			}
			// A lesson counts as liked unless it was unfavorited during this visit. For example,
			// after a successful delete for lesson id "7", every later bind of that lesson shows
			// courseLike instead of courseLiked.
			boolean liked = !mUnfavoriteIds.contains(mLessonList.get(position).id);
			holder.courseLiked.setVisibility(liked ? View.VISIBLE : View.GONE);
			holder.courseLike.setVisibility(liked ? View.GONE : View.VISIBLE);
			holder.courseIcon.setCornerRadiiDP(10, 10, 0, 0);
			ImageLoader.getInstance().displayImage(
					mLessonList.get(position).icon, holder.courseIcon);
			// 课程名称
			holder.courseDesc.setText(mLessonList.get(position).name);

			// 播放按钮
			holder.coursePlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// These fields are read at tap time from the mLessonList entry at the position
					// this bind captured.
					mediainfoVideo.setUrl(mLessonList.get(position).content);
					mediainfoVideo.setId(mLessonList.get(position).id);
					mediainfoVideo.setTitle(mLessonList.get(position).name);
					playVideo(mediainfoVideo);
				}
			});
			// 分享按钮
			holder.courseShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShareUtils.share();
				}
			});

			// 点击已收藏
			final ViewHolder holder1 = holder;
			holder.courseLiked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteFavoriteCourse(position, holder1);
				}
			});

			// 点击未收藏
			holder.courseLike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addFavoriteCourse(position, holder1);
				}
			});

			return convertView;
		}

	}

	class ViewHolder {
		// 课程图片
		public SelectableRoundedImageView courseIcon;
		// 课程播放按钮
		public ImageView coursePlay;
		// 课程分享按钮
		public ImageView courseShare;
		// 课程收藏按钮
		public ImageView courseLike;
		// 课程已收藏按钮
		public ImageView courseLiked;
		// 课程名称
		public TextView courseDesc;
		// 课程分类
		public TextView courseCount;
	}

}
