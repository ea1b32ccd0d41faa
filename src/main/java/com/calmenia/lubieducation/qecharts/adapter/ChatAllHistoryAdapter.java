/*
 * Turns each Easemob conversation into a history row and looks up its display name and picture in
 * the local database on every getView. A group is looked up by its Easemob group id. A single chat
 * maps the Easemob name to a system user id and tries the friend table, then the stranger table.
 * When nothing matches, the row shows the raw Easemob id with no picture. The unread badge, the
 * last message's digest and its time come straight from the conversation.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.net.CommonUtils;
import com.calmenia.lubieducation.qecharts.util.SmileUtils;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The conversation list: picture and name of the friend, stranger or group, the last message,
 * its time and the unread count.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {
	private LayoutInflater inflater;
	private DbUtils dbUtils;

	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		dbUtils = DB.getDbUtils(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
		TextView message = (TextView) convertView.findViewById(R.id.message);
		TextView time = (TextView) convertView.findViewById(R.id.time);

		EMConversation conversation = getItem(position);
		String username = conversation.getUserName();
		String title = username;
		String image = null;
		// Any branch can leave title as the Easemob id and image as null when no row matches, so
		// an unknown contact still gets a row.
		if (conversation.isGroup()) {
			GropuInfoResponse group = dbUtils.findFirst(Selector.from(GropuInfoResponse.class).where("easemobGroupId", "=", username));
			if (group != null) {
				title = group.getGroupName();
				image = group.getGroupImage();
			}
		} else {
			// The Easemob user name of a single chat is expected to be numeric, because
			// Long.parseLong must parse it before it becomes a system user id.
			String userId = String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username)));
			FriendList friend = dbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", userId));
			if (friend != null) {
				title = !TextUtils.isEmpty(friend.getRemarkName()) ? friend.getRemarkName() : friend.getRealName();
				image = friend.getImage();
			} else {
				HistoryImageNick stranger = dbUtils.findFirst(Selector.from(HistoryImageNick.class).where("friendLocalId", "=", userId));
				if (stranger != null) {
					title = stranger.getFriendNick();
					image = stranger.getFriendImage();
				}
			}
		}
		name.setText(title);
		NetConfig.getInstance().displayImage(1, image, avatar);

		if (conversation.getUnreadMsgCount() > 0) {
			unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
			unread.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
			// when the count drops to zero.
			unread.setVisibility(View.INVISIBLE);
		}

		// An empty conversation has no last message, so both texts are cleared and a recycled row
		// does not show another conversation's text.
		if (conversation.getMsgCount() != 0) {
			EMMessage lastMessage = conversation.getLastMessage();
			// The digest turns the last message into text, and SmileUtils replaces emoticon codes
			// with images, which is why the text is set as SPANNABLE.
			message.setText(SmileUtils.getSmiledText(getContext(), 1, CommonUtils.getMessageDigest(lastMessage, getContext())),
					TextView.BufferType.SPANNABLE);
			time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(lastMessage.getMsgTime())));
		} else {
			message.setText("");
			time.setText("");
		}
		return convertView;
	}
}
