/*
 * Ranking screen: a banner image above two single-row grids, comment ranking and favor ranking,
 * both filled from one GET response. initData sizes the banner to screen width at 16:9 and the
 * spacer img1 to zero height, then requests data. A touch listener on the scroll view stretches
 * banner and spacer when the user drags down while scrolled to the top. On release, replyImage
 * animates them back over 200 ms. onTouch and replyImage read metric, which initData sets during
 * onCreateView, before any touch.
 */
package com.calmenia.lubieducation.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.CommentSortActivity;
import com.calmenia.lubieducation.FavorSortActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.BabyFavorSortAdapter;
import com.calmenia.lubieducation.adapter.BabySortAdapter;
import com.calmenia.lubieducation.bean.BabySortInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.CLLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 宝贝排行界面
 * 
 */
public class BabySortFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener {

	private ScrollView mScrollView;
	private ImageView mSortBg;
	private GridView mFavorGrideView;
	private GridView mCommentGrideView;
	private ImageView mMoreFavor;
	private ImageView mMoreComment;
	private BabySortAdapter mAdapter;
	private BabyFavorSortAdapter mFavorAdapter;
	private TextView mSearch;
	private FrameLayout mSearchView;
	private TextView mSend;
	private DisplayMetrics metric;
	private TextView mTvTitle;
	/**
	 * Baseline Y for the stretch; set only while not scaling and when the scroll view is at its
	 * top.
	 */
	private float mFirstPosition = 0;// 首次按下的位置
	/**
	 * True from the first stretching move until ACTION_UP; while true, dragging keeps stretching
	 * even if the baseline check no longer applies.
	 */
	private Boolean mScaling = false;// 是否正在缩放

