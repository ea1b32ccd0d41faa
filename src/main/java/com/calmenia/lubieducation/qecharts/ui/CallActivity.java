package com.calmenia.lubieducation.qecharts.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * Base of the voice, video and whiteboard call screens: the ring sound, the speaker and
 * microphone, and the call record left in the conversation when a call ends.
 */
public abstract class CallActivity extends BaseActivity {
	/** Message attribute that marks a call record; its value is "voice" or "video". */
	public static final String MESSAGE_ATTR_CALL = "callRecord";

	public static SoundPool soundPool;
	/** Sound id of the ring tone loaded into soundPool. */
	protected int outgoing;
	protected Ringtone ringtone;
	protected AudioManager audioManager;
	/** Easemob user name of the other side. */
	protected String username;
	/** Id of the call record message. */
	protected String msgid;
	protected boolean isInComingCall;
	protected CallingState callingState = CallingState.CANCED;
	protected EMCallStateChangeListener callStateListener;
	protected String callDruationText;

	enum CallingState {
		CANCED, NORMAL, REFUESD, BEREFUESD, UNANSWERED, OFFLINE, NORESPONSE, BUSY
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	protected void onDestroy() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		if (ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setMicrophoneMute(false);
		super.onDestroy();
	}

	/**
	 * 播放拨号响铃, looping until stopped; returns the stream id, or -1 when it cannot play.
	 */
	protected int playMakeCallSounds() {
		try {
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(false);
			return soundPool.play(outgoing, 0.3f, 0.3f, 1, -1, 1);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 打开扬声器
	 */
	protected void openSpeakerOn() {
		if (!audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(true);
		}
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	/**
	 * 关闭扬声器 (听筒模式)
	 */
	protected void closeSpeakerOn() {
		if (audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(false);
		}
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	/**
	 * Turns the microphone on (the whiteboard shows voice_on after it).
	 */
	protected void openMicrophoneMute() {
		audioManager.setMicrophoneMute(false);
	}

	/**
	 * Turns the microphone off (the whiteboard shows voice_off after it).
	 */
	protected void closeMicrophoneMute() {
		audioManager.setMicrophoneMute(true);
	}

	/**
	 * 保存通话消息记录: a text message in the conversation with the other side that tells how the
	 * call ended.
	 *
	 * @param callType 0 voice call, 1 video call
	 */
	protected void saveCallRecord(int callType) {
		EMMessage message;
		if (!isInComingCall) { // 打出去的通话
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setReceipt(username);
		} else {
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.setFrom(username);
		}
		String text;
		switch (callingState) {
		case NORMAL:
			text = getString(R.string.qechart_call_duration) + callDruationText;
			break;
		case REFUESD:
			text = getString(R.string.qechart_call_refused);
			break;
		case BEREFUESD:
			text = getString(R.string.qechart_call_berefused);
			break;
		case OFFLINE:
			text = getString(R.string.qechart_call_offline);
			break;
		case BUSY:
			text = getString(R.string.qechart_call_busy);
			break;
		case NORESPONSE:
			text = getString(R.string.qechart_call_noresponse);
			break;
		case UNANSWERED:
			text = getString(R.string.qechart_call_unanswered);
			break;
		default:
			text = getString(R.string.qechart_call_canceled);
			break;
		}
		message.setAttribute(MESSAGE_ATTR_CALL, callType == 0 ? "voice" : "video");
		message.addBody(new TextMessageBody(text));
		message.setMsgId(msgid);
		EMChatManager.getInstance().saveMessage(message);
	}
}
