/*
 * Shows a swipeable, auto-advancing banner of store ads with one page per ad, a row of dots
 * marking the current page, and a play button on ads that have a video URL. updateData stores the
 * ads and builds the pager and dots in initUI, then starts a single-thread timer. On each tick,
 * ScrollTask sends an empty message to the handler, which moves the pager one page forward on the
 * UI thread. The handler, the touch listener and the page-change listener all share
 * currentPosition, and isTouch pauses auto-advance while a finger is down. Swipes past either end
 * wrap around, and stopAdv, onDetachedFromWindow and destoryBitmaps end the timer.
 */
package com.calmenia.lubieducation.view;

import android.content.Context;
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.BuyStoreInfo;
import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowViewByStore extends FrameLayout {
	private Context context;
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	/**
	 * Static, so all instances share it; updateData sets it to true just before testing it, so
	 * startAdv always runs from there.
	 */
	private static boolean isAutoPlay = true;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One timer per instance. stopAdv stops it.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private List<View> dotViewsList;
	private List<BuyStoreInfo.adviertises> mAdvData = new ArrayList<BuyStoreInfo.adviertises>();
	private List<View> imageViewsList;
	private List<String> videoList;
	/**
	 * Index of the selected page, kept in step by onPageSelected so auto-advance continues from
	 * wherever the user left the pager.
	 */
	private int currentPosition = 0;
	private MediaModel mediainfoVidel;
	// 触摸时按下的点
	private float oldX;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; both ScrollTask and the handler
	 * check it, so no page change is queued or applied mid-swipe.
	 */
	private boolean isTouch = false;

	/**
	 * Created on the thread that builds the view, so page changes run there. The message carries
	 * no data; each one advances currentPosition by one page. Ticks that arrive during a touch are
	 * dropped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!isTouch && mAdvData != null && mAdvData.size() > 0){
				// Runs on the UI thread. For example, with 3 ads, position 2 wraps to 0.
				currentPosition = (currentPosition + 1) % mAdvData.size();
				viewPager.setCurrentItem(currentPosition);
			}
		}
	};

	public SlideShowViewByStore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SlideShowViewByStore(Context context) {
		this(context, null);
		this.context = context;
	}

	public SlideShowViewByStore(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	/**
	 * Rebuilds every page and dot from the given list, then starts the timer. With a null or empty
	 * list nothing is inflated, and the timer's ticks are ignored by the handler.
	 */
	public void updateData(ArrayList<BuyStoreInfo.adviertises> advert) {
		isAutoPlay = true;
		initData(advert);
		if (isAutoPlay) {
			startAdv();
		}
	}

	public void stopAdv() {
		if (scheduledExecutorService != null) {
			synchronized (scheduledExecutorService) {
				if (!scheduledExecutorService.isShutdown()) {
					// A shut-down executor cannot be rescheduled, so the field is nulled to let
					// startAdv create a fresh one.
					scheduledExecutorService.shutdown();
					scheduledExecutorService = null;
				}
			}
		}
	}

	/**
	 * Restarting resets the schedule, so the next automatic page change comes after the full
	 * 5-second initial delay again.
	 */
	public void resumeAdv() {
		stopAdv();
		startAdv();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAdv();
	}

	// 开始轮播图切换
	private void startAdv() {
		// The null check keeps a second call from starting another timer that would double the
		// advance rate.
		if (scheduledExecutorService == null) {
			scheduledExecutorService = Executors.newScheduledThreadPool(1);
			synchronized (scheduledExecutorService) {
				// The first tick comes after 5 seconds and then one every 4 seconds on the pool
				// thread; the task only sends a message, so the pager is touched solely on the
				// handler's thread.
				scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 4, TimeUnit.SECONDS);
			}
		}
	}
	
	/**
	 * 停止图片轮播
	 */
	public void SlideStop(){
	    stopAdv();
	}

	/**
	 * Fresh lists on each call keep pages from an earlier updateData (or lists nulled by
	 * destoryBitmaps) from mixing with the new ones.
	 */
	private void initData(ArrayList<BuyStoreInfo.adviertises> advert) {
		// 图片视图列表
		imageViewsList = new ArrayList<View>();
		// 点资源数组
		dotViewsList = new ArrayList<View>();
		mAdvData = advert;
		mediainfoVidel = new MediaModel();

		initUI(context);
	}

	/**
	 * Replaces the dot row's layout params with full-width, wrap-height ones and no top margin,
	 * then centres the dots horizontally.
	 */
	public void updateDotLayoutToCenter() {
		if (dotLayout != null) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getWidth();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = 0;
			dotLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			dotLayout.setLayoutParams(params);
		}
	}

	private void initUI(Context context) {
		if (mAdvData == null || mAdvData.size()==0) {
			return;
		}
		// Clearing first means each rebuild replaces the previous pager and dots instead of
		// stacking another layout on top.
		removeAllViews();
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);

		// 热点个数与图片特征
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		if (dotViewsList.size() > 0) {
			dotViewsList.clear();
		}
		for (int i = 0; i < mAdvData.size(); i++) {
			// One item view per ad, inflated once and kept so the adapter can re-add the same view
			// whenever the page is instantiated again.
			imageViewsList.add(LayoutInflater.from(context).inflate(R.layout.buy_store_adv_item, null));

			ImageView view = new ImageView(context);
			// The first dot starts highlighted to match the pager's initial page 0.
			view.setBackgroundResource(i == 0 ? R.drawable.icon_point_pre : R.drawable.icon_point);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 4;
			params.rightMargin = 4;
			dotLayout.addView(view, params);
			dotViewsList.add(view);
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);

		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					oldX = event.getX();
					isTouch = true;
					break;
				// A move of 20 pixels or more decides the direction. A finger that moved right
				// pages back and one that moved left pages forward, and anything smaller changes
				// nothing.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// 向左滑-----------------------向前(-1)
					if (event.getX() - oldX >= 20) {
						// 如果是在第一页，则响应滑动事件，跳到最后一张
						if (currentPosition == 0) {
							// Example with 3 ads on page 0: a 30-pixel drag to the right wraps to
							// page 2 and sets currentPosition to 2 at once.
							postWrapTo(mAdvData.size() - 1);
							currentPosition = mAdvData.size() - 1;
						} else {
							viewPager.setCurrentItem(currentPosition - 1, true);
						}
					} else if (event.getX() - oldX > -20) {

					} else { // 向右滑-----------------------向后(+1)
						// 如果是在最后一页，则响应滑动事件，跳到第一张
						if (currentPosition == mAdvData.size() - 1) {
							// Example with 3 ads on page 2: a 30-pixel drag to the left wraps back
							// to page 0.
							postWrapTo(0);
							currentPosition = 0;
						} else {
							viewPager.setCurrentItem(currentPosition + 1, true);
						}
					}
					isTouch = false;
					break;
				}
				// Returning false lets the ViewPager still process the event itself, so normal
				// dragging and settling keep working.
				return false;
			}
		});
	}
	
	
	/**
	 * Posting defers the jump until after the pager has finished handling the current up event,
	 * and the jump runs without animation so the wrap does not scroll through every page in
	 * between.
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

	private void playVideo(final String mVideoUrl){
        // Runs 100 ms later on the handler's thread, reusing the one MediaModel created in
        // initData with a fixed id and empty title.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mediainfoVidel.setId("888");
                mediainfoVidel.setUrl(mVideoUrl);
                mediainfoVidel.setTitle("");
                ViewUtil.startVideoActivity(context, mediainfoVidel);
            }
        }, 100); 
    }

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// The loop highlights only the dot at pos and resets all the others, so exactly one
			// dot is marked for any valid page.
			currentPosition = pos;
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					dotViewsList.get(pos).setBackgroundResource(R.drawable.icon_point_pre);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.drawable.icon_point);
				}
			}
		}
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed, so any data-set change
			// rebuilds all pages.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			ViewHolder holder = new ViewHolder();
			// Reuses the view stored for this index rather than inflating a new one, and
			// destroyItem removes it so it can be added again later.
			View view = imageViewsList.get(position);
			holder.imageBg = (ImageView) view.findViewById(R.id.buy_store_adv_item_Layout);
			holder.videoIv = (ImageView) view.findViewById(R.id.buy_store_adv_item_iv);
			imageLoader.displayImage(mAdvData.get(position).imageUrl, holder.imageBg);
			// The play icon is shown only when the ad has a non-empty video URL, and a click then
			// plays that ad's video.
			if (!TextUtils.isEmpty(mAdvData.get(position).videoUrl)) {
				holder.videoIv.setVisibility(View.VISIBLE);
				holder.videoIv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						playVideo(mAdvData.get(position).videoUrl);
					}
				});
			} else {
				holder.videoIv.setVisibility(View.GONE);
			}
			((ViewPager) container).addView(view);
			return view;
		}

	    public class ViewHolder {
	        ImageView imageBg;
	        ImageView videoIv;
	    }
	    
		@Override
		public int getCount() {
			// Equals the ad count after initUI, since it adds one view per ad.
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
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
		public void finishUpdate(View container) {
		}
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (this) {
				if(!isTouch){
					// Fires from the timer thread; the message goes to the handler, which
					// re-checks isTouch before moving the pager.
					handler.obtainMessage().sendToTarget();
				}
			}
		}
	}
			
	/**
	 * Detaches drawable callbacks, clears pending handler messages and drops every other reference. updateData rebuilds the lists
	 * afterwards.
	 */
	public void destoryBitmaps() {
		if (imageViewsList != null &&imageViewsList.size() > 0) {
			for (int i = 0; i < imageViewsList.size(); i++) {
				ImageView imageView = (ImageView) imageViewsList.get(i).findViewById(R.id.buy_store_adv_item_Layout);
				Drawable d = imageView.getDrawable();
				if (d != null) {
					// Clearing the callback unlinks the drawable from the view it was drawn in.
					d.setCallback(null);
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

		if (imageViewsList !=null && imageViewsList.size() > 0) {
			imageViewsList.clear();
			imageViewsList = null;
		}

		if (mAdvData != null && mAdvData.size() > 0) {
			mAdvData.clear();
			mAdvData = null;
		}

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

	}

}
