/*
 * Binds a list of lessons to grid cells for a home screen: each cell shows a picture, title, type
 * label, a "new" badge, favorite state and download state, plus handlers that play, cast, share,
 * favorite, download, pin or remove the lesson. Pin, remove and favorite changes are sent as GET
 * requests; their success callbacks edit the shared lesson list, push it back to the application
 * object and refresh the grid. A long press switches one cell to its pressed layout, and the
 * selection is kept in three position-keyed maps so it is restored when a cell is bound again.
 * Download state comes from the download task manager, and a listener on each task started here
 * refreshes the grid when that file finishes. When the login was skipped, the account actions get
 * no handlers and only four distinct lessons may be played before a login dialog appears.
 */
package com.calmenia.lubieducation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.LoginActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.HomeInfo.Lesson;
import com.calmenia.lubieducation.downloadmanager.DownloadListActivity;
import com.calmenia.lubieducation.downloadmanager.DownloadListener;
import com.calmenia.lubieducation.downloadmanager.DownloadState;
import com.calmenia.lubieducation.downloadmanager.DownloadTask;
import com.calmenia.lubieducation.downloadmanager.DownloadTaskManager;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.tv.DlnaHelper;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.ConfigUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ShareUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter whose getView does most of the work; the request helpers and the download listener below
 * are reached only from click handlers that getView installs.
 */
public class HomeGridviewAdapter extends BaseAdapter {
	Activity mActivity;
	/**
	 * Base endpoints for the favorite, pin and remove requests; each request method appends the
	 * user, child and lesson ids as a query string to its local copy.
	 */
	String deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/delLessonFavorite.action";
	String addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/addLessonFavorite.action";
	String deleteCourseUrl = "http://203.0.113.10:8080/lbjy-project/deleteCustLesson.action";
	String topCourseUrl = "http://203.0.113.10:8080/lbjy-project/topCustLesson.action";
	/**
	 * mCurTime and mOldTime throttle casting to a device: a cast is sent only when more than 3000
	 * ms have passed since the last one sent. mOldTime starts at 0, so the first tap always sends.
	 */
	private long mCurTime;
	private long mOldTime = 0;
	private DlnaHelper mDlnaHelper;
	private BaseApplication mBaseApplication;
	/**
	 * Count of distinct lessons played while the login is skipped; startPlayVideo shows the login
	 * dialog once it passes 4.
	 */
	public int mPlayCount = 0;
	/**
	 * URLs of lessons already counted, so replaying one of them does not raise mPlayCount.
	 */
	private ArrayList<String> mPlayPosition;
	/**
	 * Read once when the adapter is built; every skip-login branch in getView and startPlayVideo
	 * uses this value, so a later login takes effect only with a new adapter.
	 */
	private boolean isSkip = SharePreferenceUtils.getIsSkip(BaseApplication.getContext());
	private Calendar calendar = Calendar.getInstance();
	/**
	 * "Today" for the new badge is fixed when the adapter is created, not on each bind.
	 * Calendar.MONTH is zero-based, hence the +1 to match the month read from createTime.
	 */
	private int nowYear = calendar.get(Calendar.YEAR);
	private int nowMonth = calendar.get(Calendar.MONTH) + 1;
	private int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

	/**
	 * lesson becomes the adapter's live list, and the request callbacks edit it in place.
	 * mHomePage is the page container whose click clears any selection.
	 */
	public HomeGridviewAdapter(BaseApplication baseApplication, GridView gridView, FragmentActivity activity,
			ArrayList<Lesson> lesson, LinearLayout mHomePage) {
		this.mHomePage = mHomePage;
		this.mGridView = gridView;
		this.mActivity = activity;
		this.mBaseApplication = baseApplication;
		mPlayPosition = new ArrayList<String>();
		mNomalHashMap = new HashMap<Integer, LinearLayout>();
		mPressedHashMap = new HashMap<Integer, LinearLayout>();
		mItemSelectMap = new HashMap<Integer, Boolean>();
		this.lessonInfo = lesson;
		CLLog.is("==lessonInfo==:" + lessonInfo.size() + "|||" + getCount());
		// Every position present at construction starts unselected; getView unboxes
		// mItemSelectMap.get(position), so a position without an entry cannot be bound.
		for (int i = 0; i < getCount(); i++) {
			if (mItemSelectMap.get(i) == null) {
				mItemSelectMap.put(i, false);
			}
		}
		userId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
		nowBabyId = SharePreferenceUtils.getNowBabyId(BaseApplication.getContext());
		// The downloading tasks are read once here and used by getView to mark cells in progress;
		// upDateDownLoadList is the only place that reads them again.
		mDownloadinglist = DownloadTaskManager.getInstance(mActivity).getDownloadingTask();
	}

