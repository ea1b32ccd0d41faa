/*
 * Runs one voice call screen, outgoing or incoming as chosen by the "isComingCall" intent extra.
 * onCreate looks up a display name and avatar for the peer in local tables, schedules the call
 * sound for 3 s later and, for an outgoing call, places the call through EMChatManager. A call
 * state listener registered in onCreate updates the status text and starts the timer on
 * acceptance. On disconnect it maps the error and local flags to a final state, then saves a
 * record and closes after 200 ms. Click handlers set flags (endCallTriggerByMe, isAnswered,
 * callingState) that the disconnect handler reads, so they are set before the SDK call that ends
 * the call.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;

import java.util.UUID;

public class VoiceCallActivity extends CallActivity implements
		View.OnClickListener {
	private LinearLayout comingBtnContainer;
	private Button refuseBtn;
	private Button answerBtn;
	private Button hangupBtn;
	private ImageView handsFreeImage;
	/**
	 * Starts true because onCreate turns the speaker on; each handsfree click flips it together
	 * with the speaker and the icon.
	 */
	private boolean isHandsfreeState = true;
	private TextView callStateTextView;
	/**
	 * Peer name used in every status text; each branch of the lookup in onCreate assigns it, and
	 * ACCEPTED shortens it for good to 10 characters.
	 */
	private String strCall;
	private DbUtils dbUtils;
	private ImageView swing_card;
	private boolean endCallTriggerByMe = false; // 判断是自己结束通话还是对方结束通话
	/**
	 * Set by onBackPressed after it saves a record, so the delayed close in the disconnect handler
	 * does not save a second one.
	 */
	private boolean isRecordSaved = false;
	/**
	 * Set only when the local user answers an incoming call; it stays false for outgoing calls,
	 * even after the peer accepts.
	 */
	private boolean isAnswered;
	private Chronometer chronometer;
	/**
	 * Stream returned by playMakeCallSounds, passed to soundPool.stop; it stays 0 until the
	 * delayed runnable has run.
	 */
	private int streamID;
	/**
	 * Main-thread handler shared by the ring sound and close tasks;
	 * removeCallbacksAndMessages(null) cancels all of them at once.
	 */
	private Handler handler = new Handler();
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore from saved state the screen is handed to finishActivity and returns before
        // any view, listener or call setup.
        if(savedInstanceState != null){
        	AppActivityManager.getAppActivityManager().finishActivity();
        	return;
        }
        // 设置成扬声器模式    
        openSpeakerOn();
        setContentView(R.layout.activity_voice_call);
        dbUtils = DB.getDbUtils(0);
        swing_card = (ImageView) findViewById(R.id.swing_card);
        comingBtnContainer = (LinearLayout) findViewById(R.id.ll_coming_call);
		refuseBtn = (Button) findViewById(R.id.btn_refuse_call);
		answerBtn = (Button) findViewById(R.id.btn_answer_call);
		hangupBtn = (Button) findViewById(R.id.btn_hangup_call);
		handsFreeImage = (ImageView) findViewById(R.id.iv_handsfree);
		callStateTextView = (TextView) findViewById(R.id.tv_call_state);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		
		refuseBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		hangupBtn.setOnClickListener(this);
		handsFreeImage.setOnClickListener(this);
		// 保持屏幕常亮，锁屏时也能显示
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		
		// Registered before makeVoiceCall further down, so the listener is in place for the first
		// state change of the call.
		addCallStateListener();
		
		msgid = UUID.randomUUID().toString();
        username = getIntent().getStringExtra("username");
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        if (!isInComingCall) { // 去电
        	
        	// Lookup order: FriendList remark name, then real name, then username; with no friend
        	// row, the HistoryImageNick nickname, else username. Example: a friend row with empty
        	// remark and real name "Ann" gives strCall "Ann".
        	if (dbUtils.tableIsExist(FriendList.class)){// 先存在表
        		FriendList friendParam = dbUtils.findFirst(Selector.from(FriendList.class)
				.where("userId", "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username
						)))));
        		
        		if (friendParam != null) {
        			NetConfig.getInstance().displayImage(1, friendParam.getImage(), swing_card);
        			if (!TextUtils.isEmpty(friendParam.getRemarkName())) {
        				strCall = friendParam.getRemarkName();
        			}else {
            			if (!TextUtils.isEmpty(friendParam.getRealName())) {
            				strCall = friendParam.getRealName();
            			}else {
            				strCall = username;
            			}
            		}
				}else {
					
					if (dbUtils.tableIsExist(HistoryImageNick.class)) {// 先存在表
						HistoryImageNick imageNick = dbUtils.findFirst(Selector.from(HistoryImageNick.class)
								.where("friendLocalId", "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long
										.parseLong(username)))));
			        		
			        	if (imageNick != null) {
			        		NetConfig.getInstance().displayImage(1, imageNick.getFriendImage(), swing_card);
			        		if (!TextUtils.isEmpty(imageNick.getFriendNick())) {
			        			strCall = imageNick.getFriendNick();
			        		}else {
			        			strCall = username;
			        		}
						}else {
							NetConfig.getInstance().displayImage(1,
									"", swing_card);
							strCall = username;
						}
			        	
					}else {
						strCall = username;
						NetConfig.getInstance().displayImage(1,
								"", swing_card);
					}
					
				}
        		
			}else if (dbUtils.tableIsExist(HistoryImageNick.class)) {// 先存在表
        		
	        	HistoryImageNick imageNick = dbUtils.findFirst(Selector.from(HistoryImageNick.class)
	        			.where("friendLocalId", "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long
        			.parseLong(username)))));
	        		
	        	if (imageNick != null) {
	        		NetConfig.getInstance().displayImage(1, imageNick.getFriendImage(), swing_card);
	        		if (!TextUtils.isEmpty(imageNick.getFriendNick())) {
	        			strCall = imageNick.getFriendNick();
	        		}else {
	        			strCall = username;
	        		}
	        		
				}else {
					NetConfig.getInstance().displayImage(1,
							"", swing_card);
					strCall = username;
				}
	        	
			}else {
				strCall = username;
				NetConfig.getInstance().displayImage(1,
						"", swing_card);
			}
			
        	if (soundPool == null) {
				// One stream at most, on the ring stream; an instance already set in the base
				// class is reused.
				soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			}
			
			// SoundPool.load is asynchronous; the sample is played only from the runnable posted
			// below, 3000 ms later.
			outgoing = soundPool.load(this, R.raw.call, 1);

			comingBtnContainer.setVisibility(View.INVISIBLE);
			hangupBtn.setVisibility(View.VISIBLE);
			// This pending runnable is removed by ACCEPTED, the answer click, DISCONNECTED and
			// onDestroy, so the sound never starts if one of them comes first.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					streamID = playMakeCallSounds();

				}
			}, 3000);
        	
        	
            try {
                // 拨打VoIP通话
            	openSpeakerOn();
                EMChatManager.getInstance().makeVoiceCall(username);
            } catch (EMServiceNotReadyException e) {
                e.printStackTrace();
                String notConnectedText = getResources().getString(R.string.Is_not_yet_connected_to_the_server);
                runOnUiThread(new Runnable(){
                    public void run() {
                        Toast.makeText(VoiceCallActivity.this, notConnectedText, Toast.LENGTH_SHORT).show();
                    }
                    
                });
            }
        } else { // 接听电话
    		 
        	// Same lookup order as the outgoing branch, but each outcome also writes "<name> +
        	// invite text" into the status line.
        	if (dbUtils.tableIsExist(FriendList.class)){// 先存在表
        		
        		FriendList friendParam = dbUtils.findFirst(Selector.from(FriendList.class)
				.where("userId", "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username)))));
        		
        		if (friendParam != null) {
        			NetConfig.getInstance().displayImage(1, friendParam.getImage(), swing_card);
        			if (!TextUtils.isEmpty(friendParam.getRemarkName())) {
        				callStateTextView.setText(friendParam.getRemarkName() + getResources().getString(R.string.invite_you_to_voice_chat));
        				strCall = friendParam.getRemarkName();
        			}else {
        				
        				if (!TextUtils.isEmpty(friendParam.getRealName())) {
        					callStateTextView.setText(friendParam.getRealName() + getResources().getString(R.string.invite_you_to_voice_chat));
        					strCall = friendParam.getRealName();
        				}else {
        					callStateTextView.setText(username + getResources().getString(R.string.invite_you_to_voice_chat));
        					strCall = username; 
        				}
        				
        			}
        			
				}else {
					
					if (dbUtils.tableIsExist(HistoryImageNick.class)) {// 先存在表
						
						HistoryImageNick imageNick = dbUtils.findFirst(Selector.from(HistoryImageNick.class)
								.where("friendLocalId", "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long
										.parseLong(username)))));
			    		
			    		if (imageNick != null) {
			    			NetConfig.getInstance().displayImage(1, imageNick.getFriendImage(), swing_card);
			    			if (!TextUtils.isEmpty(imageNick.getFriendNick())) {
			    				callStateTextView.setText(imageNick.getFriendNick() + getResources().getString(R.string.invite_you_to_voice_chat));
			    				strCall = imageNick.getFriendNick();
			    			}else {
			    				callStateTextView.setText(username + getResources().getString(R.string.invite_you_to_voice_chat));
                                strCall = username;
			    			}
						}else {
							NetConfig.getInstance().displayImage(1, "", swing_card);
							callStateTextView.setText(username + getResources().getString(R.string.invite_you_to_voice_chat));
                            strCall = username;
						}
			    		
					}else {
						callStateTextView.setText(username + getResources().getString(R.string.invite_you_to_voice_chat));
						NetConfig.getInstance().displayImage(1, "", swing_card);
                        strCall = username;
					}
					
				}
        		
			}else if (dbUtils.tableIsExist(HistoryImageNick.class)) {// 先存在表
        		
        		HistoryImageNick imageNick = dbUtils.findFirst(Selector.from(HistoryImageNick.class)
				.where("friendLocalId", "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long
						.parseLong(username)))));
    			
    			if (imageNick != null) {
    				NetConfig.getInstance().displayImage(1, imageNick.getFriendImage(), swing_card);
    				if (!TextUtils.isEmpty(imageNick.getFriendNick())) {
    					callStateTextView.setText(imageNick.getFriendNick() + getResources().getString(R.string.invite_you_to_voice_chat));
    					strCall = imageNick.getFriendNick();
    				}else {
    					callStateTextView.setText(username + getResources().getString(R.string.invite_you_to_voice_chat));
                        strCall = username;
    				}
    			}else {
    				NetConfig.getInstance().displayImage(1, "", swing_card);
    				callStateTextView.setText(username + getResources().getString(R.string.invite_you_to_voice_chat));
                    strCall = username;
    			}
        		
			}else {
				callStateTextView.setText(username + getResources().getString(R.string.invite_you_to_voice_chat));
				NetConfig.getInstance().displayImage(1, "", swing_card);
                strCall = username;
			}
        	
        	// The incoming sound is set up only when transient audio focus is granted; if focus is
        	// denied, no sound plays.
        	if (muteAudioFocus(true)) {
	        	if (soundPool == null) {
					soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
				}
				
				outgoing = soundPool.load(this, R.raw.call, 1);
				
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						streamID = playMakeCallSounds();
						
					}
				}, 3000);
        	}
			
        }
       
    }
    
    /**
     * 请求或释放音频焦点
     */
    public boolean muteAudioFocus(boolean bMute) {
        // Returns false when the app context is null or the SDK level is below 7; otherwise it
        // returns true only when the request or release is granted.
        Context context = ThinkCooApp.getInstance().getApplicationContext();
        if (context == null) {
            JLog.d("ANDROID_LAB", "context is null.");
            return false;
        } else if (Build.VERSION.SDK_INT < 7) {
            JLog.d("ANDROID_LAB", "Android 2.1 and below can not stop music");
            return false;
        } else {
            boolean bool = false;
            AudioManager am = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            if (bMute) {
                // Requested with a null listener, so focus losses are not reported back; the
                // release below also passes null to match.
                int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT); 
                bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            } else {
                bool = am.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
            JLog.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + bool);
            return bool;
        }
    }

    /**
	 * 设置通话状态监听
	 */
	void addCallStateListener() {
		// UI changes are posted with runOnUiThread, while the DISCONNECTED case resets app flags
		// and stops sounds directly in the callback.
		callStateListener = new EMCallStateChangeListener() {
			
			@Override
			public void onCallStateChanged(CallState callState, final CallError error) {
			
				// 显示通话状态
				switch (callState) {
				case CONNECTING: // 正在连接对方
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							// Names longer than 10 characters are cut. Example: "Alexandrina" (11)
							// shows as "Alexandrin...".
							if (strCall.length() > 10) {
								callStateTextView.setText(getResources().getString(R.string.are_connected)+strCall.substring(0, 10) + "...");
							}else {
								callStateTextView.setText(getResources().getString(R.string.are_connected)+strCall + "...");
							}
							
						}
					});
					
					break;
				case CONNECTED:// 双方已经建立连接
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Only the caller gets the waiting text; an incoming call keeps its
							// invite text.
							if (!isInComingCall) {
								callStateTextView.setText(getResources().getString(R.string.have_connected_with_each_other_waiting));
							}
						}
					});
					break;
				
				case ACCEPTED:// 电话接通成功
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Drops the pending sound runnable in case acceptance comes within the
							// 3 s delay.
							handler.removeCallbacksAndMessages(null);
							// Any exception from stop is ignored so the rest of the accept setup
							// still runs.
							try {
								if(soundPool != null)
								  soundPool.stop(streamID);
							} catch (Exception e) {
							}
							openSpeakerOn();
							chronometer.setVisibility(View.VISIBLE);
							handsFreeImage.setVisibility(View.VISIBLE);
							// Base set to now, so the shown time counts from acceptance;
							// DISCONNECTED reads this text as the call duration.
							chronometer.setBase(SystemClock.elapsedRealtime());
							// 开始记时
							chronometer.start();
							if (strCall.length() > 10) {
								strCall = strCall.substring(0, 10);
							}
							
							String strCallInfo = getResources().getString(R.string.qechart_dooldle_yu)+ strCall + getResources().getString(R.string.have_chat_voice);
							callStateTextView.setText(strCallInfo);
							// NORMAL here lets the disconnect handler tell an accepted outgoing
							// call from one that ended before being accepted.
							callingState = CallingState.NORMAL;
						}

					});

					break;
				case DISCONNNECTED: // 电话断了
				
					// 结束掉所有和语音频有关系的东西
					// 清除黑名单
					ThinkCooApp.getInstance().flagBlackVoiceVedioName ="";
					// 结束掉黑名单
					ThinkCooApp.getInstance().flagBlackVoiceVedio = "flase";
					ThinkCooApp.getInstance().flagrReceiveOrSend="";
					if(ringtone != null){
						ringtone.stop();
					}
					if(soundPool != null)
						soundPool.stop(streamID);
					// 释放音频焦点
					muteAudioFocus(false);
					
					 
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							handler.removeCallbacksAndMessages(null);
							chronometer.stop();						
							// Read after stop; if the timer was never started it holds its initial
							// text.
							callDruationText = chronometer.getText().toString();	
							// 通过状态对话结果
						    String strRefuesd = getResources().getString(R.string.The_other_party_refused_to_accept);
						    String strConnectionFailure = getResources().getString(R.string.Connection_failure);
						    String strOfflineInfo = getResources().getString(R.string.The_other_party_is_not_online);
						    String strBusyInfo = getResources().getString(R.string.The_other_is_on_the_phone_please);
						    String strNoResponseInfo = getResources().getString(R.string.The_other_party_did_not_answer_new);
							String strHangUpInfo = getResources().getString(R.string.hang_up);
							String strOtherHangUpInfo = getResources().getString(R.string.The_other_is_hang_up);
							String strUnanasweredInfo = getResources().getString(R.string.did_not_answer);
							String  strCancedInfo = getResources().getString(R.string.Has_been_cancelled);
						    String strHangUp = getResources().getString(R.string.hang_up);
							// Errors are checked first: REJECTED, ERROR_TRANSPORT,
							// ERROR_INAVAILABLE, ERROR_BUSY and ERROR_NORESPONSE each get a fixed
							// text, and ERROR_TRANSPORT leaves callingState as it was. Only with
							// none of these do the flags below decide.
							if (error == CallError.REJECTED) {
								callingState = CallingState.BEREFUESD;
								callStateTextView.setText(strRefuesd);
							}else if (error == CallError.ERROR_TRANSPORT) {
								callStateTextView.setText(strConnectionFailure);
							}else if (error == CallError.ERROR_INAVAILABLE) {
								callingState = CallingState.OFFLINE;
								callStateTextView.setText(strOfflineInfo);
							}else if (error == CallError.ERROR_BUSY) {
								callingState = CallingState.BUSY;
								callStateTextView.setText(strBusyInfo);
							}else if (error == CallError.ERROR_NORESPONSE) {
								callingState = CallingState.NORESPONSE;
								callStateTextView.setText(strNoResponseInfo);
							}else {
								// Example: an outgoing call accepted and then ended by either side
								// has isAnswered false, is not incoming and has callingState
								// NORMAL, so it shows the plain hang-up text.
								if (isAnswered) {
									callingState = CallingState.NORMAL;
									if (endCallTriggerByMe) {
										callStateTextView.setText(strHangUpInfo);
									}else {
										callStateTextView.setText(strOtherHangUpInfo);
									}
								}else {
									// An unanswered incoming call becomes UNANSWERED unless the
									// refuse click already set REFUESD.
									if (isInComingCall) {
										if (callingState != CallingState.REFUESD) {
											callingState = CallingState.UNANSWERED;
											callStateTextView.setText(strUnanasweredInfo);
										}else {
											callStateTextView.setText(strHangUp);
										}
									}else {
										if (callingState != CallingState.NORMAL) {
											callingState = CallingState.CANCED;
											callStateTextView.setText(strCancedInfo);
										}else {
										    callStateTextView.setText(strHangUp);	
										}
									}
								}
							}
							// Scheduled on the shared handler, so onDestroy removes it if the
							// screen is destroyed within 200 ms.
							postDelayedCloseMsg();
						}

						/**
						 * 挂断电话200延时
						 */
						private void postDelayedCloseMsg() {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									// Skipped when onBackPressed has already saved the record.
									if (!isRecordSaved)
										saveCallRecord(0);
									Animation animation = new AlphaAnimation(1.0f, 0.0f);
									animation.setDuration(800);
									findViewById(R.id.root_layout).startAnimation(animation);

									AppActivityManager.getAppActivityManager().finishActivity();

								}
							}, 200);
						}
					});
					break;

				default:
					break;
				}
			
			}
		};
		
		// From here the SDK delivers voice call state changes to the listener above.
		EMChatManager.getInstance().addVoiceCallStateChangeListener(callStateListener);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Refuse resets the app flags, stops the sounds and releases focus before rejectCall; if
		// rejectCall throws, the record is saved and the screen closed here.
		case R.id.btn_refuse_call: // 拒绝接听
			ThinkCooApp.getInstance().flagBlackVoiceVedioName ="";
			// 结束掉黑名单
			ThinkCooApp.getInstance().flagBlackVoiceVedio = "flase";
			ThinkCooApp.getInstance().flagrReceiveOrSend = "";
			ThinkCooApp.getInstance().strFlag="2";
			if(ringtone != null)
				ringtone.stop();
			if(soundPool != null)
				soundPool.stop(streamID);
			muteAudioFocus(false);
			// This is set before reject, and the later DISCONNECTED handler keeps it.
			callingState = CallingState.REFUESD;
			try {
				EMChatManager.getInstance().rejectCall();
			} catch (Exception e1) {
				e1.printStackTrace();
				saveCallRecord(0);
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		case R.id.btn_answer_call: // 接听电话
			ThinkCooApp.getInstance().strFlag="2";
			comingBtnContainer.setVisibility(View.INVISIBLE);
			hangupBtn.setVisibility(View.VISIBLE);
			handsFreeImage.setVisibility(View.VISIBLE);
			// Cancels the delayed sound runnable before it can start playing.
			handler.removeCallbacksAndMessages(null);
			if(ringtone != null)
				ringtone.stop();
			if(soundPool != null)
				soundPool.stop(streamID);
			openSpeakerOn();
			// isAnswered is set before answerCall, so a later disconnect shows the hang-up texts
			// instead of "did not answer".
			if (isInComingCall) {
				try {
					isAnswered = true;
					EMChatManager.getInstance().answerCall();
					
				} catch (Exception e) {
					e.printStackTrace();
					saveCallRecord(0);
					AppActivityManager.getAppActivityManager().finishActivity();
				}
			}
			break;
		case R.id.btn_hangup_call: // 挂断电话
			ThinkCooApp.getInstance().flagrReceiveOrSend="";
			ThinkCooApp.getInstance().flagBlackVoiceVedioName ="";
			// 结束掉黑名单
			ThinkCooApp.getInstance().flagBlackVoiceVedio = "flase";
			
			ThinkCooApp.getInstance().strFlag="2";
			// Stopping the same stream twice has no further effect; both calls are skipped when
			// soundPool is null.
			if(soundPool != null)
				soundPool.stop(streamID);
			if(soundPool != null)
				soundPool.stop(streamID);

			muteAudioFocus(false);
			// Set before endCall, so the disconnect handler shows the local hang-up text for an
			// answered call.
			endCallTriggerByMe = true;
			try {
				EMChatManager.getInstance().endCall();
			} catch (Exception e) {
				e.printStackTrace();
				saveCallRecord(0);
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		case R.id.iv_handsfree: // 免提
			ThinkCooApp.getInstance().strFlag="2";
			// Example: the first tap after onCreate turns the speaker off and shows the closed
			// icon; the next tap turns it back on.
			if (isHandsfreeState) {
				closeSpeakerOn();
				isHandsfreeState = false;
				handsFreeImage.setImageResource(R.drawable.chat_close_vioce);
			}else {
				openSpeakerOn();
				isHandsfreeState = true;
				handsFreeImage.setImageResource(R.drawable.chatopenvoice);
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending sound runnable or 200 ms close task so none runs after destruction.
		handler.removeCallbacksAndMessages(null);
		if (soundPool != null) {
			soundPool = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Ends the call, captures the duration, saves the record and then sets isRecordSaved, so a
		// DISCONNECTED callback that still arrives does not save again.
		EMChatManager.getInstance().endCall();
		
		callDruationText = chronometer.getText().toString();
		
		saveCallRecord(0);
		isRecordSaved = true;
		AppActivityManager.getAppActivityManager().finishActivity();
	}
	
}
