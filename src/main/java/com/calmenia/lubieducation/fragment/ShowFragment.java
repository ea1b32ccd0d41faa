/*
 * Shows tab holding a three-page pager with swiping turned off, switched by three radio buttons,
 * with an indicator line under them. onCreateView runs initView, initData and initListner in that
 * order, since the later two use views found by initView. The indicator's margin and width follow
 * page scrolling, and clicks also toggle the header's send, search and title views. Several views
 * and the host activity sit in static fields. As a result, the static getters return whatever the
 * latest view creation set, and each getInstance call overwrites the activity.
 */
package com.calmenia.lubieducation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.ShowsAdapter;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.view.NoScrollViewPager;

/**
 * Show界面fragment
 */
public class ShowFragment extends Fragment implements OnClickListener,
		OnPageChangeListener {

	private static MainActivity mMainActivity;
	// baby shows
	private RadioButton mBabyShows;
	// baby sort
	private RadioButton mBabySort;
	// baby space
	private RadioButton mBabySpace;
	private ShowsAdapter mAdapter;
	// 每个viewpager的界面的下面指示线
	private View mViewPagerLine;
	private NoScrollViewPager mNvpShows;
	private boolean isSkip;
	// 标题
	private static TextView tvTitle;
	// 发送
	private static TextView mSend;
	// 搜索
	private static TextView mSearch;
	private static FrameLayout mSearchView;

	// fragment 加载
	public static ShowFragment getInstance(MainActivity mainActivity) {
		ShowFragment showFragment = new ShowFragment();
		mMainActivity = mainActivity;
		return showFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shows, null);
		initView(view);
		initData();
		initListner();
		return view;
	}

	private void initView(View view) {
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		mSend = (TextView) view.findViewById(R.id.tv_feedback);
		mSearch = (TextView) view.findViewById(R.id.tv_search);
		mSearchView = (FrameLayout) view.findViewById(R.id.fl_sel);
		mBabyShows = (RadioButton) view.findViewById(R.id.rb_baby_shows);
		mBabySort = (RadioButton) view.findViewById(R.id.rb_baby_sort);
		mBabySpace = (RadioButton) view.findViewById(R.id.rb_baby_space);
		mViewPagerLine = view.findViewById(R.id.imformation_viewpager_line);
		mNvpShows = (NoScrollViewPager) view.findViewById(R.id.nvp_shows);
	}

	private void initData() {
		tvTitle.setText(R.string.main_tab_shows_text);
		tvTitle.setVisibility(View.VISIBLE);
		// 禁止NoScrollViewPager左右滑动
		mNvpShows.setNoScroll(true);
		// 初始化适配器
		if (mAdapter == null) {
			mAdapter = new ShowsAdapter(getChildFragmentManager());
		} else {
			mAdapter.notifyDataSetChanged();
		}
		mNvpShows.setAdapter(mAdapter);
		// 获取是否需要跳转
		isSkip = SharePreferenceUtils.getIsSkip(getActivity());
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		LayoutParams params = (LayoutParams) mViewPagerLine.getLayoutParams();
		// The indicator is a third of the screen wide: on a 1080-pixel screen it is 360, and the
		// skip case shifts it right by that 360 to sit under the second button.
		int width = metric.widthPixels / 3;
		if (isSkip) {
			// 跳转到第二页
			mNvpShows.setCurrentItem(1);
			params.setMargins(width, 0, 0, 0);
			params.width = width;
		} else {
			// 默认显示第一页
			mNvpShows.setCurrentItem(0);
			params.setMargins(0, 0, 0, 0);
			params.width = width;
		}
		mViewPagerLine.setLayoutParams(params);
	}

	private void initListner() {
		mBabyShows.setOnClickListener(this);
		mBabySort.setOnClickListener(this);
		mBabySpace.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		mNvpShows.setOnPageChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// babyshows 显示
		case R.id.rb_baby_shows:
			mBabyShows.setChecked(true);
			mNvpShows.setCurrentItem(0);
			mSend.setVisibility(View.GONE);
			mSearch.setVisibility(View.GONE);
			mSearchView.setVisibility(View.GONE);
			tvTitle.setVisibility(View.VISIBLE);
			break;
		// baby sort 显示
		case R.id.rb_baby_sort:
			mBabySort.setChecked(true);
			mNvpShows.setCurrentItem(1);
			mSend.setVisibility(View.GONE);
			mSearch.setVisibility(View.GONE);
			mSearchView.setVisibility(View.GONE);
			tvTitle.setVisibility(View.VISIBLE);
			break;
		// baby space 显示
		case R.id.rb_baby_space:
			// Only the send view is shown here; the search view and title keep whatever state
			// earlier clicks left.
			mBabySpace.setChecked(true);
			mNvpShows.setCurrentItem(2);
			mSend.setVisibility(View.VISIBLE);
			mSend.setText(R.string.baby_space_send_text);
			mSearch.setVisibility(View.GONE);
			break;
		case R.id.tv_search:
			// Search tap swaps the title for the search view.
			tvTitle.setVisibility(View.GONE);
			mSearchView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Width of the button for pages 0 to 2; any other position keeps the line's current width.
	 */
	private int getIndicatorWidth(int position) {
		int width = 0;
		switch (position) {
		case 0:
			width = mBabyShows.getWidth();
			break;
		case 1:
			width = mBabySort.getWidth();
			break;
		case 2:
			width = mBabySpace.getWidth();
			break;
		default:
			width = mViewPagerLine.getWidth();
			break;
		}

		return width;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 滚动的时候调用
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		LayoutParams params = (LayoutParams) mViewPagerLine.getLayoutParams();
		// Left margin moves with the scroll, using the first button's width as the step: width
		// 360, position 1 and offset 0.5 give 540.
		params.setMargins((int) (mBabyShows.getWidth() * (position + positionOffset)), 
				0, 0, 0);
		params.width = getIndicatorWidth(position);
		mViewPagerLine.setLayoutParams(params);
	}

	/**
	 * 选中的时候调用
	 */
	@Override
	public void onPageSelected(int arg0) {

	}

	/**
	 * Returns the view set by the latest onCreateView; it is null before any view has been
	 * created.
	 */
	public static TextView getSend() {
		return mSend;
	}

	public static FrameLayout getmSearchView() {
		return mSearchView;
	}

	public static TextView getmSearch() {
		return mSearch;
	}

	public static TextView getTvTitle() {
		return tvTitle;
	}

}
