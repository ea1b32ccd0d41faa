/*
 * Runs one video call screen over the Easemob chat SDK, for either an outgoing call or an incoming
 * call. onCreate reads the intent extras, wires up the views and both surfaces, picks a display
 * name and avatar for the peer from local tables, and starts the ring sound after a short delay.
 * An outgoing call is placed only from the remote surface's surfaceChanged callback, and the
 * camera starts from the local surface's callback. The listener from addCallStateListener updates
 * the status text and chronometer and, on disconnect, sets callingState, saves a call record and
 * finishes. Button handlers call into EMChatManager, and if it throws they save the record and
 * finish at once.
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.calmenia.lubieducation.qecharts.util.CameraHelper;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMVideoCallHelper;
import com.easemob.exceptions.EMServiceNotReadyException;

import java.util.UUID;

public class VideoCallActivity extends CallActivity implements View.OnClickListener {

	private LinearLayout comingBtnContainer;
	private Button refuseBtn;
	private Button answerBtn;
	private Button hangupBtn;
	/**
	 * Set only when the callee presses answer; on disconnect it chooses between the hang-up texts
	 * and the unanswered or cancelled texts.
	 */
	private boolean isAnswered;
	/**
	 * Holds the stream id returned by playMakeCallSounds, which runs 300 ms after onCreate; every
	 * path that stops the ring passes this id to soundPool.stop.
	 */
	private int streamID;
	
	private RelativeLayout rootContainer;
	private LinearLayout bottomContainer;
	private RelativeLayout topContainer;

	private SurfaceView localSurface;
	private SurfaceHolder localSurfaceHolder;

	/**
	 * Static, so the reference is shared by all instances of this class; onDestroy sets it back to
	 * null.
	 */
	private static SurfaceView oppositeSurface;
	private SurfaceHolder oppositeSurfaceHolder;

	private ImageView iv_video_close;
	private ImageView iv_video_change;
	private ImageView swing_card_vedio;
	private TextView callStateTextView;
	private Chronometer chronometer;
	/**
	 * Set by the hang-up button and by the close dialog before endCall, so the disconnect handler
	 * shows the "hang up" text rather than "the other side hung up".
	 */
	private boolean endCallTriggerByMe = false;
	/**
	 * Set to true only in onBackPressed; it stops the delayed close in the disconnect handler from
	 * saving a second record.
	 */
	private boolean isRecordSaved = false;
	EMVideoCallHelper callHelper;
	private CameraHelper cameraHelper;
	/**
	 * Peer name chosen in onCreate. It is shown while connecting and in the close dialog title,
	 * and on ACCEPTED it is cut to 10 characters for good.
	 */
	private String callString;
	private DbUtils dbUtils;
	/**
	 * Created on the UI thread when the field is set, so the delayed ring (300 ms) and the delayed
	 * close (200 ms) both run on the main thread.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the activity is being recreated; it finishes at once and
		// returns, so no call is set up again.
		if (savedInstanceState != null) {
			AppActivityManager.getAppActivityManager().finishActivity();// （）对框架挂掉界面Activity做的恢复
			return;
		}
		setContentView(R.layout.activity_video_call);
		// Database handle used by the FriendList and HistoryImageNick lookups below.
		dbUtils=DB.getDbUtils(MODE_PRIVATE);
		
		//保证屏幕欧长亮
		getWindow().addFlags(LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_KEEP_SCREEN_ON);
		callStateTextView = (TextView) findViewById(R.id.tv_call_state_video);
		comingBtnContainer = (LinearLayout) findViewById(R.id.ll_coming_call_video);
		rootContainer = (RelativeLayout) findViewById(R.id.root_layout_video);
		refuseBtn = (Button) findViewById(R.id.btn_refuse_call_video);
		answerBtn = (Button) findViewById(R.id.btn_answer_call_video);
		hangupBtn = (Button) findViewById(R.id.btn_hangup_call_video);
		chronometer = (Chronometer) findViewById(R.id.chronometer_video);
		topContainer=(RelativeLayout) findViewById(R.id.ll_top_container);
		bottomContainer=(LinearLayout) findViewById(R.id.ll_bottom_container);
		swing_card_vedio=(ImageView) findViewById(R.id.swing_card_vedio);
		
		iv_video_close=(ImageView) findViewById(R.id.iv_video_close);
		iv_video_change=(ImageView) findViewById(R.id.iv_video_change);
		
		
		refuseBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		hangupBtn.setOnClickListener(this);
		rootContainer.setOnClickListener(this);
		iv_video_close.setOnClickListener(this);
		iv_video_change.setOnClickListener(this);
		// A new random id is made for each call screen.
		msgid = UUID.randomUUID().toString();
		// The extra defaults to false, so if it is missing the screen behaves as the caller side.
		isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
		// username must parse as a long for the lookups below, because Long.parseLong throws
		// NumberFormatException on null or non-numeric text.
		username = getIntent().getStringExtra("username");
		
		// 显示本地图像的surfaceview
		localSurface = (SurfaceView) findViewById(R.id.local_surface);
		// Both z-order flags draw the local preview above the remote surface, which shares the
		// same window area.
		localSurface.setZOrderMediaOverlay(true);
		localSurface.setZOrderOnTop(true);
		localSurfaceHolder = localSurface.getHolder();
		
		
		callHelper = EMVideoCallHelper.getInstance();
		// CameraHelper only keeps the helper and the local holder here; capture starts in
		// localCallback.surfaceChanged.
		cameraHelper = new CameraHelper(callHelper,localSurfaceHolder);	
		
		
		
		// 显示对方图像的surfaceview
		oppositeSurface = (SurfaceView) findViewById(R.id.opposite_surface);
		oppositeSurfaceHolder = oppositeSurface.getHolder();
		
		// 设置显示对方图像的surfaceview
		callHelper.setSurfaceView(oppositeSurface);
		
		// The outgoing call is placed from oppositeCallback, so it waits until the remote surface
		// has a size.
		localSurfaceHolder.addCallback(new localCallback());
		oppositeSurfaceHolder.addCallback(new oppositeCallback());
		// Because the surface callbacks come later, the state listener is already registered
		// before makeVideoCall can run.
		addCallStateListener();

		//判断是自己打过去的还是接受到的电话
		if(!isInComingCall){
			// 拨打视频通话
			if (dbUtils.tableIsExist(FriendList.class)) {
				// The lookup key is the system user id made from username, turned into a string.
				// The name is chosen in this order: FriendList remark name, then real name, then
				// username. For example, a friend row with an empty remark name and a filled real
				// name gives callString equal to the real name.
				FriendList fStatus = dbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=",String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username)))));
				if(fStatus!=null){
					NetConfig.getInstance().displayImage(1, fStatus.getImage(), swing_card_vedio);
					if(!TextUtils.isEmpty(fStatus.getRemarkName())){
						callString=fStatus.getRemarkName();
					}else if (!TextUtils.isEmpty(fStatus.getRealName())) {
						callString=fStatus.getRealName();
					}else{
						callString=username;
					}
				}else{
					// No FriendList row was found, so the history table's nick is tried next,
					// falling back to username.
					if (dbUtils.tableIsExist(HistoryImageNick.class)) {
						HistoryImageNick miImageNickHistory = dbUtils.findFirst(Selector.from(HistoryImageNick.class).where("friendLocalId", "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username)))));
						if(miImageNickHistory!=null){
							NetConfig.getInstance().displayImage(1, miImageNickHistory.getFriendImage(),swing_card_vedio);
							if(!TextUtils.isEmpty(miImageNickHistory.getFriendNick())){
								callString=miImageNickHistory.getFriendNick();
							}else{
								callString=username;
							}
						}else{
							
							// No stored record exists, so username becomes the displayed name.
							NetConfig.getInstance().displayImage(1, "", swing_card_vedio);
							callString = username;
						}
					}else{
						callString = username;
						NetConfig.getInstance().displayImage(1, "", swing_card_vedio);
					}
				}
			}else{
				// The FriendList table does not exist, so the lookup goes straight to the history
				// table with the same key.
				if (dbUtils.tableIsExist(HistoryImageNick.class)) {
					HistoryImageNick miImageNickHistory = dbUtils.findFirst(Selector.from(HistoryImageNick.class).where("friendLocalId", "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username)))));
					if(miImageNickHistory!=null){
						NetConfig.getInstance().displayImage(1, miImageNickHistory.getFriendImage(),swing_card_vedio);
						if(!TextUtils.isEmpty(miImageNickHistory.getFriendNick())){
							callString=miImageNickHistory.getFriendNick();
						}else{
							callString=username;
						}
					}else{
						
						NetConfig.getInstance().displayImage(1, "", swing_card_vedio);
						callString = username;
					}
				}else{
					NetConfig.getInstance().displayImage(1, "", swing_card_vedio);
					callString = username;
				}
			}
			// A SoundPool with one stream on the ring stream; outgoing holds the id of the loaded
			// sample.
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			outgoing = soundPool.load(this, R.raw.call, 1);
			// The caller never needs the answer and refuse buttons.
			comingBtnContainer.setVisibility(View.INVISIBLE);
			
			// SoundPool.load is asynchronous, so the ring is played after a 300 ms delay instead
			// of right after load.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					streamID = playMakeCallSounds();
				}
			}, 300);
			
		}else{
			// 一进来有电话
			if (dbUtils.tableIsExist(FriendList.class)) {
				// Same order of name sources as the caller branch, but the chosen name is also
				// placed in front of the "invites you to video chat" status text.
				FriendList fStatus = dbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=",String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username)))));
				if(fStatus!=null){
					NetConfig.getInstance().displayImage(1, fStatus.getImage(), swing_card_vedio);
					if(!TextUtils.isEmpty(fStatus.getRemarkName())){
						callStateTextView.setText(fStatus.getRemarkName()+getResources().getString(R.string.invite_you_for_video_chat));  
						callString=fStatus.getRemarkName();
					}else if (!TextUtils.isEmpty(fStatus.getRealName())) {
						callStateTextView.setText(fStatus.getRealName()+getResources().getString(R.string.invite_you_for_video_chat)); 
						callString=fStatus.getRealName();
					}else{
						callStateTextView.setText(username+getResources().getString(R.string.invite_you_for_video_chat));
						callString=username;
					}
				}else{
					if (dbUtils.tableIsExist(HistoryImageNick.class)) {
						HistoryImageNick miImageNickHistory = dbUtils.findFirst(Selector.from(HistoryImageNick.class).where("friendLocalId", "=",String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username)))));
						if(miImageNickHistory!=null){
							NetConfig.getInstance().displayImage(1, miImageNickHistory.getFriendImage(),swing_card_vedio);
							if(!TextUtils.isEmpty(miImageNickHistory.getFriendNick())){
								callStateTextView.setText(miImageNickHistory.getFriendNick()+getResources().getString(R.string.invite_you_for_video_chat)); 
								callString=miImageNickHistory.getFriendNick();
							}else{
								callStateTextView.setText(username+getResources().getString(R.string.invite_you_for_video_chat));  
								callString=username;
							}
						}else{
							NetConfig.getInstance().displayImage(1, "", swing_card_vedio);
							callStateTextView.setText(username+getResources().getString(R.string.invite_you_for_video_chat)); 
							callString=username;
						}
					}else{
						callStateTextView.setText(username+getResources().getString(R.string.invite_you_for_video_chat));  
						callString=username;
						
						NetConfig.getInstance().displayImage(1, "", swing_card_vedio);
					} 
				}
			}else{
				if (dbUtils.tableIsExist(HistoryImageNick.class)) {
					HistoryImageNick miImageNickHistory = dbUtils.findFirst(Selector.from(HistoryImageNick.class).where("friendLocalId", "=",String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username)))));
					if(miImageNickHistory!=null){
						NetConfig.getInstance().displayImage(1, miImageNickHistory.getFriendImage(),swing_card_vedio);
						if(!TextUtils.isEmpty(miImageNickHistory.getFriendNick())){
							callStateTextView.setText(miImageNickHistory.getFriendNick()+getResources().getString(R.string.invite_you_for_video_chat)); 
							callString=miImageNickHistory.getFriendNick();
						}else{
							callStateTextView.setText(username+getResources().getString(R.string.invite_you_for_video_chat));  
							callString=username;
						}
					}else{
						NetConfig.getInstance().displayImage(1, "", swing_card_vedio);
						callStateTextView.setText(username+getResources().getString(R.string.invite_you_for_video_chat));  
						callString=username;
					}
				}else{
					callStateTextView.setText(username+getResources().getString(R.string.invite_you_for_video_chat));
					NetConfig.getInstance().displayImage(1, "", swing_card_vedio);
					callString=username;
				}
			}
			
			
			// The incoming ring is set up only when transient audio focus is granted; if focus is
			// refused, nothing rings and streamID stays at its default.
			if (muteAudioFocus(true)) {
				soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
				outgoing = soundPool.load(this, R.raw.call, 1);
				
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						streamID = playMakeCallSounds();
					}
				}, 300);
				
				
			}
		}

	}
	
	/**
	 * Builds the SDK state listener and registers it. Every view change is posted with
	 * runOnUiThread, so it runs on the main thread whatever thread the SDK calls back on.
	 */
	void addCallStateListener() {
		callStateListener = new EMCallStateChangeListener() {

			@Override
			public void onCallStateChanged(CallState callState, final CallError error) {
				
				switch (callState) {
				case CONNECTING: // 正在连接对方
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Both branches add "..."; only names longer than 10 characters are
							// cut. For example, a 14-character name shows its first 10 characters
							// plus "...", and a 6-character name shows in full plus "...".
							if(callString.length()>10){
								callStateTextView.setText(getResources().getString(R.string.are_connected)+ callString.substring(0, 10)+"...");
							}else{
								callStateTextView.setText(getResources().getString(R.string.are_connected)+ callString+"...");
							}
						}

					});
					break;
				case CONNECTED: // 双方已经建立连接
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Only the caller sees the waiting text; the callee keeps the
							// invitation text.
							if(!isInComingCall){
								callStateTextView.setText(getResources().getString(R.string.have_connected_with_each_other_waiting));
							}
						}
					});
					break;
				case ACCEPTED: // 电话接通成功
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Any exception from stopping the ring is swallowed, so the
							// chronometer and status still update.
							try {
								if (soundPool != null)
									soundPool.stop(streamID);
							} catch (Exception e) {
							}
							openSpeakerOn();
							chronometer.setVisibility(View.VISIBLE);
							// Setting the base to the current elapsed time makes the chronometer
							// count from 00:00 at the moment of acceptance.
							chronometer.setBase(SystemClock.elapsedRealtime());
							// 开始记时
							chronometer.start();
							// The cut is kept in callString, so the close dialog title later shows
							// the shortened name too.
							if(callString.length()>10){
								callString = callString.substring(0, 10);
							}
							String stateString = getResources().getString(R.string.qechart_dooldle_yu) + callString + getResources().getString(R.string.have_chat_vedio);
							callStateTextView.setText(stateString);
							// NORMAL allows the tap-to-toggle bars in onClick. On disconnect it
							// also tells a caller's hang-up apart from a cancel.
							callingState = CallingState.NORMAL;
							
							
						}

					});
					break;
				case DISCONNNECTED: // 电话断了
					// These app-wide flags and the audio cleanup run on the listener's own thread,
					// before the UI work is posted.
					ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
					ThinkCooApp.getInstance().flagBlackVoiceVedio = "flase";
					ThinkCooApp.getInstance().flagrReceiveOrSend = "";
					if (ringtone != null)
						ringtone.stop();
					if(soundPool!=null){
						soundPool.stop(streamID);
					}
					
					muteAudioFocus(false);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							chronometer.stop();
							// The call length is read from the chronometer text after it stops,
							// for use by saveCallRecord.
							callDruationText = chronometer.getText().toString();
							String refusedText = getResources().getString(R.string.The_other_party_refused_to_accept);
							String connectionFailureText = getResources().getString(R.string.Connection_failure);
							String notOnlineText = getResources().getString(R.string.The_other_party_is_not_online);
							String busyText = getResources().getString(R.string.The_other_is_on_the_phone_please);
							String noAnswerText = getResources().getString(R.string.The_other_party_did_not_answer);
							String hangUpText = getResources().getString(R.string.hang_up);
							String otherHungUpText = getResources().getString(R.string.The_other_is_hang_up);
							String unansweredText = getResources().getString(R.string.did_not_answer);
							String cancelledText = getResources().getString(R.string.Has_been_cancelled);

							// Each SDK error maps to a status text, and most also map to a
							// callingState value that is kept for the saved record.
							if (error == CallError.REJECTED) {
								callingState = CallingState.BEREFUESD;
								callStateTextView.setText(refusedText);
							} else if (error == CallError.ERROR_TRANSPORT) {
								callStateTextView.setText(connectionFailureText);
							} else if (error == CallError.ERROR_INAVAILABLE) {
								callingState = CallingState.OFFLINE;
								callStateTextView.setText(notOnlineText);
							} else if (error == CallError.ERROR_BUSY) {
								callingState = CallingState.BUSY;
								callStateTextView.setText(busyText);
							} else if (error == CallError.ERROR_NORESPONSE) {
								callingState = CallingState.NORESPONSE;
								callStateTextView.setText(noAnswerText);
							} else {
								// isAnswered is only set on the callee side. So for a caller who
								// was accepted, callingState is NORMAL from ACCEPTED and the
								// hang-up text shows; for a caller who was never accepted, the
								// state becomes CANCED.
								if (isAnswered) {
									callingState = CallingState.NORMAL;
									if (endCallTriggerByMe) {
										callStateTextView.setText(hangUpText);
									} else {
										callStateTextView.setText(otherHungUpText);
									}
								} else {
									if (isInComingCall) {
										// Keeps REFUESD, set by the refuse button, so a declined
										// incoming call is not recorded as unanswered.
										if (callingState != CallingState.REFUESD) {
											callingState = CallingState.UNANSWERED;
										}
										callStateTextView.setText(unansweredText);
									} else {
										if (callingState != CallingState.NORMAL) {
											callingState = CallingState.CANCED;
											callStateTextView.setText(cancelledText);
										} else {
											callStateTextView.setText(hangUpText);
										}
									}
								}
							}
							// Closing waits 200 ms so the final status text is shown first.
							postDelayedCloseMsg();
						}

						private void postDelayedCloseMsg() {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									// Skipped when onBackPressed has already saved the record.
									if (!isRecordSaved)
										saveCallRecord(1);
									Animation animation = new AlphaAnimation(1.0f, 0.0f);
									animation.setDuration(800);
									rootContainer.startAnimation(animation);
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

		// The voice-call listener method is used to register the listener for this video call too.
		EMChatManager.getInstance().addVoiceCallStateChangeListener(callStateListener);
	}

	
	/**
	 * 按钮点击事件
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// Handles the refuse, answer, hang-up and close buttons and taps on the root layout.
		switch (view.getId()) {
		//拒接
		case R.id.btn_refuse_call_video:
			// Clears the same app-wide call flags as the disconnect path.
			ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
			ThinkCooApp.getInstance().flagBlackVoiceVedio = "flase";
			ThinkCooApp.getInstance().flagrReceiveOrSend = "";
			if (soundPool != null)
				soundPool.stop(streamID);
			muteAudioFocus(false);
			// Set before rejecting, so it is in place whether or not rejectCall throws.
			callingState = CallingState.REFUESD;
			try {
				// If the call succeeds, the activity stays open until the disconnect event closes
				// it; if it throws, the record is saved and the activity finishes here.
				EMChatManager.getInstance().rejectCall();
			} catch (Exception e1) {
				e1.printStackTrace();
				saveCallRecord(1);
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		//接受
		case R.id.btn_answer_call_video:
			comingBtnContainer.setVisibility(View.INVISIBLE);
			// Shows the local preview once the user answers.
			localSurface.setVisibility(View.VISIBLE);
			
			if (soundPool != null)
				soundPool.stop(streamID);
			// Answering applies only to incoming calls; the caller never sees this button.
			if(isInComingCall){
				try {
					isAnswered = true;
					EMChatManager.getInstance().answerCall();
					// Sets the same started flag that oppositeCallback checks before placing a
					// call.
					cameraHelper.setStartFlag(true);
					
					openSpeakerOn();
					
				} catch (Exception e) {
					e.printStackTrace();
					saveCallRecord(1);
					AppActivityManager.getAppActivityManager().finishActivity();
				}
			}
			break;
		case R.id.btn_hangup_call_video:
			ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
			ThinkCooApp.getInstance().flagBlackVoiceVedio = "flase";
			ThinkCooApp.getInstance().flagrReceiveOrSend = "";
			if (soundPool != null)
				soundPool.stop(streamID);
			// Set before endCall so the disconnect handler knows this side ended the call.
			endCallTriggerByMe = true;
			try {
				EMChatManager.getInstance().endCall();
			} catch (Exception e) {
				e.printStackTrace();
				saveCallRecord(1);
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		case R.id.iv_video_close:
			// Asks the user to confirm, with the peer name in the title; confirming runs the same
			// steps as the hang-up button.
			new ActionSheetDialog(VideoCallActivity.this)
			.builder()
			.setCancelable(true)
			.setCanceledOnTouchOutside(false)
			.setTitle(getResources().getString(R.string.qechart_jsy) + callString + getResources().getString(R.string.qechart_dsplt))
			.addSheetItem(getResources().getString(R.string.queren), ActionSheetDialog.SheetItemColor.Red,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
							ThinkCooApp.getInstance().flagBlackVoiceVedio = "flase";
							ThinkCooApp.getInstance().flagrReceiveOrSend = "";
							if (soundPool != null)
								soundPool.stop(streamID);
							endCallTriggerByMe = true;
							try {
								EMChatManager.getInstance().endCall();
							} catch (Exception e) {
								e.printStackTrace();
								saveCallRecord(1);
								AppActivityManager.getAppActivityManager().finishActivity();
							}
						}
					}).show();
				break;
		case R.id.root_layout_video:
			// The top and bottom bars can be shown or hidden only while callingState is NORMAL,
			// which is set once the call is accepted.
			if (callingState == CallingState.NORMAL) {
				if (bottomContainer.getVisibility() == View.VISIBLE) {
					bottomContainer.setVisibility(View.GONE);
					topContainer.setVisibility(View.GONE);
				} else {
					bottomContainer.setVisibility(View.VISIBLE);
					topContainer.setVisibility(View.VISIBLE);
				}
			}
			break;
		
		}
	}



	@Override
	protected void onDestroy() {
		// Detaches the remote surface from the SDK and stops capture; any exception is ignored so
		// the activity is still torn down.
		super.onDestroy();
        try { 
            callHelper.setSurfaceView(null); 
            cameraHelper.stopCapture();
            oppositeSurface = null;
            cameraHelper = null;
        } catch (Exception e) {  
        } 
	}
	
	 @Override 
	 public void onBackPressed() { 
		 // Ends the call and saves the record directly. Setting isRecordSaved afterwards stops the
		 // delayed close in the disconnect handler from saving again.
		 EMChatManager.getInstance().endCall();
	     callDruationText = chronometer.getText().toString();
	     saveCallRecord(1);
	     isRecordSaved = true;
	     AppActivityManager.getAppActivityManager().finishActivity();
	 } 


	
	class oppositeCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Marks the remote surface as GPU-backed.
			holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Passes each new size and format of the remote surface to the SDK.
			callHelper.onWindowResize(width, height, format);
			// 开始拨打视频电话
			if(!cameraHelper.isStarted() && !isInComingCall){
				try {
					EMChatManager.getInstance().makeVideoCall(username);
					cameraHelper.setStartFlag(true);	
				} catch (EMServiceNotReadyException e) {
					// The started flag stays false here, so a later surfaceChanged will try the
					// call again.
					Toast.makeText(VideoCallActivity.this, R.string.Is_not_yet_connected_to_the_server, Toast.LENGTH_LONG).show();
				}

			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}
	}

	class localCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Camera capture starts once the local surface has a size.
			cameraHelper.startCapture();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}
	}

	/**
	 * 获取录音音频流焦点
	 */
	public boolean muteAudioFocus(boolean bMute) {
		// With bMute set to true it requests transient audio focus on the music stream; with false
		// it gives focus up. It returns true only when the AudioManager answers
		// AUDIOFOCUS_REQUEST_GRANTED.
		Context context = ThinkCooApp.getInstance().getApplicationContext();
		if (context == null) {
			JLog.d("ANDROID_LAB", "context is null.");
			return false;
		}
		// Returns false on SDK levels below 7 without touching audio, which onCreate treats as "do
		// not ring".
		if (Build.VERSION.SDK_INT < 7) {
			JLog.d("ANDROID_LAB", "Android 2.1 and below can not stop music");
			return false;
		}
		boolean result = false;
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (bMute) {
			// No focus-change listener is passed, so later focus losses are not reported to this
			// class.
			result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		} else {
			result = audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
		JLog.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + result);
		return result;
	}


}
