/*
 * Pages through an introduction built from the string array guide_texts, one page and one
 * indicator dot per entry. showPage runs on the first display and on every page change; it
 * highlights the matching dot and shows the start button only on the last page. Pressing start
 * records the guide as seen, then opens LoginActivity or MainActivity depending on stored ids.
 * GuideAdapter inflates a fresh page for each position and removes it when the ViewPager destroys
 * it.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 引导页：首次启动时翻看介绍，最后一页进入登录页（已登录则进入主页）
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	private final String mPageName = "GuideActivity";

	private ViewPager mPager;
	private LinearLayout mDots;
	private Button mStart;
	private String[] mTexts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// The array length sets the number of pages, the number of dots, and which page counts as
		// the last.
		mTexts = getResources().getStringArray(R.array.guide_texts);
		mPager = (ViewPager) findViewById(R.id.vp_guide);
		mDots = (LinearLayout) findViewById(R.id.ll_guide_dots);
		mStart = (Button) findViewById(R.id.btn_guide_start);
		mStart.setOnClickListener(this);
		// The dots are plain ImageViews; showPage supplies their drawables.
		for (int i = 0; i < mTexts.length; i++) {
			ImageView dot = new ImageView(this);
			dot.setPadding(5, 0, 5, 0);
			mDots.addView(dot);
		}
		mPager.setAdapter(new GuideAdapter());
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// The page listener fires only on changes, so the first page is set up by hand.
		showPage(0);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 指示点随页切换，最后一页显示"立即体验"
	 */
	private void showPage(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_focused
					: R.drawable.dot_normal);
		}
		// With three texts, the button is visible only at position 2 and hidden on positions 0 and
		// 1.
		mStart.setVisibility(position == mTexts.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_guide_start:
			// The seen flag is written before navigating, whichever screen comes next.
			SharePreferenceUtils.putBoolean(this, SplashActivity.IS_SHOWED_GUIDE, true);
			// Login opens only when both the user id and the current child id are empty; if either
			// is present, the main screen opens.
			if (TextUtils.isEmpty(SharePreferenceUtils.getUserId(BaseApplication.getContext()))
					&& TextUtils.isEmpty(SharePreferenceUtils.getNowBabyId(BaseApplication.getContext()))) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
			break;
		default:
			break;
		}
	}

	class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mTexts.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inflated fresh; destroyItem removes it from the container, so pages are
			// not reused.
			View page = View.inflate(GuideActivity.this, R.layout.guide_page_item, null);
			((TextView) page.findViewById(R.id.tv_guide_text)).setText(mTexts[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
