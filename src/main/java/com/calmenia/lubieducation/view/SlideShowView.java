/*
 * Shows a horizontally paged banner of images loaded from URLs with universal-image-loader, with
 * one dot per image under it marking the current page. updateData rebuilds the pages and dots
 * through initData and initUI, then starts a one-thread timer whose ScrollTask ticks after 5 s and
 * then every 4 s. Each tick goes through the handler, which advances currentPosition modulo the
 * URL count. Swipes of at least 40 px are handled in the touch listener, which steps the pager or
 * wraps between the first and last image, while onPageSelected keeps currentPosition and the dots
 * in step. Auto-advance pauses while isTouch is set, and stopAdv, resumeAdv, detaching and
 * destoryBitmaps stop the timer or tear down the views.
 */
package com.calmenia.lubieducation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calmenia.lubieducation.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowView extends FrameLayout {
	//使用universal-image-loader插件读取网络图片

	private Context context;
	/**
	 * displayImage relies on this singleton having been initialised with a configuration before
	 * the first page is shown.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Replaced by reference in initData and setImageUrls; its size drives the handler's
	 * wrap-around and the swipe wrap targets, while the adapter counts imageViewsList instead.
	 */
	private List<String> mImageUrls = new ArrayList<String>();	//图片的URL列表

	/**
	 * One ImageView per URL, in URL order, each carrying its URL as its tag; the adapter hands
	 * these same view objects to the pager.
	 */
	private List<ImageView> imageViewsList;	//滑动的图片集合

	/**
	 * Dot i belongs to image i, so onPageSelected can highlight a dot by page index.
	 */
	private List<View> dotViewsList;	//小圆点视图集合

	private ViewPager viewPager;	//滑动的图片的ViewPager

	/**
	 * Written by onPageSelected and by the handler, and read by the swipe logic to decide when to
	 * wrap.
	 */
	private int currentPosition = 0;	//当前图片的索引号

	/**
	 * Static, so a single flag is shared by every SlideShowView instance.
	 */
	private static boolean isAutoPlay = true;

	/**
	 * X of the last ACTION_DOWN; it is compared with the X at up or cancel to classify the swipe.
	 */
	private float oldX;

	/**
	 * One timer per SlideShowView instance. startAdv creates it only when null,
	 * and stopAdv stops it.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	private LinearLayout dotLayout;	//轮播图片下方的点的布局
	/**
	 * Set on down and cleared on up or cancel; while it is set, both ScrollTask and the handler
	 * skip the auto-advance.
	 */
	private boolean isTouch = false;	//判断是否在触屏

    /**
     * The other two constructors delegate here, so every construction path stores the context that
     * initUI and updateDotLayoutToCenter use.
     */
    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        this.context = context;
    }
    
    public SlideShowView(Context context) {
		this(context, null);
	}
    
    public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * A null or empty list skips the view rebuild in initUI and starts no timer, although initData
	 * has already replaced both view lists by then.
	 */
	public void updateData(List<String> imageUrl){
		// Set to true just before the check, so updateData starts the timer whenever there are URLs.
		isAutoPlay = true;
    	initData(imageUrl);
        if(isAutoPlay && mImageUrls != null && mImageUrls.size() > 0) {
        	startAdv();
        }
    }
    
    /**
     * A null field means no timer exists and the call does nothing; after a shutdown the field is
     * cleared, so a later startAdv builds a fresh executor.
     */
    public void stopAdv(){
		if(scheduledExecutorService != null){
			synchronized (scheduledExecutorService) {
				if(!scheduledExecutorService.isShutdown()){
					scheduledExecutorService.shutdown();
					scheduledExecutorService = null;
				}
			}
		}
	}

	/**
	 * This restarts rather than continues, so the new timer again waits 5 s before its first tick.
	 */
	public void resumeAdv(){
		stopAdv();
		startAdv();
	}
	
	/**
	 * Does nothing while a timer exists, so repeated updateData calls don't stack timers; ticks
	 * come at a fixed rate, first after 5 s and then every 4 s.
	 */
	private void startAdv(){
		if(scheduledExecutorService == null){
			scheduledExecutorService = Executors.newScheduledThreadPool(1);
			synchronized (scheduledExecutorService) {
				scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 4, TimeUnit.SECONDS);
			}
		}
	}
	
	/**
	 * The no-argument constructor binds this handler to the looper of the thread that builds the
	 * view. It rechecks isTouch and viewPager because a message can arrive after a touch has begun
	 * or after destoryBitmaps has cleared the pager.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!isTouch && viewPager != null && mImageUrls != null && mImageUrls.size() > 0){
				currentPosition = (currentPosition + 1) % mImageUrls.size();
				viewPager.setCurrentItem(currentPosition);
			}
		}
	};
    
    /**
     * Stops auto-play the same way as stopAdv, so startAdv can create a new timer afterwards.
     */
    public void SlideStop(){
    	//停止轮播
		stopAdv();
    }
    
    /**
     * Builds fresh view lists on every call and keeps the caller's list object itself, not a copy,
     * so the clear() in destoryBitmaps also empties the caller's list.
     */
    private void initData(List<String> imageUrl) {
	    imageViewsList = new ArrayList<ImageView>();
	    dotViewsList = new ArrayList<View>();
	    mImageUrls = imageUrl;
	    initUI(context);
  	}

    /**
     * Gives the dot row full-width, wrap-height RelativeLayout params and centres the dots
     * horizontally; it does nothing before initUI has found dotLayout or after destoryBitmaps.
     */
    public void updateDotLayoutToCenter() {
        if (dotLayout != null) {
            WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            window.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 0;
            dotLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            dotLayout.setLayoutParams(lp);
        }

    }
    
    //初始化相关Data
    private void initUI(Context context) {
    	if(mImageUrls == null || mImageUrls.size() == 0){
    		return;
    	}
    	// Clearing first keeps repeated updateData calls from stacking inflated layouts inside
    	// this FrameLayout.
    	removeAllViews();
    	LayoutInflater.from(context).inflate(R.layout.layout_slideshow_top, this, true);

        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();

        // 热点个数与图片特殊相等
        for (int i = 0; i < mImageUrls.size(); i++) {
			ImageView view =  new ImageView(context);
			// The URL rides on the view's tag, and instantiateItem reads it back when the page is
			// created.
			view.setTag(mImageUrls.get(i));
			if(i==0){
				view.setBackgroundResource(R.drawable.riji_bg);
			}
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsList.add(view);
			
			ImageView dotView =  new ImageView(context);
			// Dot 0 starts highlighted to match the pager's first page; after that, onPageSelected
			// moves the highlight.
			dotView.setBackgroundResource(i == 0 ? R.drawable.icon_point_pre : R.drawable.icon_point);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 4 px on each side, so neighbouring dots sit 8 px apart.
			params.leftMargin = 4;
			params.rightMargin = 4;
			dotLayout.addView(dotView, params);
			dotViewsList.add(dotView);
		}
        
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		
		// A fresh adapter on each rebuild makes the pager read the new imageViewsList.
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		//设置ViewPager的触摸监听
		viewPager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//当ViewPager的动作为按下时移动的横坐标与当前为松开或取消时移动
				//的横坐标比较赋给不同的值
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					oldX = event.getX();
					isTouch = true;
					break;
				// Swipes shorter than 40 px in either direction are left to the ViewPager's own
				// paging.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					
					//判断滑动的方向，中间的界限为40个像素
					if (event.getX() - oldX >= 40) {
						//判断是否为第一个图片
						if (currentPosition == 0) {
							// Example: with three images on page 0, a finger moving from x=100 to
							// x=150 gives 50 >= 40, so the pager jumps to page 2 without
							// animation.
							postWrapTo(mImageUrls.size() - 1);
						} else {
							viewPager.setCurrentItem(currentPosition - 1, true);
						}
					} else if (event.getX() - oldX > -40) {

					} else {
						//判断是否为最后一个图片
						if (currentPosition == mImageUrls.size() - 1) {
							// A leftward swipe of at least 40 px on the last page wraps to page 0.
							postWrapTo(0);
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
	 * Captures the current pager so the posted jump still targets it if viewPager is reassigned
	 * later; passing false makes the wrap an instant jump with no animation.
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

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer when the view leaves the window, so ticks don't keep arriving for a
		// detached view.
		stopAdv();
	}
    
    /**
     * 释放轮播图片及相关视图
     */
    public void destoryBitmaps() {
    	// Detaches each image drawable's callback so the drawables no longer point back to their
    	// views.
    	if(imageViewsList != null && imageViewsList.size() > 0){
    		for(int i = 0;i<imageViewsList.size();i++){
    			ImageView imageView = imageViewsList.get(i);
    			Drawable drawable = imageView.getDrawable();
    			if (drawable != null) {
    				drawable.setCallback(null);
    			}
    		}
		}
    	if(viewPager != null){
    		viewPager.removeAllViews();     	
    		viewPager = null;
    	}
    	if(dotLayout != null){
    		dotLayout.removeAllViews();    	
    		dotLayout = null;
    	}
    	if(dotViewsList != null && dotViewsList.size() > 0){
    		dotViewsList.clear();
    		dotViewsList = null;
    	}
    	if(imageViewsList != null && imageViewsList.size() > 0){
    		imageViewsList.clear();
    		imageViewsList = null;
    	}
    	// Lists that are already empty keep their objects; only non-empty lists are cleared and
    	// set to null.
    	if(mImageUrls != null && mImageUrls.size() > 0){
    		mImageUrls.clear();
    		mImageUrls = null;
    	}
		// Drops queued tick messages. Ticks that arrive later while the timer still runs are
		// skipped by the handler, because viewPager is now null.
		if(handler != null){
    		handler.removeCallbacksAndMessages(null);
    	}
    }

	/**
	 * 填充ViewPager的页面适配器
	 *
	 */
	private class MyPagerAdapter extends PagerAdapter{

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
				// Counts the built views rather than the URL list, so setImageUrls alone does not
				// change the page count.
				return imageViewsList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = imageViewsList.get(position);
			// The image is loaded every time the page is created; appending "" turns the tag into
			// a String.
			imageLoader.displayImage(imageView.getTag()+"", imageView);
			((ViewPager)container).addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}
		

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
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
     * 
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
			// page actually shown, whether a swipe or a tick selected it.
			currentPosition = pos;
			
			// Only the selected dot is highlighted.
			for (int i = 0; i < dotViewsList.size(); i++) {
				if(i == pos){
					dotViewsList.get(pos).setBackgroundResource(R.drawable.icon_point_pre);
				}else{
					dotViewsList.get(i).setBackgroundResource(R.drawable.icon_point);
				}
			}
		}

	}
    
    /**
     * 
     * 执行轮播图切换任务
     *
     */
	private class ScrollTask implements Runnable {
		
		public void run() {
			if(!isTouch){
				// Runs on the pool thread, so it only posts to the handler, which advances the
				// index and moves the pager on the main thread. With three URLs, index 2 wraps to
				// (2 + 1) % 3 = 0. An empty list is skipped there.
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * Only swaps the list reference; pages and dots change only when updateData rebuilds them, but
	 * the handler's wrap uses this list's size at once.
	 */
	public void setImageUrls(List<String> imageUrls) {
		this.mImageUrls = imageUrls;
	}

}
