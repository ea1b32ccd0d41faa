/*
 * Shows one whiteboard invitation, either sent or received, and plays a ring while it waits.
 * onCreate reads the peer's Easemob name from the intent and fills the name and picture from the
 * local friend table. On the inviting side it sends the invite signal at once. The ring uses the
 * SoundPool shared with CallActivity, and drawInvitActivityInstance records which screen owns it,
 * so an older screen closing late does not clear a newer screen's listener or reference. Each
 * button sends one signal, updates the app-wide call flags and closes the screen.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

/**
 * 电子黑板邀请: with flag "1" the user invites "DrawInvit" and waits (cancel sends signal 3);
 * with flag "5" the user was invited and accepts (signal 4, opens DoodleActivity) or refuses
 * (signal 2). The other side answers through "dzhb@dzhb" text messages handled by ChatActivity,
 * HomeActivity and LuncherHXSDKHelper, which also close this screen.
 */
public class DrawInvitActivity extends BaseActivity implements View.OnClickListener {
	/** The open invite screen, null when none is shown. */
	public static DrawInvitActivity drawInvitActivityInstance;
	/** Stream of the ring played in CallActivity.soundPool. */
	public static int streamID;

	private String username;
	private boolean isInComingInvit;
	/**
	 * Peer picture: taken from the intent, else the friend's stored image. It is passed to
	 * DoodleActivity on answer.
	 */
	private String imageHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_draw_invit);
		// Set first so the load callback and onDestroy can tell whether this screen is still the
		// current one.
		drawInvitActivityInstance = this;
		username = getIntent().getStringExtra("DrawInvit");
		// Any flag other than "5", including a missing one, makes this the inviting side.
		isInComingInvit = "5".equals(getIntent().getStringExtra("flag"));
		imageHeader = getIntent().getStringExtra("imageHeader");

		ImageView headView = (ImageView) findViewById(R.id.iv_draw_invit_head);
		TextView nameView = (TextView) findViewById(R.id.tv_draw_invit_name);
		TextView stateView = (TextView) findViewById(R.id.tv_draw_invit_state);
		Button refuseBtn = (Button) findViewById(R.id.btn_draw_invit_refuse);
		Button answerBtn = (Button) findViewById(R.id.btn_draw_invit_answer);
		refuseBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);

		DbUtils dbUtils = DB.getDbUtils(0);
		FriendList friend = null;
		// The check skips the lookup when the friend table has never been created, leaving friend
		// null.
		if (dbUtils.tableIsExist(FriendList.class)) {
			// Friends are keyed by system user id, so the Easemob name is converted first.
			// Long.parseLong throws NumberFormatException if username is null or not numeric.
			friend = dbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=",
					String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username)))));
		}
		if (friend != null) {
			// The remark name is used when non-empty, otherwise the real name. An unknown peer
			// shows the raw Easemob name.
			nameView.setText(!TextUtils.isEmpty(friend.getRemarkName()) ? friend.getRemarkName() : friend.getRealName());
			// A picture passed in the intent is kept; the stored one is used only when none was
			// passed.
			if (imageHeader == null) {
				imageHeader = friend.getImage();
			}
		} else {
			nameView.setText(username);
		}
		NetConfig.getInstance().displayImage(1, imageHeader, headView);

		if (isInComingInvit) {
			stateView.setText(R.string.qechart_draw_invit_incoming);
		} else {
			stateView.setText(R.string.qechart_draw_invit_waiting);
			refuseBtn.setText(R.string.qechart_draw_invit_cancel);
			// The inviter can only cancel, so the answer button is hidden and the refuse button
			// relabelled.
			answerBtn.setVisibility(View.GONE);
			// Invite signal 1 carries the incoming text as content and "userId;headPortrait" as
			// the attribute, e.g. "42;p.png" for user 42.
			sendDrawSignal("1", getString(R.string.qechart_draw_invit_incoming),
					ThinkCooApp.mUserBean.getUserId() + ";" + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait());
		}
		// Both sides ring until a button, or another screen, ends this one.
		playRing();
	}

	private void playRing() {
		// The pool is shared static state. It is created here if none exists, for example after
		// CallActivity.onDestroy has released it and set it to null.
		if (CallActivity.soundPool == null) {
			CallActivity.soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
		}
		// load runs asynchronously, so play has to wait for the callback. The sample id is kept so
		// the callback can match it.
		final int ring = CallActivity.soundPool.load(this, R.raw.call, 1);
		// This replaces any listener an earlier screen set on the shared pool.
		CallActivity.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Plays only when this sample loaded with status 0 and this screen is still
				// current, so a late load for a closed screen stays silent. Loop -1 repeats until
				// the stream is stopped.
				if (sampleId == ring && status == 0 && drawInvitActivityInstance == DrawInvitActivity.this) {
					streamID = soundPool.play(ring, 0.3f, 0.3f, 1, -1, 1);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_draw_invit_refuse:
			// 拒绝 (被邀请) or 取消 (邀请方)
			sendDrawSignal(isInComingInvit ? "2" : "3", "", "");
			// Clears the app-wide call flags and sets strFlag to "2" before closing; the answer
			// branch sets it to "1" instead.
			ThinkCooApp.getInstance().flagrReceiveOrSend = "";
			ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
			ThinkCooApp.getInstance().flagBlackVoiceVedio = "";
			ThinkCooApp.getInstance().strFlag = "2";
			AppActivityManager.getAppActivityManager().finishActivity(this);
			break;
		case R.id.btn_draw_invit_answer:
			// Accept signal 4 has empty content and carries this user's head portrait as the
			// attribute.
			sendDrawSignal("4", "", ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait());
			ThinkCooApp.getInstance().strDrawVoice = "1";
			ThinkCooApp.getInstance().strFlag = "1";
			Bundle bundle = new Bundle();
			// DoodleActivity receives the peer's Easemob name and picture under these keys.
			bundle.putString("curChatName", username);
			bundle.putString("imageHeader", imageHeader);
			Tools.T_Intent.startActivity(mContext, DoodleActivity.class, bundle);
			AppActivityManager.getAppActivityManager().finishActivity(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends "dzhb@dzhb;signal;content" to the other side; attribute carries the sender's picture.
	 */
	private void sendDrawSignal(String signal, String content, String attribute) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// The body is "dzhb@dzhb;" + signal + ";" + content, e.g. "dzhb@dzhb;3;" for a cancel with
		// empty content.
		message.addBody(new TextMessageBody("dzhb@dzhb;" + signal + ";" + content));
		message.setReceipt(username);
		message.setAttribute("attribute", attribute);
		try {
			// A failed send only prints the stack trace, and the calling button still closes the
			// screen.
			EMChatManager.getInstance().sendMessage(message);
			// Removing the sent message keeps the signal from appearing as a line in the
			// conversation.
			EMChatManager.getInstance().getConversation(username).removeMessage(message.getMsgId());
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (CallActivity.soundPool != null) {
			// The ring stream is stopped whenever the pool still exists, using the last id stored
			// by play.
			CallActivity.soundPool.stop(streamID);
		}
		// Only the current screen clears the shared listener and the instance, so an older screen
		// closing late leaves a newer screen's state in place.
		if (drawInvitActivityInstance == this) {
			if (CallActivity.soundPool != null) {
				CallActivity.soundPool.setOnLoadCompleteListener(null);
			}
			drawInvitActivityInstance = null;
		}
		super.onDestroy();
	}
}
