/*
 * Shows a titled grid with two radio tabs, picture and video, and a thin indicator line that sits
 * under whichever half of the screen matches the chosen tab. onCreate binds the views, then
 * initData sets the title, attaches the grid adapter and places the line from a stored skip flag,
 * and only then does initListner wire the tabs. This order means the line's layout params already
 * exist when a tab click first moves it.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmenia.lubieducation.adapter.FavorAndCommentAdapter;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

/**
 * 宝宝成长 -评论Activity
 *
 */
public class CommentSortActivity extends Activity implements View.OnClickListener {

	private TextView tvTitle;
	private RadioButton mPicture,mVideo;
	private View mViewPagerLine;
	private GridView mGridView;
	private FavorAndCommentAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_sort);
		initView();
		initData();
		initListner();
	}
	
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mPicture = (RadioButton)findViewById(R.id.rb_sort_picture);
		mVideo = (RadioButton)findViewById(R.id.rb_sort_video);
		mViewPagerLine = findViewById(R.id.imformation_viewpager_line);
		mGridView = (GridView)findViewById(R.id.gv_sort);
	}
	/**
	 * Read from shared preferences in initData; when true the indicator starts on the right half,
	 * the same spot the video tab gives it.
	 */
	private boolean isSkip;
	private void initData() {
		tvTitle.setText(R.string.baby_sort_pinglun_text);
		tvTitle.setVisibility(View.VISIBLE);
		// On first creation mAdapter is null, so a new adapter is built; the else branch refreshes
		// one that already exists.
		if (mAdapter == null) {
			mAdapter = new FavorAndCommentAdapter();
		}else{
			mAdapter.notifyDataSetChanged();
		}
		mGridView.setAdapter(mAdapter);
		
		/* 给滑动的区域赋值 */
		isSkip = SharePreferenceUtils.getIsSkip(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The cast requires the line's parent to be a FrameLayout, since only then does
		// getLayoutParams return FrameLayout.LayoutParams.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mViewPagerLine.getLayoutParams();
		// The line is half the screen wide, e.g. on a display 1080 pixels wide width is 540, and
		// the left margin is 540 for the right half or 0 for the left.
		int width = metric.widthPixels / 2;
		if (isSkip) {
			params.setMargins(width, 0, 0, 0);
			params.width = width;
		}else {
			params.setMargins(0, 0, 0, 0);
			params.width = width;
		}
		mViewPagerLine.setLayoutParams(params);
	}
	
	private void initListner() {
		mPicture.setOnClickListener(this);
		mVideo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab checks its own radio button and moves the line, picture to index 0 (left half)
		// and video to index 1 (right half).
		switch (v.getId()) {
		case R.id.rb_sort_picture:
			mPicture.setChecked(true);
			setLine(0);
			break;
		case R.id.rb_sort_video:
			mVideo.setChecked(true);
			setLine(1);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 给滑动的线赋值
	 */
	private void setLine(int index) {
		// Same geometry as initData, read again on each click so it follows the current display
		// width; any index other than 1 puts the line on the left half.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mViewPagerLine.getLayoutParams();
		int width = metric.widthPixels / 2;
		if (index == 1) {
			params.setMargins(width, 0, 0, 0);
			params.width = width;
		}else {
			params.setMargins(0, 0, 0, 0);
			params.width = width;
		}
		mViewPagerLine.setLayoutParams(params);
	}
}