	private ImageView img1;
	private ProgressBar mProRefresh; // 刷新

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_baby_sort, null);
		initView(view);
		initData();
		initListner();
		return view;
	}

	private void initView(View view) {
		mScrollView = (ScrollView) view.findViewById(R.id.scollview);
		mSortBg = (ImageView) view.findViewById(R.id.iv_baby_sort_bg);
		img1 = (ImageView) view.findViewById(R.id.img1);
		mProRefresh = (ProgressBar) view.findViewById(R.id.pro_baby_sort);
		mFavorGrideView = (GridView) view.findViewById(R.id.grid_favor);
		mCommentGrideView = (GridView) view.findViewById(R.id.grid_comment);
		mMoreFavor = (ImageView) view.findViewById(R.id.iv_more_favor);
		mMoreComment = (ImageView) view.findViewById(R.id.iv_more_comment);

		mSearch = ShowFragment.getmSearch();
		mSend = ShowFragment.getSend();
		mSearchView = ShowFragment.getmSearchView();
		mTvTitle = ShowFragment.getTvTitle();

	}

	@Override
	public void onResume() {
		mSearch.setVisibility(View.VISIBLE);
		mSend.setVisibility(View.GONE);
		mSearchView.setVisibility(View.GONE);
		mTvTitle.setVisibility(View.VISIBLE);
		super.onResume();
	}

	private void initData() {
		// 获取手机的分辨率
		metric = new DisplayMetrics();
		// Screen size is kept in metric and reused as the rest size in onTouch and replyImage.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

		ViewGroup.LayoutParams lp = mSortBg.getLayoutParams();
		ViewGroup.LayoutParams lp1 = img1.getLayoutParams();
		// 设置背景图片的宽高
		lp.width = metric.widthPixels;
		// Integer 16:9 height, e.g. width 1080 gives 1080*9/16 = 607.
		lp.height = metric.widthPixels * 9 / 16;
		lp1.width = metric.widthPixels;
		// The spacer starts collapsed and only gains height while stretching.
		lp1.height = 0;
		mSortBg.setLayoutParams(lp);
		img1.setLayoutParams(lp1);

		getDataFromService();
	}

	private void getDataFromService() {
		HttpUtils utils = new HttpUtils();
		// 设置当前缓存过期时间
		utils.configCurrentHttpCacheExpiry(0);
		// Cache expiry 0 above forces a fresh request each time this screen loads.
		String sortUrl = "http://203.0.113.10:8080/lbjy-project/sortShows.action";
		utils.send(HttpRequest.HttpMethod.GET, sortUrl, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				resolvData(responseInfo.result);
				CLLog.iw(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(),
						R.string.system_network_error, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	private void resolvData(String result) {
		Gson gson = new Gson();
		BabySortInfo babySortInfo = gson.fromJson(result, BabySortInfo.class);

		// playList feeds the comment grid and praiseList the favor grid. Each grid is touched only
		// when its list is non-empty. Each such response builds a new adapter for its list.
		// ShowBean must be non-null here.
		if (getActivity() == null) {
			// The response can arrive after the fragment is detached; adapters and setGrideView
			// need the activity, so nothing is updated then.
			return;
		}
		if (babySortInfo != null && babySortInfo.ShowBean.playList != null
				&& babySortInfo.ShowBean.playList.size() > 0) {
			mAdapter = new BabySortAdapter(getActivity(),
					babySortInfo.ShowBean.playList);
			// 设置adapter
			setGrideView(mCommentGrideView, babySortInfo.ShowBean.playList.size());
			mCommentGrideView.setAdapter(mAdapter);
		}
		if (babySortInfo != null && babySortInfo.ShowBean.praiseList != null
				&& babySortInfo.ShowBean.praiseList.size() > 0) {
			mFavorAdapter = new BabyFavorSortAdapter(getActivity(),
					babySortInfo.ShowBean.praiseList);
			// 设置adapter
			setGrideView(mFavorGrideView, babySortInfo.ShowBean.praiseList.size());
			mFavorGrideView.setAdapter(mFavorAdapter);
		}
	}
	
	public void setGrideView(GridView gridView , int size){
		// 获取手机的分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// Lays the grid out as one row: one column per item, total width size×174 dp and column
		// width 170 dp. Example: density 2 and 5 items give 1740 px total and 340 px columns.
		// Horizontal spacing is 2 raw pixels.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int allWidth = (int) (size * 174 * density);
		int itemWidth = (int) (170 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(2);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
	}

	private void initListner() {
		mMoreFavor.setOnClickListener(this);
		mMoreComment.setOnClickListener(this);
		mSearch.setOnClickListener(this);

		mScrollView.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_more_favor:
			getActivity().startActivity(
					new Intent(getActivity(), FavorSortActivity.class));
			break;
		case R.id.iv_more_comment:
			getActivity().startActivity(
					new Intent(getActivity(), CommentSortActivity.class));
			break;
		case R.id.tv_search:
			mSearchView.setVisibility(View.VISIBLE);
			mTvTitle.setVisibility(View.GONE);
			break;
		}
	}

	@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ViewGroup.LayoutParams lp = mSortBg.getLayoutParams();
		ViewGroup.LayoutParams lp1 = img1.getLayoutParams();

		// ACTION_UP ends the stretch and starts the spring-back. Other actions, such as DOWN,
		// reach return false, so the scroll view handles them normally.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			mScaling = false;
			replyImage();
			break;
		case MotionEvent.ACTION_MOVE:
			// The progress bar shows on every move, even when no stretch follows; replyImage hides
			// it on release.
			mProRefresh.setVisibility(View.VISIBLE);
			if (!mScaling) {
				// On the first move at the top, the current Y becomes the baseline, so the
				// distance starts at 0.
				if (mScrollView.getScrollY() == 0) {
					mFirstPosition = event.getY();// 滚动到顶部时记录位置，否则正常返回
				} else {
					break;
				}
			}
			// Example: a finger 100 px below the baseline gives distance 60.
			int distance = (int) ((event.getY() - mFirstPosition) * 0.6); // 滚动距离乘以一个系数
			// Above the baseline, the event is not consumed and the scroll view scrolls normally.
			if (distance < 0) { // 当前位置比记录位置要小，正常返回
				break;
			}

			mScaling = true;

			// 修改mSortBg控件的宽高，达到拉伸效果
			lp.width = metric.widthPixels + distance;
			// Example: width 1080 and distance 60 give a banner of 1140×641 and a spacer of
			// 1140×33, all by integer division.
			lp.height = (metric.widthPixels + distance) * 9 / 16;
			lp1.width = metric.widthPixels + distance;
			lp1.height = distance * 9 / 16;
			mSortBg.setLayoutParams(lp);
			img1.setLayoutParams(lp1);
			// Consuming the event keeps the scroll view from scrolling while the banner stretches.
			return true;
		}
		return false;
	}

	// 回弹动画
	@SuppressLint("NewApi")
	public void replyImage() {
		mProRefresh.setVisibility(View.GONE);

		final ViewGroup.LayoutParams lp = mSortBg.getLayoutParams();
		final ViewGroup.LayoutParams lp1 = img1.getLayoutParams();

		// Captures the stretched sizes at release as the animation's start values.
		final float bgWidth = mSortBg.getLayoutParams().width;
		final float bgHeight = mSortBg.getLayoutParams().height;
		final float img1Width = img1.getLayoutParams().width;
		final float img1Height = img1.getLayoutParams().height;

		final float newW = metric.widthPixels;
		// Computed in integer arithmetic, so it equals the rest height set in initData.
		final float newH = metric.widthPixels * 9 / 16;

		// Animates a value from 0 to 1 over 200 ms; each frame interpolates from the stretched
		// size to the rest size.
		final ValueAnimator anim = ObjectAnimator.ofFloat(0.0F, 1.0F)
				.setDuration(200);
		// 数值在0-1之间不断变化
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				// 修改mSortBg控件的宽高
				lp.width = (int) (bgWidth - (bgWidth - newW) * cVal);
				// Linear step: cVal 0 keeps the stretched size and 1 gives the rest size, e.g.
				// bgWidth 1140, newW 1080 and cVal 0.5 give 1110.
				lp.height = (int) (bgHeight - (bgHeight - newH) * cVal);
				lp1.width = (int) (img1Width - (img1Width - newW) * cVal);
				// The spacer's height drops to 0 on the first frame while its width eases back.
				lp1.height = 0;

				mSortBg.setLayoutParams(lp);
				img1.setLayoutParams(lp1);
			}
		});
		anim.start();
	}
}
