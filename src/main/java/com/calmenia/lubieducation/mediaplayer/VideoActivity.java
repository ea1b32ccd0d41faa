/*
 * Full-screen VideoView with the stock media controller. When the intent carries a URL, it plays
 * that single video under the given title. Otherwise it plays from a list held by the application,
 * either the online lesson list or the downloaded-task list as chosen by the online flag. Playback
 * starts at the given position and moves to the next item on each completion, finishing the
 * activity once the index runs past the end.
 */
package com.calmenia.lubieducation.mediaplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calmenia.lubieducation.bean.HomeInfo;
import com.calmenia.lubieducation.downloadmanager.DownloadTask;
import com.calmenia.lubieducation.global.BaseApplication;

import java.util.List;

/**
 * 宝宝端视频播放：播放 extras 给出的视频，或从课程列表/已下载列表的某一项起依次播放
 */
public class VideoActivity extends Activity {

	public static final String PARAM_ID = "param_metadata_id";
	public static final String PARAM_TITLE = "param_metadata_title";
	public static final String PARAM_URL = "param_metadata__url";
	public static final String PARAM_POSITION = "param_position";
	public static final String PARAM_ONLINE = "param_online";

	private VideoView mVideoView;
	private int mPosition;
	private boolean mOnline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVideoView = new VideoView(this);
		mVideoView.setMediaController(new MediaController(this));
		setContentView(mVideoView);
		String url = getIntent().getStringExtra(PARAM_URL);
		// An empty or missing URL selects list mode. The completion listener is set only in list
		// mode, so a single video stays on screen when it ends.
		if (!TextUtils.isEmpty(url)) {
			setTitle(getIntent().getStringExtra(PARAM_TITLE));
			play(url);
			return;
		}
		mPosition = getIntent().getIntExtra(PARAM_POSITION, 0);
		// The online flag defaults to true, so without it the lesson list is used.
		mOnline = getIntent().getBooleanExtra(PARAM_ONLINE, true);
		mVideoView.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				mPosition++;
				if (!playListItem()) finish();
			}
		});
		// If the list is null or the starting position is already past its end, the activity
		// closes at once.
		if (!playListItem()) finish();
	}

	/** 播放列表中当前项，没有该项时返回 false */
	private boolean playListItem() {
		BaseApplication app = (BaseApplication) getApplication();
		if (mOnline) {
			List<HomeInfo.Lesson> lessons = app.getLessonList();
			// E.g. position 5 with 5 lessons returns false, which ends playback.
			if (lessons == null || mPosition >= lessons.size()) return false;
			setTitle(lessons.get(mPosition).name);
			play(lessons.get(mPosition).content);
		} else {
			List<DownloadTask> tasks = app.getDownloadedlist();
			if (tasks == null || mPosition >= tasks.size()) return false;
			setTitle(tasks.get(mPosition).getTitle());
			play(tasks.get(mPosition).getFilePath());
		}
		return true;
	}

	private void play(String url) {
		mVideoView.setVideoURI(Uri.parse(url));
		mVideoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.pause();
	}
}
