/*
 * Callbacks through which a play engine reports track state for a MediaModel;
 * AbstractMediaPlayEngine sends all of them except onTrackPrepareComplete.
 */
package com.calmenia.lubieducation.mediaplayer.listener;

import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;

//播放引擎的所有可执行的状态回调。
public interface PlayerEngineListener {
	public void onTrackStreamError(MediaModel music);

	public void onTrackPlay(MediaModel music);

	public void onTrackPause(MediaModel music);

	public void onTrackStop(MediaModel music);

	public void onTrackPrepareSync(MediaModel music);

	public void onTrackPrepareComplete(MediaModel music);

	public void onTrackPlayComplete(MediaModel music);
}
