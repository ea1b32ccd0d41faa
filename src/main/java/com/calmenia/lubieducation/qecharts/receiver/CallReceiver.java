/*
 * Handles an incoming voice, video or whiteboard call broadcast. It first drops calls from
 * blacklisted friends or blocked strangers, using rows in the local database. It then checks the
 * app-wide call state held in ThinkCooApp, and if another call is already in progress it sends the
 * caller a busy text message and stops. Otherwise it records this caller as the current call
 * partner in that shared state and starts the matching call screen as a new task.
 */
package com.calmenia.lubieducation.qecharts.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.MayAcquaintalBean;
import com.calmenia.lubieducation.qecharts.bean.SystemSetingFlage;
import com.calmenia.lubieducation.qecharts.ui.DoodleActivity;
import com.calmenia.lubieducation.qecharts.ui.VideoCallActivity;
import com.calmenia.lubieducation.qecharts.ui.VoiceCallActivity;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 来电电话广播接收器
 */
public class CallReceiver extends BroadcastReceiver {

	protected DbUtils mDbUtils = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Fetched on each broadcast; the filter helpers below read this field, so it must be set
		// before they run.
		mDbUtils = DB.getDbUtils(0);
		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");

		// The caller id extra must parse as a long or parseLong throws; the mapped system user id
		// becomes a string to match the userId column.
		String userId = EasemobConstantsUtils.getSysUserId(Long.parseLong(from))
				+ "";
		// Whether the caller has a friend row decides the filter: the blacklist flag for friends,
		// the stranger settings for everyone else.
		FriendList blackFriends = mDbUtils.findFirst(Selector.from(
				FriendList.class).where("userId", "=", userId));
		if (blackFriends != null) {
			if (filterBlackFriends(context, blackFriends)) {
				return;
			}
		} else {
			if (isSpecialNumber(context, userId)) { // 陌生人设置管理
				return;
			}
		}

		// While being called ("false"), a different caller gets a busy reply only if
		// flagBlackVoiceVedio is "true". During an own outgoing call ("true"), any caller other
		// than the current partner gets one. A repeat broadcast from the current partner passes
		// through.
		if (ThinkCooApp.getInstance().flagrReceiveOrSend.equals("false")) // 别人呼叫自己中
		{
			if (!ThinkCooApp.getInstance().flagBlackVoiceVedioName.equals(from)
					&& ThinkCooApp.getInstance().flagBlackVoiceVedio
							.equals("true")) // 返回忙线中
			{
				sendLineBusy(from, "11", context.getResources().getString(
						R.string.qechart_chart_zzth), type);
				return;
			}
		} else if (ThinkCooApp.getInstance().flagrReceiveOrSend.equals("true")) // 自己呼叫别人中
		{
			if (!ThinkCooApp.getInstance().flagBlackVoiceVedioName.equals(from)) // 返回忙线中
			{
				sendLineBusy(from, "11", context.getResources().getString(
						R.string.qechart_chart_zzth), type);
				return;
			}
		}

		// Set before the screen starts, so a second call arriving now meets the busy checks above.
		ThinkCooApp.getInstance().flagrReceiveOrSend = "true"; // 状态改变true自己接受，false接受别人
		ThinkCooApp.getInstance().flagBlackVoiceVedioName = from;
		ThinkCooApp.getInstance().flagBlackVoiceVedio = "true";
		if ("video".equals(type))
			context.startActivity(new Intent(context, VideoCallActivity.class)
					.putExtra("username", from).putExtra("isComingCall", true)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		else
		{
			// A non-video call opens the voice screen only when strFlag is "2"; any other value
			// opens the whiteboard, which takes the caller under the curChatName extra.
			if (ThinkCooApp.getInstance().strFlag.equals("2")) // 语音
			{
				context.startActivity(new Intent(context,
						VoiceCallActivity.class)
						.putExtra("username", from)
						.putExtra("isComingCall", true)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

			} else// 白板
			{
				context.startActivity(new Intent(context,
						DoodleActivity.class).putExtra("curChatName", from)
						.putExtra("isComingCall", true)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	}

	/**
	 * 都在对话中，返回一个忙线中即可
	 * 
	 * @param from
	 * @param addressCode
	 * @param errorMsg
	 * @param sendType
	 */
	@SuppressWarnings("deprecation")
	public void sendLineBusy(String from, final String addressCode,
			String errorMsg, String sendType) {
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(from);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// For code "11" and type "voice" the body reads
		// dzhb@dzhb;11;<errorMsg>;vedioAndVoice;voice, with the fields split by semicolons.
		String strDzhb = "dzhb@dzhb" + ";" + addressCode + ";" + errorMsg
				+ ";vedioAndVoice;" + sendType;
		TextMessageBody txtBody = new TextMessageBody(strDzhb);
		message.addBody(txtBody);
		message.setReceipt(from);
		// The callbacks are empty, so a failed send is neither reported nor retried.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int arg0, String arg1) {
			}

			@Override
			public void onError(int arg0, String arg1) {
			}
		});
		// Adding the message to the local conversation keeps the busy reply in this chat's
		// history.
		conversation.addMessage(message);
	}

	private boolean filterBlackFriends(Context context,
			FriendList blackFriends) {
		// Returns true, which drops the call, only when the blacklist value is exactly "1".
		if (!TextUtils.isEmpty(blackFriends.getBlacklist())
				&& "1".equals(blackFriends.getBlacklist())) {
			return true;
		}
		return false;
	}

	/**
	 * 陌生人消息过滤
	 */
	private boolean isSpecialNumber(Context context, String userId) {
		if (allowStrangerSendMsg(userId)) {
			return true;
		}
		return false;
	}

	/**
	 * 陌生人设置
	 */
	private boolean allowStrangerSendMsg(String userId) {
		// Returns true when the call should be dropped. With the stranger setting at "0", a caller
		// with no friend row is dropped, and onReceive only calls this after that lookup found
		// none. Without that setting, a caller is dropped only when its MayAcquaintalBean row has
		// shield "1".
		SystemSetingFlage sysSeting = mDbUtils.findFirst(Selector
				.from(SystemSetingFlage.class));
		if (sysSeting != null
				&& "0".equals(sysSeting.getIsReceveStranger())) { // 不接收陌生人消息，非好友被拦截
			FriendList friendList = mDbUtils.findFirst(Selector.from(
					FriendList.class).where("userId", "=", userId));
			if (friendList == null) {
				return true;
			}
		} else { // 个性设置
			MayAcquaintalBean mayAcquaintalBean = mDbUtils
					.findFirst(Selector.from(MayAcquaintalBean.class).where(
							"userId", "=", userId));
			if (mayAcquaintalBean != null
					&& !TextUtils.isEmpty(mayAcquaintalBean.getShield())
					&& "1".equals(mayAcquaintalBean.getShield())) {
				return true;
			}
		}
		return false;
	}

}