	private List<DownloadTask> mDownloadinglist;
	private String nowBabyId;
	private String userId;
	private GridView mGridView;
	private LinearLayout mHomePage;
	/**
	 * Layouts last bound to each position, used to switch a cell between its normal and pressed
	 * forms without rebinding.
	 */
	public HashMap<Integer, LinearLayout> mPressedHashMap;
	public HashMap<Integer, LinearLayout> mNomalHashMap;
	/**
	 * Position to selected flag; true means the pressed layout with the remove and pin icons is
	 * shown for that position.
	 */
	public HashMap<Integer, Boolean> mItemSelectMap;
	public ArrayList<Lesson> lessonInfo;

	@Override
	public int getCount() {
		return lessonInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return lessonInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position and pos hold the same value; the handlers capture them to look up the lesson and
	 * the recorded layouts when they run.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final int pos = position;
		// Standard holder pattern: the view lookups run only for a newly inflated cell, and
		// recycled cells reuse the holder stored as their tag.
		if (convertView == null) {
			convertView = View.inflate(BaseApplication.getContext(), R.layout.homefragment_gridview_item, null);
			holder = new ViewHolder();
			holder.pressedItem = (LinearLayout) convertView.findViewById(R.id.ll_shanchuyuzhiding);
			holder.nomalItem = (LinearLayout) convertView.findViewById(R.id.ll_normal);
			holder.delCourse = (ImageView) convertView.findViewById(R.id.iv_del_course);
			holder.coursePic = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_course_pic);
			holder.courseTitle = (TextView) convertView.findViewById(R.id.tv_course_des);
			holder.courseCount = (TextView) convertView.findViewById(R.id.tv_play_count);
			holder.playLesson = (ImageView) convertView.findViewById(R.id.iv_btn_play);
			holder.zhidingCourse = (ImageView) convertView.findViewById(R.id.iv_zhiding_course);
			holder.share = (ImageView) convertView.findViewById(R.id.iv_course_share);
			holder.like = (ImageView) convertView.findViewById(R.id.iv_course_like);
			holder.liked = (ImageView) convertView.findViewById(R.id.iv_course_like_yishoucang);
			holder.newCourse = (ImageView) convertView.findViewById(R.id.iv_new_course);
			holder.download = (ImageView) convertView.findViewById(R.id.iv_course_download);
			holder.downloading = (ProgressBar) convertView.findViewById(R.id.iv_course_downloading);
			holder.downloaded = (ImageView) convertView.findViewById(R.id.iv_course_downloaded);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//类型名称显示以及新增内容处理
		String createTime = lessonInfo.get(position).createTime;
		// createTime must hold a four-digit year at index 0, the month at 5–6 and the day at 8–9;
		// a string shorter than 10 characters or with non-digits there makes these parses throw.
		int year = Integer.parseInt(createTime.subSequence(0, 4) + "");
		int month = Integer.parseInt(createTime.subSequence(5, 7) + "");
		int day = Integer.parseInt(createTime.subSequence(8, 10) + "");
		CLLog.is("---------position----------"+position+"=year=:" + year + "=month=:" + month + "=day=:" + day);
		CLLog.is("=nowYear=:" + nowYear + "=nowMonth=:" + nowMonth + "=nowDay=:" + nowDay);
		// The "new" badge shows for roughly 12 days. A previous month counts as 30 days, so a
		// lesson created on the 25th still shows on the 5th of the next month (5 + 30 - 25 = 10).
		// A lesson created on the 3rd is hidden on the 20th of the same month (20 - 3 = 17).
		// December of the previous year counts as the month before January.
		if (year == nowYear || year == nowYear - 1) {
			if (year == nowYear && month == nowMonth) {//如果当前为同月
				if (nowDay - day > 12) {
					holder.newCourse.setVisibility(View.GONE);
				} else {
					holder.newCourse.setVisibility(View.VISIBLE);
				}
			} else if ((nowYear - year) * 12 + nowMonth - month == 1) { // 相差一个月
				if (nowDay + 30 - day > 12) {
					holder.newCourse.setVisibility(View.GONE);
				} else {
					holder.newCourse.setVisibility(View.VISIBLE);
				}
			} else {
				holder.newCourse.setVisibility(View.GONE);
			}
		} else {
			holder.newCourse.setVisibility(View.GONE);
		}
		// An empty or null typeName falls back to a fixed string resource; the download handler
		// uses the same fallback, so the task type matches the label.
		if(!TextUtils.isEmpty(lessonInfo.get(position).typeName)){
			holder.courseCount.setText(lessonInfo.get(position).typeName);
		}else{
			holder.courseCount.setText(R.string.home_type_dhly);
		}
		//判断是否跳过登录显示收藏与已收藏状态
		if (isSkip) {
			// With login skipped, the empty favorite icon is always shown and no favorite handlers
			// are attached below.
			holder.liked.setVisibility(View.GONE);
			holder.like.setVisibility(View.VISIBLE);
		} else {

			// Only the value "0" counts as not favorited; any other value, null included, shows
			// the filled icon.
			if ("0".equals(lessonInfo.get(position).favoriteFlag)) {
				holder.liked.setVisibility(View.GONE);
				holder.like.setVisibility(View.VISIBLE);

			} else {
				holder.liked.setVisibility(View.VISIBLE);
				holder.like.setVisibility(View.GONE);
			}

		}
		holder.coursePic.setCornerRadiiDP(10, 10, 0, 0);
		imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(lessonInfo.get(position).icon, holder.coursePic);
		// 收藏课程
		if (!isSkip) {
			// The holder is copied to a final local so the anonymous handlers can update this
			// cell's icons when the request returns.
			final ViewHolder holder1 = holder;
			holder.like.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addFavoriteCourse(position, holder1);
				}
			});
		}

		// 取消收藏课程
		if (!isSkip) {
			final ViewHolder holder1 = holder;
			holder.liked.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteFavoriteCourse(position, holder1);
					// Writes an action code with the current time to the user log.
					ULogManager.writeUserLog(mActivity, "G001," + ULogManager.getCurTime());
				}
			});
		}
		holder.courseTitle.setText(lessonInfo.get(position).name);

		// 播放课程
		holder.playLesson.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The url and name are read when the tap happens, not when the cell was bound, so
				// they follow any reordering made since.
				final String courseUrl = lessonInfo.get(position).content;
				final String name = lessonInfo.get(position).name;
				if (mActivity != null) {
					mDlnaHelper = mBaseApplication.getDlnaHelper();
					// Casting is used only when the stored DLNA value is not 100 and the
					// application holds a helper with a selected device; otherwise the lesson
					// plays locally.
					if ((SharePreferenceUtils.getDlnaPostion(mActivity) != 100) && (mDlnaHelper != null && mDlnaHelper.getSelectedDevice() != null)) {
						mCurTime = System.currentTimeMillis();
						// Taps closer together than 3000 ms are dropped: a tap at 2000 ms after
						// the last cast does nothing, one at 3500 ms sends again. Only a sent cast
						// moves mOldTime forward.
						if (mCurTime - mOldTime > 3000) {
							// The cast call runs on a new thread so the click handler returns at
							// once; the name is converted with UnicodeUtil before it is sent.
							new Thread(new Runnable() {
								@Override
								public void run() {
									mDlnaHelper.playVideo(1, UnicodeUtil.string2Unicode(name), 0, courseUrl);
									CLLog.iz("mDlnaHelper=====2=====" + mDlnaHelper + "  " + name + " courseUrl=" + courseUrl);
								}
							}).start();

							mOldTime = mCurTime;
						}

					} else {
						// With no active device, or when mActivity is null below, the lesson plays
						// locally, with the skip-login play limit applied.
						startPlayVideo(position, courseUrl);

					}
				} else {
					startPlayVideo(position, courseUrl);
				}

			}

		});

		// 共享
		if (!isSkip) {
			holder.share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ShareUtils.share();
					ULogManager.writeUserLog(mActivity, "G002," + ULogManager.getCurTime());

				}
			});
		}
		// 下载到本地
		final ViewHolder holder1 = holder;
		// Starting a download switches the cell to the in-progress indicator at once; the listener
		// registered here refreshes the grid when the task finishes.
		holder.download.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String courseUrl = lessonInfo.get(position).content;
				final String name = lessonInfo.get(position).name;
				final String icon = lessonInfo.get(position).icon;
				String type = lessonInfo.get(position).typeName;
				if(TextUtils.isEmpty(type)){
					type = mActivity.getResources().getString(R.string.home_type_dhly);
				}
				// Both title arguments get the lesson name, which is also the file name getView
				// checks in the download folder and the title upDateDownLoadList matches on.
				DownloadTask downloadTask = new DownloadTask(courseUrl, "", name, name, icon, type);
				DownloadTaskManager.getInstance(mActivity).startDownload(downloadTask);
				// The task keeps a reference to this adapter so its finish listener can call
				// notifyDataSetChanged.
				downloadTask.setHomeAdapter(HomeGridviewAdapter.this);
				addListener(downloadTask);
				Toast.makeText(mActivity, "已加入下载列表", Toast.LENGTH_SHORT).show();
				holder1.download.setVisibility(View.GONE);
				holder1.downloading.setVisibility(View.VISIBLE);
				holder1.downloaded.setVisibility(View.GONE);

			}
		});
		// The downloaded and in-progress icons both open the download list activity; the boolean
		// extra picks which list it shows.
		holder.downloaded.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, DownloadListActivity.class);
				intent.putExtra("isDownloaded", true);
				mActivity.startActivity(intent);
			}
		});
		holder.downloading.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, DownloadListActivity.class);
				intent.putExtra("isDownloaded", false);
				mActivity.startActivity(intent);
			}
		});
		// 记录各位置的选中与普通视图
		mPressedHashMap.put(position, holder.pressedItem);
		// Each bind records this cell's two layouts under its position, and the saved flag then
		// picks which one is visible, so a long-press selection survives scrolling and rebinding.
		mNomalHashMap.put(position, holder.nomalItem);
		if (mItemSelectMap.get(position)) {
			mPressedHashMap.get(pos).setVisibility(View.VISIBLE);
			mNomalHashMap.get(pos).setVisibility(View.GONE);
		} else {
			mPressedHashMap.get(pos).setVisibility(View.GONE);
			mNomalHashMap.get(pos).setVisibility(View.VISIBLE);
		}

		// 删除课程
		if (!isSkip) {
			// Removing sends the request, then clears this position's selection and shows the
			// normal layout again; the lesson leaves the list only when the request succeeds.
			holder.delCourse.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// custSel "1" marks a lesson the user added, removed with the user-scoped
					// request; any other lesson is hidden through the child-scoped request in
					// deleteCourseCustSel.
					if ("1".equals(lessonInfo.get(position).custSel)) {
						deleteCourse(position);

					} else {
						deleteCourseCustSel(position);
					}
					mItemSelectMap.put(position, false);
					if (mItemSelectMap.get(position)) {
						mPressedHashMap.get(pos).setVisibility(View.VISIBLE);
						mNomalHashMap.get(pos).setVisibility(View.GONE);
					} else {
						mPressedHashMap.get(pos).setVisibility(View.GONE);
						mNomalHashMap.get(pos).setVisibility(View.VISIBLE);
					}
					ULogManager.writeUserLog(mActivity, "B002," + ULogManager.getCurTime());

				}
			});
		}

		// 置顶课程
		if (!isSkip) {
			// Pinning is allowed only for lessons with custSel "1"; other lessons get a toast and
			// stay in place. In both cases the cell returns to its normal layout.
			holder.zhidingCourse.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("1".equals(lessonInfo.get(position).custSel)) {
						topCourse(position);
					} else {
						Toast.makeText(BaseApplication.getContext(), "推荐资源，不允许修改！", Toast.LENGTH_SHORT).show();
					}

					mItemSelectMap.put(position, false);
					if (mItemSelectMap.get(position)) {
						mPressedHashMap.get(pos).setVisibility(View.VISIBLE);
						mNomalHashMap.get(pos).setVisibility(View.GONE);
					} else {
						mPressedHashMap.get(pos).setVisibility(View.GONE);
						mNomalHashMap.get(pos).setVisibility(View.VISIBLE);
					}
					ULogManager.writeUserLog(mActivity, "B003," + ULogManager.getCurTime());
				}
			});
		}

		// 长点击出现删除和置顶图标
		if (!isSkip) {
			// A long press marks this position selected, records this cell's layouts under it
			// again and shows the pressed layout. Returning true consumes the event, so no click
			// follows.
			holder.nomalItem.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					mItemSelectMap.put(position, true);
					if (mItemSelectMap.get(position)) {
						mPressedHashMap.remove(pos);
						mPressedHashMap.put(pos, holder1.pressedItem);
						mPressedHashMap.get(pos).setVisibility(View.VISIBLE);
						mNomalHashMap.remove(pos);
						mNomalHashMap.put(pos, holder1.nomalItem);
						mNomalHashMap.get(pos).setVisibility(View.GONE);
					} else {
						mPressedHashMap.remove(pos);
						mPressedHashMap.put(pos, holder1.pressedItem);
						mPressedHashMap.get(pos).setVisibility(View.GONE);
						mNomalHashMap.remove(pos);
						mNomalHashMap.put(pos, holder1.nomalItem);
						mNomalHashMap.get(pos).setVisibility(View.VISIBLE);
					}
					return true;

				}
			});
		}

		// Tapping any normal layout clears every selected position, hiding each recorded pressed
		// layout; the same loop runs on the page container below.
		holder.nomalItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < getCount(); i++) {
					if (mItemSelectMap.get(i)) {
						mPressedHashMap.get(i).setVisibility(View.GONE);
						mNomalHashMap.get(i).setVisibility(View.VISIBLE);
						mItemSelectMap.put(i, false);
					}
				}
			}
		});

		// Tapping the pressed layout itself unselects only this position and brings back its
		// normal layout.
		holder.pressedItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemSelectMap.put(position, false);
				if (mItemSelectMap.get(position)) {
					mPressedHashMap.remove(pos);
					mPressedHashMap.put(pos, holder1.pressedItem);
					mNomalHashMap.remove(pos);
					mNomalHashMap.put(pos, holder1.nomalItem);
					mPressedHashMap.get(pos).setVisibility(View.VISIBLE);
					mNomalHashMap.get(pos).setVisibility(View.GONE);
				} else {
					mPressedHashMap.remove(pos);
					mPressedHashMap.put(pos, holder1.pressedItem);
					mNomalHashMap.remove(pos);
					mNomalHashMap.put(pos, holder1.nomalItem);
					mPressedHashMap.get(pos).setVisibility(View.GONE);
					mNomalHashMap.get(pos).setVisibility(View.VISIBLE);
				}

			}
		});

		// The page container gets this listener again on every bind; each copy clears all
		// selections the same way, so the latest one set is the one that runs.
		mHomePage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < getCount(); i++) {
					if (mItemSelectMap.get(i)) {
						mPressedHashMap.get(i).setVisibility(View.GONE);
						mNomalHashMap.get(i).setVisibility(View.VISIBLE);
						mItemSelectMap.put(i, false);

					}
				}
			}
		});

		// =======判断是否下载过=========
		boolean isDownload = DownloadTaskManager.getInstance(mActivity).isUrlDownloaded(lessonInfo.get(position).content);
		// A cell counts as downloaded only when the manager reports the URL done and a file named
		// after the lesson exists in the download folder.
		File file = new File(ConfigUtils.getDownloadPath(mActivity) + "/" + lessonInfo.get(position).name);
		if (isDownload && file.exists()) {
			holder.download.setVisibility(View.GONE);
			holder.downloading.setVisibility(View.GONE);
			holder.downloaded.setVisibility(View.VISIBLE);
		} else if (mDownloadinglist != null && mDownloadinglist.size() > 0) {
			// A downloading task matches the lesson by URL or by title; a matching task already
			// FINISHED shows the downloaded icon instead of the progress bar.
			for (DownloadTask task : mDownloadinglist) {
				if (task.getUrl().equals(lessonInfo.get(position).content) || task.getTitle().equals(lessonInfo.get(position).name)) {
					if (!task.getDownloadState().equals(DownloadState.FINISHED)) {
						holder.download.setVisibility(View.GONE);
						holder.downloading.setVisibility(View.VISIBLE);
						holder.downloaded.setVisibility(View.GONE);
					} else {
						holder.download.setVisibility(View.GONE);
						holder.downloading.setVisibility(View.GONE);
						holder.downloaded.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			// With no downloaded file and no downloading tasks at all, the cell offers the
			// download button.
			holder.download.setVisibility(View.VISIBLE);
			holder.downloading.setVisibility(View.GONE);
			holder.downloaded.setVisibility(View.GONE);
		}

		return convertView;

	}

	/**
	 * 播放课程
	 * @param position
	 * @param courseUrl 课程的路径
	 */
	private void startPlayVideo(int position, final String courseUrl) {
		// With login skipped, each new URL raises the count first. Trace: four distinct lessons
		// reach counts 1–4 and play; a fifth makes it 5, which is over 4, so the login dialog
		// shows and the lesson is not played or recorded.
		if (isSkip) {
			if (!mPlayPosition.contains(courseUrl)) {
				mPlayCount += 1;
			}
			if (mPlayCount > 4) {
				showLoginDialog();
			} else {
				mPlayPosition.add(courseUrl);
				ViewUtil.startVideoListActivity(mActivity, position, true);
			}
		} else {
			// With a login, playback opens the video list activity at this position with no limit.
			ViewUtil.startVideoListActivity(mActivity, position, true);
		}
	}

	public ImageLoader imageLoader;

	/**
	 * Holds the cell's view references so a recycled cell skips the findViewById lookups; one is
	 * created per inflated cell and stored as its tag.
	 */
	class ViewHolder {
		private LinearLayout pressedItem;
		private LinearLayout nomalItem;
		private ImageView delCourse;
		private SelectableRoundedImageView coursePic;
		private TextView courseTitle;
		private TextView courseCount;
		private ImageView playLesson;
		private ImageView zhidingCourse;
		private ImageView share;
		private ImageView like;
		private ImageView liked;
		private ImageView newCourse;
		private ImageView download;
		private ProgressBar downloading;
		private ImageView downloaded;
	}

	/**
	 * Adds the lesson to the current child's favorites. Only on success do the icons switch and
	 * favoriteFlag become "1", so a failed request leaves the cell as it was and shows a network
	 * error toast.
	 */
	private void addFavoriteCourse(final int position, final ViewHolder holder) {
		// The argument is a 5000 ms timeout, and a cache expiry of 0 stops xUtils from answering a
		// repeated GET from its cache.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.configCurrentHttpCacheExpiry(0);
		String lessonId = lessonInfo.get(position).id;
		// The query is appended to a local copy, so the field keeps the base URL. Both callbacks
		// also restore the base URL.
		String url = addFavoriteUrl + "?userId=" + userId + "&childId=" + nowBabyId + "&lessonId=" + lessonId;
		CLLog.iz("收藏addFavoriteUrl======" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("log", "---------------" + responseInfo.result);
				holder.liked.setVisibility(View.VISIBLE);
				holder.like.setVisibility(View.GONE);
				lessonInfo.get(position).favoriteFlag = "1";
				addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/addLessonFavorite.action";
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
						Toast.LENGTH_SHORT).show();
				addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/addLessonFavorite.action";

			}
		});
	}

	/**
	 * Removes the lesson from the child's favorites; a failure leaves the filled icon and only
	 * shows the network error toast.
	 */
	private void deleteFavoriteCourse(final int position, final ViewHolder holder) {
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.configCurrentHttpCacheExpiry(0);
		String lessonId = lessonInfo.get(position).id;
		// The flag is set to "0" only on success, together with the icons.
		String url = deleteFavoriteUrl + "?userId=" + userId + "&childId=" + nowBabyId + "&lessonId=" + lessonId;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				lessonInfo.get(position).favoriteFlag = "0";
				holder.liked.setVisibility(View.GONE);
				holder.like.setVisibility(View.VISIBLE);
				deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/delLessonFavorite.action";
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/delLessonFavorite.action";
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Pins a user-added lesson: on success it moves to the front of the list, the application's
	 * copy is replaced and the grid redraws.
	 */
	private void topCourse(final int position) {
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.configCurrentHttpCacheExpiry(0);
		String lessonId = lessonInfo.get(position).id;
		// The Lesson object is captured instead of using the position, so the callback moves the
		// right lesson even if the list changed while the request was pending.
		final Lesson lessonTemp = lessonInfo.get(position);
		String url = topCourseUrl + "?userId=" + userId + "&childId=" + nowBabyId + "&lessonId=" + lessonId;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// =========从原位置删除=======
				if (lessonInfo.remove(lessonTemp)) {
					// ========添加到新位置===========
					lessonInfo.add(0, lessonTemp);
				}
				// The move runs only when remove finds the lesson, so a lesson already gone is not
				// added back at index 0. The application object then gets the edited list.
				if (mBaseApplication != null) {
					mBaseApplication.setLessonList(lessonInfo);
				}

				HomeGridviewAdapter.this.notifyDataSetChanged();
				topCourseUrl = "http://203.0.113.10:8080/lbjy-project/topCustLesson.action";
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				topCourseUrl = "http://203.0.113.10:8080/lbjy-project/topCustLesson.action";
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
						Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * Removes a user-added lesson for this user and child; unlike the other requests, this client
	 * uses the default timeout.
	 */
	private void deleteCourse(final int position) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		String lessonId = lessonInfo.get(position).id;
		final Lesson lesson = lessonInfo.get(position);
		String url = deleteCourseUrl + "?userId=" + userId + "&childId=" + nowBabyId + "&lessonId=" + lessonId;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The lesson captured when the request was sent is removed. The grid height is
				// then recomputed, since the grid is sized to its children.
				lessonInfo.remove(lesson);

				HomeGridviewAdapter.this.notifyDataSetChanged();
				if (mGridView != null) {
					ViewUtil.setGridViewHeightBasedOnChildren(mGridView);
				}
				if (mBaseApplication != null) {
					mBaseApplication.setLessonList(lessonInfo);
				}
				deleteCourseUrl = "http://203.0.113.10:8080/lbjy-project/deleteCustLesson.action";

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				deleteCourseUrl = "http://203.0.113.10:8080/lbjy-project/deleteCustLesson.action";
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
						Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * Hides a lesson that was not user-added for the current child only; the query carries the
	 * child and lesson ids but no user id. On success the captured lesson is removed, the
	 * application list updated and the grid redrawn.
	 */
	private void deleteCourseCustSel(final int position) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		String lessonId = lessonInfo.get(position).id;
		final Lesson lesson = lessonInfo.get(position);
		String url = "http://203.0.113.10:8080/lbjy-project/ignoreCustLesson.action?childId=" + nowBabyId + "&lessonId=" + lessonId;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				lessonInfo.remove(lesson);

				if (mBaseApplication != null) {
					mBaseApplication.setLessonList(lessonInfo);
				}

				HomeGridviewAdapter.this.notifyDataSetChanged();

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Modal dialog shown when the skip-login play limit is reached; it cannot be dismissed by back
	 * or by touching outside, so one of its two buttons must be used.
	 */
	private void showLoginDialog() {
		final Dialog dialog = new Dialog(mActivity, R.style.ActivityDialogStyle);
		dialog.setContentView(R.layout.skip_login_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		dialog.show();
		// The btn_skip_no button resets the play count and the recorded URLs, allowing four more
		// distinct lessons before the dialog returns.
		Button updateYes = (Button) dialog.findViewById(R.id.btn_skip_no);
		updateYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPlayPosition.clear();
				mPlayCount = 0;
				dialog.dismiss();
			}
		});
		// The btn_skip_yes button opens the login screen and finishes the current activity.
		Button updateNo = (Button) dialog.findViewById(R.id.btn_skip_yes);

		updateNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
				mActivity.finish();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the grid to
	 * redraw.
	 */
	public void upDateData(ArrayList<Lesson> lesson) {
		lessonInfo = lesson;

	}

	/**
	 * Recomputes the download icons of the cells currently attached to the given grid, working
	 * from each cell's title text rather than from lessonInfo.
	 */
	public void upDateDownLoadList(GridView gridView) {

		mDownloadinglist.clear();
		mDownloadinglist = DownloadTaskManager.getInstance(mActivity).getDownloadingTask();
		// The finished list is checked after the downloading list, so a title found in both ends
		// up showing the downloaded icon.
		List<DownloadTask> mDownloadedlist = DownloadTaskManager.getInstance(mActivity).getFinishedDownloadTask();
		if (gridView != null) {

			for (int i = 0; i < gridView.getChildCount(); i++) {
				View v = gridView.getChildAt(i);
				ImageView download = (ImageView) v.findViewById(R.id.iv_course_download);
				ProgressBar downloading = (ProgressBar) v.findViewById(R.id.iv_course_downloading);
				ImageView downloaded = (ImageView) v.findViewById(R.id.iv_course_downloaded);
				TextView title = (TextView) v.findViewById(R.id.tv_course_des);
				// Each view found is checked, and a child lacking any of these views is left
				// untouched.
				if (v != null && download != null && downloaded != null && downloading != null && title != null) {
					// Each cell starts from the download button and is then moved to in progress
					// or downloaded by the title matches below.
					download.setVisibility(View.VISIBLE);
					downloading.setVisibility(View.GONE);
					downloaded.setVisibility(View.GONE);
					if (mDownloadinglist != null && mDownloadinglist.size() > 0) {
						for (DownloadTask task : mDownloadinglist) {
							if (task.getTitle().equals(title.getText())) {
								download.setVisibility(View.GONE);
								downloading.setVisibility(View.VISIBLE);
								downloaded.setVisibility(View.GONE);
							}
						}
					}

					if (mDownloadedlist != null && mDownloadedlist.size() > 0) {
						for (DownloadTask task : mDownloadedlist) {
							if (task.getTitle().equals(title.getText())) {
								download.setVisibility(View.GONE);
								downloading.setVisibility(View.GONE);
								downloaded.setVisibility(View.VISIBLE);
							}
						}
					}

				}

			}
		}
	}

	/**
	 * Registers a per-task listener with the download manager; the download handler in getView
	 * calls this right after starting the task.
	 */
	public void addListener(DownloadTask task) {

		DownloadTaskManager.getInstance(mActivity).registerListener(task, new MyDownloadListener(task));

	}

	/**
	 * Download callbacks for tasks started from this grid; only a finished download does anything.
	 */
	public class MyDownloadListener implements DownloadListener {
		private DownloadTask task;

		public MyDownloadListener(DownloadTask downloadTask) {
			task = downloadTask;
		}

		/**
		 * Start, progress, pause, stop and fail need no cell update here, so these callbacks are
		 * left empty.
		 */
		@Override
		public void onDownloadStart() {

		}

		@Override
		public void onDownloadProgress(long finishedSize, long totalSize, int speed) {

		}

		@Override
		public void onDownloadFinish(String filepath) {

			// Adapter notifications must run on the main thread, so the refresh is posted through
			// the activity; the rebind then finds the file and shows the downloaded icon.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (task.mHomeAdapter != null) {
						Log.i("devuser", "下载成功 刷新 状态======");
						task.mHomeAdapter.notifyDataSetChanged();
					}

				}
			});
		}

		@Override
		public void onDownloadFail() {

		}

		@Override
		public void onDownloadPause() {

		}

		@Override
		public void onDownloadStop() {

		}

		@Override
		public void onDownloadProgress(int finishedSize, int totalSize, int speed) {

		}

	}

}
