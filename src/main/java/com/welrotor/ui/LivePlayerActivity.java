/*
 * Plays a stream from the intent extras in a JzvdStd player and starts it as soon as the screen is
 * built. For live_type "1" it seeks ahead by the time between start_time and current_time. It
 * turns to landscape only when live_orientation is also "1", and requests this before the layout
 * is inflated. Leaving the screen releases the player, and a back press goes to the player first.
 */
package com.welrotor.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * 学生观看直播: 播放拉流地址 "plug_flow_address", 顶部显示主播 ("img", "name").
 * live_type "1" 为录播按直播放送: 从 current_time - start_time 处开始播放,
 * live_orientation "1" 时横屏.
 */
public class LivePlayerActivity extends BaseActivity implements View.OnClickListener {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private JzvdStd mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if ("1".equals(bundle.getString("live_type")) && "1".equals(bundle.getString("live_orientation"))) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.ac_live_player);
		findViewById(R.id.imgBack).setOnClickListener(this);
		((TextView) findViewById(R.id.live_tv_name)).setText(bundle.getString("name"));
		NetConfig.getInstance().displayImage(bundle.getString("img"), (ImageView) findViewById(R.id.live_img_head));

		mVideoView = (JzvdStd) findViewById(R.id.live_jz_video);
		mVideoView.setUp(bundle.getString("plug_flow_address"), bundle.getString("name"), 0);
		if ("1".equals(bundle.getString("live_type"))) {
			long offset = elapsed(bundle.getString("start_time"), bundle.getString("current_time"));
			if (offset > 0) {
				// Set before the start click below, so the first playback begins at the offset. A
				// zero or negative gap, where current is not after start, plays from the
				// beginning.
				mVideoView.seekToInAdvance = offset;
			}
		}
		mVideoView.startButton.performClick();
	}

	/** 两个时间相差的毫秒数; 任一为空或格式不对时为 0 */
	private long elapsed(String start, String current) {
		if (TextUtils.isEmpty(start) || TextUtils.isEmpty(current)) {
			return 0;
		}
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
		try {
			// Both texts must match yyyy-MM-dd HH:mm:ss. A current time 90 seconds after start
			// gives 90000.
			return format.parse(current).getTime() - format.parse(start).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	@Override
	public void onBackPressed() {
		// Jzvd.backPress returns true when the player handled back itself, and then the activity
		// stays open.
		if (Jzvd.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases every player so playback stops once the screen is no longer in front.
		Jzvd.releaseAllVideos();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgBack) {
			AppActivityManager.getAppActivityManager().finishActivity();
		}
	}
}
