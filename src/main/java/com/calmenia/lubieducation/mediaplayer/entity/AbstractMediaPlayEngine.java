/*
 * Wraps one Android MediaPlayer in a small state machine kept in mPlayState, which holds PlayState
 * values. play, pause, stop, skipTo and the position and duration queries act only in the states
 * they allow. performPlayListener reports the changes they make to the registered
 * PlayerEngineListener. playMedia stores the track and calls the subclass's prepareSelf. The
 * player's onPrepared callback is passed on to the subclass's prepareComplete.
 */
package com.calmenia.lubieducation.mediaplayer.entity;

import android.content.Context;
import android.media.MediaPlayer;

import com.calmenia.lubieducation.mediaplayer.listener.IBasePlayEngine;
import com.calmenia.lubieducation.mediaplayer.listener.PlayerEngineListener;

//播放引擎的实现采用Adapter的方式，如果想要更改播放引擎只需要子类实现此方法即可，
//这里就相当于一个缺省的Adapter
public abstract class AbstractMediaPlayEngine implements IBasePlayEngine,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	/**
	 * defaultParam runs from this constructor, so an override of it in a subclass runs before that
	 * subclass's own field initializers.
	 */
	public AbstractMediaPlayEngine(Context context) {
		mContext = context;
		defaultParam();
	}

	protected Context mContext;
	protected MediaPlayer mMediaPlayer;
	protected MediaModel mMediaInfo;
	protected int mPlayState;
	protected PlayerEngineListener mPlayerEngineListener;

	// 缺省参数
	protected void defaultParam() {
		// One player is created here and reused; stop resets it rather than replacing it.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnPreparedListener(this);

		mMediaInfo = null;
		// NOFILE makes play, pause, stop and skipTo do nothing until a track is loaded.
		mPlayState = PlayState.MPS_NOFILE;
	}

	public void setPlayerListener(PlayerEngineListener playerListener) {
		mPlayerEngineListener = playerListener;
	}

	@Override
	public void play() {
		// Only PAUSE and STOP act; from STOP the reset player has no data source, so the current
		// mMediaInfo is prepared again through prepareSelf.
		switch (mPlayState) {
		// 暂停时候才进行播放
		case PlayState.MPS_PAUSE:
			mMediaPlayer.start();
			mPlayState = PlayState.MPS_PLAYING;
			performPlayListener(mPlayState);
			break;
		case PlayState.MPS_STOP:
			prepareSelf();
			break;
		}
	}

	@Override
	public void pause() {
		switch (mPlayState) {
		case PlayState.MPS_PLAYING:
			mMediaPlayer.pause();
			mPlayState = PlayState.MPS_PAUSE;
			performPlayListener(mPlayState);
			break;
		}
	}

	@Override
	public void stop() {
		// reset returns the player to its idle state, which is why play must prepare again
		// afterwards.
		if (mPlayState != PlayState.MPS_NOFILE) {
			mMediaPlayer.reset();
			mPlayState = PlayState.MPS_STOP;
			performPlayListener(mPlayState);
		}
	}

	@Override
	public void skipTo(int msec) {
		switch (mPlayState) {
		case PlayState.MPS_PLAYING:
		case PlayState.MPS_PAUSE:
			// Seeking is limited to PLAYING and PAUSE, where the player is prepared and has a
			// duration.
			int reviceMsec = reviceSeekValue(msec);
			mMediaPlayer.seekTo(reviceMsec);
			break;
		}
	}

	public void exit() {
		stop();
		// stop runs first so the listener still hears onTrackStop before the player is released.
		mMediaPlayer.release();
		mMediaInfo = null;
		mPlayState = PlayState.MPS_NOFILE;
	}

	// 准备完毕的接口

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepareComplete(mp);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false lets MediaPlayer go on to its completion listener for the error.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The state is not changed here; only the listener is told the track ended.
		if (mPlayerEngineListener != null) {
			mPlayerEngineListener.onTrackPlayComplete(mMediaInfo);
		}
	}

	public boolean isPlaying() {
		return mPlayState == PlayState.MPS_PLAYING;
	}

	public boolean isPause() {
		return mPlayState == PlayState.MPS_PAUSE;
	}

	public void playMedia(MediaModel mediaModel) {
		// A null model is ignored, keeping the current track and state.
		if (mediaModel != null) {
			mMediaInfo = mediaModel;
			prepareSelf();
		}
	}

	public int getCurPosition() {
		// Zero is returned in any state where the player may not be prepared.
		int curPos = 0;

		switch (mPlayState) {
		case PlayState.MPS_PLAYING:
		case PlayState.MPS_PAUSE:
			curPos = mMediaPlayer.getCurrentPosition();
			break;
		}

		return curPos;
	}

	public int getDuration() {

		int duration = 0;

		switch (mPlayState) {
		case PlayState.MPS_PLAYING:
		case PlayState.MPS_PAUSE:
		// A prepared player already knows its length, so PARECOMPLETE also reports a duration.
		case PlayState.MPS_PARECOMPLETE:
			duration = mMediaPlayer.getDuration();
			break;
		}

		return duration;
	}
	public int getPlayState(){
		return mPlayState;
	}

	// 抽象的准备歌曲资源的方法
	protected abstract boolean prepareSelf();

	// 完成的时候都需要调用此方法
	protected abstract boolean prepareComplete(MediaPlayer mp);

	protected void performPlayListener(int state) {
		if (mPlayerEngineListener != null) {
			// PARECOMPLETE and NOFILE send nothing here, and onTrackPrepareComplete is never
			// called from this switch.
			switch (state) {
			case PlayState.MPS_PLAYING:
				mPlayerEngineListener.onTrackPlay(mMediaInfo);
				break;
			case PlayState.MPS_PAUSE:
				mPlayerEngineListener.onTrackPause(mMediaInfo);
				break;
			case PlayState.MPS_STOP:
				mPlayerEngineListener.onTrackStop(mMediaInfo);
				break;
			case PlayState.MPS_PARESYNC:
				mPlayerEngineListener.onTrackPrepareSync(mMediaInfo);
				break;
			case PlayState.MPS_INVALID:
				mPlayerEngineListener.onTrackStreamError(mMediaInfo);
				break;
			}
		}
	}

	private int reviceSeekValue(int msec) {
		// Example: with duration 60000, -500 becomes 0, 75000 becomes 60000 and 30000 is
		// unchanged.
		if (msec < 0) {
			msec = 0;
		}

		if (msec > mMediaPlayer.getDuration()) {
			msec = mMediaPlayer.getDuration();
		}

		return msec;
	}
}
