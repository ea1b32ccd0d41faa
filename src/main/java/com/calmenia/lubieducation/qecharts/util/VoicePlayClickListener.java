/*
 * Plays the local file of a voice message when its bubble is clicked. The static isPlaying and
 * currentPlayListener are shared by every listener and point at the one voice playing. A click
 * stops that voice, then starts this message unless it was the one already playing.
 */
package com.calmenia.lubieducation.qecharts.util;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.calmenia.lubieducation.R;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.io.IOException;

/**
 * Plays a voice message when its bubble is tapped; a second tap, or a tap on another voice
 * message, stops the one playing. Only one voice plays at a time.
 */
public class VoicePlayClickListener implements View.OnClickListener {
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	private EMMessage message;
	private ImageView voiceIconView;
	private MediaPlayer mediaPlayer;

	public VoicePlayClickListener(EMMessage message, ImageView voiceIconView) {
		this.message = message;
		this.voiceIconView = voiceIconView;
	}

	public void stopPlayVoice() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		voiceIconView.setImageResource(R.drawable.voice_off);
		isPlaying = false;
		currentPlayListener = null;
	}

	private void playVoice(String filePath) {
		// If there is no local file, nothing plays and the shared state is not touched.
		if (filePath == null || !new File(filePath).exists()) {
			return;
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			// If prepare fails, the player is released and the icon stays off.
			mediaPlayer.release();
			mediaPlayer = null;
			return;
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// When playback ends, the icon and the shared state are reset, just as on a manual
				// stop.
				stopPlayVoice();
			}
		});
		isPlaying = true;
		currentPlayListener = this;
		mediaPlayer.start();
		voiceIconView.setImageResource(R.drawable.voice_on);
	}

	@Override
	public void onClick(View v) {
		if (isPlaying && currentPlayListener != null) {
			// Worked out before stopPlayVoice, which clears currentPlayListener.
			boolean same = currentPlayListener.message.getMsgId().equals(message.getMsgId());
			currentPlayListener.stopPlayVoice();
			if (same) {
				return;
			}
		}
		playVoice(((VoiceMessageBody) message.getBody()).getLocalUrl());
	}
}
