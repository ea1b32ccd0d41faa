/*
 * Shows a pager of images, a time and a title, all taken from the launching Intent, with a close
 * image that finishes the activity. onCreate reads the extras into the static imageUrls array.
 * initViewPager then turns each URL into an ADInfo and a view, and hands both lists to the
 * CycleViewPager fragment found in the layout. onResume and onPause report the page start and end
 * to the analytics agent.
 */
package com.calmenia.lubieducation.adv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.utils.ViewFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DialogActivity extends Activity implements View.OnClickListener{
	private ImageView mImageView;
	private CycleViewPager mViewPager;
	/**
	 * Static, so every instance shares it and each onCreate overwrites it; initViewPager reads it.
	 */
	private static String[] imageUrls;

	private List<ImageView> mViews = new ArrayList<ImageView>();
	private List<ADInfo> mInfos = new ArrayList<ADInfo>();
	
	private final String mPageName = "DialogActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_riji_image_item);
		mImageView = (ImageView) findViewById(R.id.riji_imageitem_close);
		TextView mTvTime = (TextView) findViewById(R.id.riji_imageitem_time);
		TextView mTvtitle = (TextView) findViewById(R.id.rji_imageitem_content);
		// The extra is one comma-separated string; for example "a.jpg,b.jpg" yields two URLs.
		imageUrls = getIntent().getStringExtra("imageUriList").split(",");
		String timeStr = getIntent().getStringExtra("time");
		String titleStr = getIntent().getStringExtra("title");
		// Must run after imageUrls is assigned, since initViewPager loops over it.
		initViewPager(getApplicationContext());
		mImageView.setOnClickListener(this);
		
		mTvTime.setText(timeStr);
		mTvtitle.setText(titleStr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.riji_imageitem_close:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Pairs with the onPageEnd call in onPause, which uses the same page name.
		MobclickAgent.onPageStart("DialogActivity");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("DialogActivity");
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	/**
	 * In cycle mode the pager's positions include the extra leading view, so the reported position
	 * is shifted down by one.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (mViewPager.isCycle()) {
				position = position - 1;
			}
		}
	};

	private void initViewPager(Context context) {
		mViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.riji_image_viewpager_content);
		for (int i = 0; i < imageUrls.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls[i]);
			info.setContent("\u56fe\u7247-->" + i);
			mInfos.add(info);
		}
		// the last image is placed in front and the first one behind so the pager can wrap around
		mViews.add(ViewFactory.getImageView(context, mViewPager,mInfos.get(mInfos.size() - 1).getUrl()));
		// For URLs A, B, C the views become C, A, B, C, A: n + 2 views for n infos.
		for (int i = 0; i < mInfos.size(); i++) {
			mViews.add(ViewFactory.getImageView(context, mViewPager, mInfos.get(i).getUrl()));
		}
		mViews.add(ViewFactory.getImageView(context, mViewPager, mInfos.get(0).getUrl()));
		
		mViewPager.setCycle(true);
		mViewPager.setData(mViews, mInfos, mAdCycleViewListener);
		mViewPager.setWheel(true);
		mViewPager.setTime(50000);
		mViewPager.setIndicatorCenter();
	}
	
}
