/*
 * Shows a paged home-screen banner of advertisements, each page inflated from an item layout with
 * its image loaded from the ad's imageUrl and an optional play button. updateData rebuilds the
 * pages and dots through initData and initUI, then starts a one-thread timer whose ScrollTask
 * ticks after 5 s and then every 4 s. Each tick goes through the handler, which advances
 * currentPosition modulo the ad count. Tapping a page image opens a shop, activity or product
 * screen depending on the ad's type id, and tapping a video ad's play button goes through
 * playVideo. Swipes of at least 20 px step or wrap the pager, onPageSelected keeps the index and
 * dots in step, and stopAdv, detaching and destoryBitmaps tear things down.
 */
package com.calmenia.lubieducation.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.HomeInfo;
import com.calmenia.lubieducation.fragment.BuyDetailBanner;
import com.calmenia.lubieducation.fragment.BuyStoreDetail;
import com.calmenia.lubieducation.fragment.HomeAdvDetail;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowViewByHome extends FrameLayout {
	// 使用universal-image-loader插件读取网络图片

	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Starts empty, but initData swaps in the caller's list object; its size drives the handler's
	 * wrap and the swipe wrap targets, and instantiateItem reads each ad by page position.
	 */
	private List<HomeInfo.adviertises> mAdvData = new ArrayList<HomeInfo.adviertises>();
	/**
	 * Page root views, one per ad and in the same order as mAdvData, so page i shows ad i.
	 */
	private List<View> imageViewsList; // 滑动的图片集合
	private List<View> dotViewsList; // 小圆点视图集合
	private ViewPager viewPager; // 滑动的图片的ViewPager
	/**
	 * Static, so a single flag is shared by every instance of this class; updateData checks it
	 * before starting the timer.
	 */
	private static boolean isAutoPlay = true;
	/**
	 * X of the last ACTION_DOWN; it is compared with the X at up or cancel to classify the swipe.
	 */
	private float oldX;
	private boolean isTouch = false; // 判断是否在触屏
	/**
	 * Written by onPageSelected, the handler and the swipe wraps, and read to decide when a swipe
	 * wraps.
	 */
	private int currentPosition = 0; // 当前图片的索引号
	private LinearLayout dotLayout; // 轮播图片下方的点的布局
	/**
	 * Each SlideShowViewByHome instance has its own timer. startAdv creates it only when null.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Created again on each initData and reused for every video tap; playVideo fills it just
	 * before handing it on.
	 */
	private MediaModel mediainfoVidel; // 媒体数据

	/**
	 * The other constructors chain here, so the context is stored before initUI needs it.
	 */
	public SlideShowViewByHome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SlideShowViewByHome(Context context) {
		this(context, null);
		this.context = context;
	}

	public SlideShowViewByHome(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	/**
	 * Starts the timer even when the list is null or empty; the handler then skips each tick
	 * because its list check fails.
	 */
	public void updateData(ArrayList<HomeInfo.adviertises> adviertises) {
		initData(adviertises);
		if (isAutoPlay) {
			startAdv();
		}
	}

	/**
	 * Builds fresh view lists on every call and keeps the caller's list object itself, not a copy,
	 * so the clear() in destoryBitmaps also empties the caller's list.
	 */
	private void initData(ArrayList<HomeInfo.adviertises> adviertises) {
		imageViewsList = new ArrayList<View>();
		dotViewsList = new ArrayList<View>();
		mAdvData = adviertises;
		mediainfoVidel = new MediaModel();
		initUI(context);
	}

	/**
	 * Gives the dot row full-width, wrap-height RelativeLayout params and centres the dots; it
	 * does nothing before initUI or after destoryBitmaps.
	 */
	public void updateDotLayoutToCenter() {
		if (dotLayout != null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dotLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			dotLayout.setLayoutParams(lp);
		}

	}

	// 初始化相关Data
	private void initUI(Context context) {
		if (mAdvData == null || mAdvData.size() == 0) {
			return;
		}
		// Clearing first keeps repeated updateData calls from stacking inflated layouts inside
		// this FrameLayout.
		removeAllViews();
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);

		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		if (dotViewsList.size() > 0) {
			dotViewsList.clear();
		}
		// 热点个数与图片特殊相等
		for (int i = 0; i < mAdvData.size(); i++) {
			// Inflated without a parent so that instantiateItem can add it to the pager later.
			View view = LayoutInflater.from(context).inflate(R.layout.buy_store_adv_item, null);
			imageViewsList.add(view);
			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 4;
			// 4 px on each side, so neighbouring dots sit 8 px apart.
			params.rightMargin = 4;
			// Dot 0 starts highlighted to match the first page; after that, onPageSelected moves
			// the highlight.
			dotView.setBackgroundResource(i == 0 ? R.drawable.icon_point_pre : R.drawable.icon_point);
			dotLayout.addView(dotView, params);
			dotViewsList.add(dotView);
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		// A fresh adapter on each rebuild makes the pager read the new page list.
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		// 设置ViewPager的触摸监听
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 当ViewPager的动作为按下时移动的横坐标与当前为松开或取消时移动
				// 的横坐标比较赋给不同的值
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					oldX = event.getX();
					isTouch = true;
					break;
				// Swipes shorter than 20 px in either direction are left to the ViewPager's own
				// paging.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// 判断滑动的方向，中间的界限为20个像素
					if (event.getX() - oldX >= 20) {
						// 判断是否为第一个图片
						if (currentPosition == 0) {
							// Example: with four ads on page 0, a finger moving from x=100 to
							// x=130 gives 30 >= 20, so the pager jumps to page 3; currentPosition
							// is set to 3 at once, before the posted jump runs.
							postWrapTo(mAdvData.size() - 1);
							currentPosition = mAdvData.size() - 1;
						} else {
							viewPager.setCurrentItem(currentPosition - 1, true);
						}
					} else if (event.getX() - oldX > -20) {

					} else {
						// 判断是否为最后一个图片
						if (currentPosition == mAdvData.size() - 1) {
							// A leftward swipe of at least 20 px on the last page wraps to page 0,
							// and here too currentPosition is updated before the post runs.
							postWrapTo(0);
							currentPosition = 0;
						} else {
							viewPager.setCurrentItem(currentPosition + 1, true);
						}
					}
					// Cleared once the swipe is classified, so auto-advance resumes with the next
					// tick.
					isTouch = false;
					break;

				default:
					break;
				}
				// Returning false lets the ViewPager handle the same events; the wraps above are
				// posted, so they run after its own paging.
				return false;
			}
		});
	}

	/**
	 * Does nothing while a timer exists, so repeated updateData calls don't stack timers; ticks
	 * come at a fixed rate, first after 5 s and then every 4 s.
	 */
	private void startAdv() {
		if (scheduledExecutorService == null) {
			scheduledExecutorService = Executors.newScheduledThreadPool(1);
			synchronized (scheduledExecutorService) {
				scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 4, TimeUnit.SECONDS);
			}
		}
	}

	/**
	 * Bound by its no-argument constructor to the looper of the constructing thread. playVideo
	 * also posts through it, so clearing its queue cancels both ticks and pending video starts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isTouch && viewPager != null && mAdvData != null && mAdvData.size() > 0) {
				currentPosition = (currentPosition + 1) % mAdvData.size();
				viewPager.setCurrentItem(currentPosition);
			}
		}
	};

	/**
	 * Stops auto-play the same way as stopAdv, so startAdv can build a new timer afterwards.
	 */
	public void SlideStop() {
		// 停止轮播
		stopAdv();
	}

	/**
	 * 停止广播图播放
	 */
	public void stopAdv() {
		// A null field means no timer exists; after a shutdown the field is cleared so startAdv
		// can build a new executor.
		if (scheduledExecutorService != null) {
			synchronized (scheduledExecutorService) {
				if (!scheduledExecutorService.isShutdown()) {
					scheduledExecutorService.shutdown();
					scheduledExecutorService = null;
				}
			}
		}
	}

	/**
	 * 重新播放广播图
	 */
	public void resumeAdv() {
		// The new timer again waits 5 s before its first tick.
		stopAdv();
		startAdv();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer when the view leaves the window, so ticks don't keep arriving for a
		// detached view.
		stopAdv();
	}

	/**
	 * Captures the current pager so the posted jump still targets it if viewPager is reassigned
	 * later; passing false makes the wrap an instant jump.
	 */
	private void postWrapTo(final int item) {
		final ViewPager pager = viewPager;
		pager.post(new Runnable() {
			@Override
			public void run() {
				pager.setCurrentItem(item, false);
			}
		});
	}

	/**
	 * 点击视频播放视频
	 */
	private void playVideo(final String mVideoUrl) {
		// Posted with a 100 ms delay on the main-thread handler.
		handler.postDelayed(new Runnable() {
			public void run() {
				// Fills the shared model with a fixed id, the tapped URL and an empty title before
				// handing it to ViewUtil.
				mediainfoVidel.setId("777");
				mediainfoVidel.setUrl(mVideoUrl);
				mediainfoVidel.setTitle("");
				ViewUtil.startVideoActivity(context, mediainfoVidel);
			}
		}, 100);
	}

	/**
	 * 释放轮播图片及相关视图
	 */
	public void destoryBitmaps() {
		if (imageViewsList != null && imageViewsList.size() > 0) {
			for (int i = 0; i < imageViewsList.size(); i++) {
				// The list holds page roots, so each page's image is looked up by its id inside
				// the inflated layout.
				ImageView imageView = (ImageView) imageViewsList.get(i).findViewById(R.id.buy_store_adv_item_Layout);
				Drawable drawable = imageView.getDrawable();
				if (drawable != null) {
					drawable.setCallback(null);
				}
			}
		}
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager = null;
		}
		if (dotLayout != null) {
			dotLayout.removeAllViews();
			dotLayout = null;
		}
		if (dotViewsList != null && dotViewsList.size() > 0) {
			dotViewsList.clear();
			dotViewsList = null;
		}
		if (imageViewsList != null && imageViewsList.size() > 0) {
			imageViewsList.clear();
			imageViewsList = null;
		}
		// Lists that are already empty keep their objects; only non-empty lists are cleared and
		// set to null.
		if (mAdvData != null && mAdvData.size() > 0) {
			mAdvData.clear();
			mAdvData = null;
		}
		if (handler != null) {
			// Removing everything also cancels a video start that playVideo has posted but not yet
			// run.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 填充ViewPager的页面适配器
	 * 
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Counts built pages, which initUI keeps equal in number to mAdvData.
			return imageViewsList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A new holder on each call only groups the two lookups; it is not stored on the view.
			ViewHolder viewHolder = new ViewHolder();
			View view = imageViewsList.get(position);
			viewHolder.imageBg = ((ImageView) view.findViewById(R.id.buy_store_adv_item_Layout));
			viewHolder.videoIv = (ImageView) view.findViewById(R.id.buy_store_adv_item_iv);
			// Captured by the click listeners below, so each listener acts on this position's ad.
			final HomeInfo.adviertises adv = mAdvData.get(position);
			imageLoader.displayImage(adv.imageUrl, viewHolder.imageBg);
			// 100：视频 101：店铺界面 102：活动界面（laId为-1时不跳转） 103：商品详情
			if ("100".equals(adv.type.id) && !TextUtils.isEmpty(adv.videoUrl)) {
				// Only a video-type ad with a non-empty videoUrl shows the play icon; every other
				// page hides it with GONE.
				viewHolder.videoIv.setVisibility(View.VISIBLE);
				viewHolder.videoIv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playVideo(adv.videoUrl);
					}
				});
			} else {
				viewHolder.videoIv.setVisibility(View.GONE);
			}
			// Set on every page, but only types 101, 102 and 103 with a non-empty laId open a
			// screen; any other tap does nothing.
			viewHolder.imageBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("101".equals(adv.type.id) && !TextUtils.isEmpty(adv.laId)) {
						// 跳转店铺界面
						CLLog.iz("跳转店铺界面===============");
						Intent intent = new Intent();
						intent.setClass(BaseApplication.getContext(), BuyStoreDetail.class);
						// The shop screen gets the ad's phone number as well as its laId.
						intent.putExtra("id", adv.laId);
						intent.putExtra("phonenumber", adv.phonenumber);
						// The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
						// required to start an activity from it; SINGLE_TOP reuses the target when
						// it is already on top.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						BaseApplication.getContext().startActivity(intent);
					} else if ("102".equals(adv.type.id) && !TextUtils.isEmpty(adv.laId)) {
						CLLog.iz("跳转活动界面===============" + adv.laId);
						if (!"-1".equals(adv.laId)) {
							// 跳转活动界面
							Intent intent = new Intent();
							intent.setClass(BaseApplication.getContext(), HomeAdvDetail.class);
							intent.putExtra("id", adv.laId);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							BaseApplication.getContext().startActivity(intent);
						}
					} else if ("103".equals(adv.type.id) && !TextUtils.isEmpty(adv.laId)) {
						CLLog.iz("跳转商品界面===============" + adv.laId);
						// 去商品详情界面
						Intent intent = new Intent();
						intent.setClass(BaseApplication.getContext(), BuyDetailBanner.class);
						intent.putExtra("id", adv.laId);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						BaseApplication.getContext().startActivity(intent);
					}
				}
			});
			((ViewPager) container).addView(view);
			// The page view itself is the page object, which isViewFromObject checks by identity.
			return view;
		}

		public class ViewHolder {
			ImageView imageBg;
			ImageView videoIv;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page whenever the adapter
			// reports a data change.
			return POSITION_NONE;
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Syncing here means the handler's next tick and the swipe wrap checks start from the
			// page actually shown.
			currentPosition = pos;
			// Only the selected dot is highlighted.
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					dotViewsList.get(pos).setBackgroundResource(R.drawable.icon_point_pre);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.drawable.icon_point);
				}
			}
		}
	}

	/**
	 * 执行轮播图切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			if (!isTouch) {
				// Runs on the pool thread, so it only posts to the handler, which advances the
				// index and moves the pager on the main thread. With four ads, index 3 wraps to
				// (3 + 1) % 4 = 0. An empty list is skipped there.
				handler.obtainMessage().sendToTarget();
			}
		}
	}
}
