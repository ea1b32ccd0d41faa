/*
 * Feeds one conversation's messages to a ListView and reads the list again from the SDK
 * conversation on every refresh. getView picks a sent or received row, shows a time line after
 * gaps and fills in the sender's picture and name. It then renders the body by type and wires taps
 * for voice, video, location and file, plus a long press that passes the message's transpond and
 * collect strings to ContextMenu. For sent rows, showSendState drives sending: a CREATE message is
 * marked INPROGRESS and sent, and the send callback posts a refresh that redraws the row with its
 * final status. The handler runs every list swap on the main looper.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.bean.CustomMessage;
import com.calmenia.lubieducation.qecharts.bean.EMchartMessageBodyBean;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.task.LoadImageTask;
import com.calmenia.lubieducation.qecharts.ui.BaiduMapActivity;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.qecharts.ui.ContextMenu;
import com.calmenia.lubieducation.qecharts.util.ImageCache;
import com.calmenia.lubieducation.qecharts.util.ImageUtils;
import com.calmenia.lubieducation.qecharts.util.SmileUtils;
import com.calmenia.lubieducation.qecharts.util.VoicePlayClickListener;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The messages of one conversation. Messages the chat screen added with status CREATE are sent
 * here when they are first shown; a failed one is sent again when its mark is tapped. A long
 * press opens the message menu (ContextMenu), whose result ChatActivity handles.
 */
public class MessageAdapter extends BaseAdapter {
	private static final int MESSAGE_TYPE_RECV = 0;
	private static final int MESSAGE_TYPE_SENT = 1;
	/** A time line is shown above a message sent more than five minutes after the one before. */
	private static final long TIME_GAP = 5 * 60 * 1000;

	private Activity activity;
	private LayoutInflater inflater;
	private int chatType;
	private EMConversation conversation;
	private List<EMMessage> messages;
	/**
	 * A main-looper handler, so a refresh requested from any thread swaps the list and notifies on
	 * the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

	/**
	 * @param username    the other user's or the group's Easemob id
	 * @param chatType    ChatActivity.CHATTYPE_SINGLE or CHATTYPE_GROUP
	 * @param curChatName the conversation's id
	 */
	public MessageAdapter(Activity activity, String username, int chatType, String curChatName) {
		this.activity = activity;
		this.chatType = chatType;
		inflater = LayoutInflater.from(activity);
		// The conversation is fetched by curChatName, and messages holds the list that refresh
		// fetches again.
		conversation = EMChatManager.getInstance().getConversation(curChatName);
		messages = conversation.getAllMessages();
	}

	public void refresh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Fetching again before notifying keeps getCount in step with messages the SDK
				// added since the last refresh.
				messages = conversation.getAllMessages();
				notifyDataSetChanged();
			}
		});
	}

	public void refreshSelectLast() {
		refreshSeekTo(-1);
	}

	/**
	 * Refreshes and shows the message at position, or the last one when position is -1.
	 */
	public void refreshSeekTo(final int position) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				messages = conversation.getAllMessages();
				notifyDataSetChanged();
				if (activity instanceof ChatActivity) {
					((ChatActivity) activity).getListView().setSelection(position == -1 ? messages.size() - 1 : position);
				}
			}
		});
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep sent and received layouts apart: ListView only passes back a
		// convertView built for the same type, and getView relies on this when it reuses
		// convertView without checking its layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).direct == EMMessage.Direct.SEND ? MESSAGE_TYPE_SENT : MESSAGE_TYPE_RECV;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		final boolean isSend = message.direct == EMMessage.Direct.SEND;
		if (convertView == null) {
			convertView = inflater.inflate(isSend ? R.layout.row_message_sent : R.layout.row_message_received, parent, false);
		}
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		ImageView head = (ImageView) convertView.findViewById(R.id.iv_userhead);
		TextView name = (TextView) convertView.findViewById(R.id.tv_userid);
		View bubble = convertView.findViewById(R.id.ll_bubble);
		ImageView contentImage = (ImageView) convertView.findViewById(R.id.iv_chatcontent);
		TextView contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);

		// A time line shows on the first row and after any gap above 300000 ms; messages 301000 ms
		// apart show one, and messages 299000 ms apart hide it. The position == 0 test
		// short-circuits before position - 1 is read.
		if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_GAP) {
			timestamp.setText(timeFormat.format(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			timestamp.setVisibility(View.GONE);
		}

		// Sender details come from the message's "attribute" string property, which is null when
		// absent, and only received rows use them.
		CustomMessage sender = CustomMessage.CreateBy(message.getStringAttribute("attribute", null));
		if (isSend) {
			NetConfig.getInstance().displayImage(1, ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait(), head);
			name.setVisibility(View.GONE);
			showSendState(convertView, message);
		} else {
			NetConfig.getInstance().displayImage(1, senderImage(message, sender), head);
			// Names are shown only in group chats, and the sender's group card is preferred over
			// the user name.
			if (chatType == ChatActivity.CHATTYPE_GROUP && !sender.isEmpty()) {
				name.setText(sender.hasGroupVcard() ? sender.getGroupVcard() : sender.getFromUserName());
				name.setVisibility(View.VISIBLE);
			} else {
				name.setVisibility(View.GONE);
			}
		}

		// Both content views are set visible again and the click listener is cleared, because a
		// recycled row may carry a hidden view or another message type's tap handler.
		contentImage.setVisibility(View.VISIBLE);
		contentText.setVisibility(View.VISIBLE);
		bubble.setOnClickListener(null);
		// These are the strings ContextMenu receives, and they stay null for types that do not set
		// them: transpond for voice, and both for files.
		String transpond = null;
		String collect = null;
		switch (message.getType()) {
		case TXT: {
			String text = ((TextMessageBody) message.getBody()).getMessage();
			contentImage.setVisibility(View.GONE);
			contentText.setText(SmileUtils.getSmiledText(activity, 1, displayText(message, text)), TextView.BufferType.SPANNABLE);
			transpond = text + ";txt";
			// Collect strings join five fields with ';': content, sender, an extra field, type and
			// message id. For example, text "hi" from 1001 with id m7 gives "hi;1001;;txt;m7".
			collect = text + ";" + message.getFrom() + ";;txt;" + message.getMsgId();
			break;
		}
		case IMAGE: {
			ImageMessageBody body = (ImageMessageBody) message.getBody();
			contentText.setVisibility(View.GONE);
			// The thumbnail path is built from the local file when there is one, else from the
			// remote URL.
			String thumbPath = ImageUtils.getThumbnailImagePath(body.getLocalUrl() != null ? body.getLocalUrl() : body.getRemoteUrl());
			Bitmap bitmap = ImageCache.getInstance().get(thumbPath);
			if (bitmap == null) {
				bitmap = ImageCache.getInstance().get(body.getLocalUrl());
			}
			if (bitmap != null) {
				contentImage.setImageBitmap(bitmap);
			} else {
				contentImage.setImageResource(R.drawable.default_no_image);
				// The placeholder stays until the task finishes; the task receives both paths, the
				// view, the activity and the message.
				new LoadImageTask().execute(thumbPath, body.getLocalUrl(), contentImage, activity, message);
			}
			String path = body.getRemoteUrl() != null ? body.getRemoteUrl() : body.getLocalUrl();
			transpond = path + ";image";
			collect = path + ";" + message.getFrom() + ";" + body.getFileName() + ";image;" + message.getMsgId();
			break;
		}
		case VOICE: {
			VoiceMessageBody body = (VoiceMessageBody) message.getBody();
			contentImage.setImageResource(R.drawable.voice_off);
			contentText.setText(body.getLength() + "\"");
			bubble.setOnClickListener(new VoicePlayClickListener(message, contentImage));
			collect = body.getLocalUrl() + ";" + message.getFrom() + ";" + body.getLength() + ";voice;" + message.getMsgId();
			break;
		}
		case VIDEO: {
			final VideoMessageBody body = (VideoMessageBody) message.getBody();
			// The thumbnail is decoded at a 160 by 160 target size, and a missing local thumb
			// shows the video icon instead.
			Bitmap thumb = body.getLocalThumb() == null ? null : ImageUtils.decodeScaleImage(body.getLocalThumb(), 160, 160);
			if (thumb != null) {
				contentImage.setImageBitmap(thumb);
			} else {
				contentImage.setImageResource(R.drawable.app_panel_video_icon);
			}
			contentText.setText(body.getLength() + "\"");
			bubble.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openFile(body.getLocalUrl(), "video/*");
				}
			});
			// Video details are joined with "@@" so they stay one field inside the ';'-separated
			// strings: local path, file size, length and thumb path.
			String video = body.getLocalUrl() + "@@" + body.getVideoFileLength() + "@@" + body.getLength() + "@@" + body.getLocalThumb();
			transpond = video + ";vdeio";
			collect = video + ";" + message.getFrom() + ";" + body.getFileName() + ";video;" + message.getMsgId();
			break;
		}
		case LOCATION: {
			final LocationMessageBody body = (LocationMessageBody) message.getBody();
			contentImage.setVisibility(View.GONE);
			contentText.setText(body.getAddress());
			bubble.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BaiduMapActivity.class);
					intent.putExtra("latitude", body.getLatitude());
					intent.putExtra("longitude", body.getLongitude());
					intent.putExtra("address", body.getAddress());
					activity.startActivity(intent);
				}
			});
			// Address, latitude and longitude are joined with "@@" for the same reason.
			String location = body.getAddress() + "@@" + body.getLatitude() + "@@" + body.getLongitude();
			transpond = location + ";location";
			collect = location + ";" + message.getFrom() + ";;location;" + message.getMsgId();
			break;
		}
		// Any type not matched above is shown as a file: the file icon, the file name and a tap
		// that opens it in any viewer.
		default: { // FILE
			final FileMessageBody body = (FileMessageBody) message.getBody();
			contentImage.setImageResource(R.drawable.type_file);
			contentText.setText(body.getFileName());
			bubble.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openFile(body.getLocalUrl(), "*/*");
				}
			});
			break;
		}
		}

		final String transpondcontent = transpond;
		final String masgcontent = collect;
		bubble.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent intent = new Intent(activity, ContextMenu.class);
				intent.putExtra("position", position);
				// The type is sent as its enum ordinal, so its meaning depends on the order of the
				// EMMessage.Type constants.
				intent.putExtra("type", message.getType().ordinal());
				intent.putExtra("transpondcontent", transpondcontent);
				intent.putExtra("masgcontent", masgcontent);
				// Text that starts with "card@card" is flagged for the menu; the body cast runs
				// only after the TXT type check passes.
				if (message.getType() == EMMessage.Type.TXT
						&& ((TextMessageBody) message.getBody()).getMessage().startsWith("card@card")) {
					intent.putExtra("flagtype", "card@card");
				}
				activity.startActivityForResult(intent, ChatActivity.REQUEST_CODE_CONTEXT_MENU);
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Picture of a received message's sender: the one the message carries, else the friend's.
	 */
	private String senderImage(EMMessage message, CustomMessage sender) {
		// A picture carried with the message comes first. Otherwise the friend table is searched
		// by the sender's system user id, and null is returned when neither exists.
		if (!sender.isEmpty() && !TextUtils.isEmpty(sender.getUserPhotoUrl())) {
			return sender.getUserPhotoUrl();
		}
		FriendList friend = DB.getDbUtils(0).findFirst(Selector.from(FriendList.class).where("userId", "=",
				String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(message.getFrom())))));
		return friend != null ? friend.getImage() : null;
	}

	/**
	 * Text shown for a text message: a card as its name, a system notice as its description, a
	 * rich-media message followed by the titles it carries.
	 */
	private String displayText(EMMessage message, String text) {
		String[] parts = text.split(";");
		// Card text is split on ';' and the name is in the fourth field; "card@card;a;b;Ann" shows
		// the card string formatted with "Ann". Card text with fewer fields falls through to the
		// later checks.
		if ("card@card".equals(parts[0]) && parts.length > 3) {
			return activity.getString(R.string.qechart_msg_card, parts[3]);
		}
		if (Constant.QCHART_SYSTEMMSG.equals(parts[0]) && parts.length > 1) {
			// Everything after the first ';' is parsed as JSON; its description is shown, else its
			// message type.
			EMchartMessageBodyBean body = new Gson().fromJson(text.substring(text.indexOf(';') + 1), EMchartMessageBodyBean.class);
			return !TextUtils.isEmpty(body.getDescription()) ? body.getDescription() : body.getMsgType();
		}
		String richMedia = message.getStringAttribute(Constant.QCHART_RICHMEDIA, null);
		if (!TextUtils.isEmpty(richMedia)) {
			// The rich-media attribute is a JSON array, and each item's title is appended on its
			// own line, so "Look" with titles A and B becomes "Look\nA\nB".
			List<EMchartMessageBodyBean> items = new Gson().fromJson(richMedia, new TypeToken<List<EMchartMessageBodyBean>>() {
			}.getType());
			StringBuilder sb = new StringBuilder(text);
			for (EMchartMessageBodyBean item : items) {
				sb.append('\n').append(item.getTitle());
			}
			return sb.toString();
		}
		return text;
	}

	/**
	 * Progress while a message is being sent, a tappable mark when it failed (tap sends it again).
	 * A message still in CREATE is sent now.
	 */
	private void showSendState(View convertView, final EMMessage message) {
		ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
		ImageView status = (ImageView) convertView.findViewById(R.id.msg_status);
		// The retry listener is set on every bind, but the mark is only visible for FAIL. A tap
		// sets CREATE, and the redraw sends the message again through the default case below.
		status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				message.status = EMMessage.Status.CREATE;
				notifyDataSetChanged();
			}
		});
		switch (message.status) {
		case SUCCESS:
			progress.setVisibility(View.GONE);
			status.setVisibility(View.GONE);
			break;
		case FAIL:
			progress.setVisibility(View.GONE);
			status.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			progress.setVisibility(View.VISIBLE);
			status.setVisibility(View.GONE);
			break;
		// CREATE and any other status not listed above land here. Marking the message INPROGRESS
		// before sending keeps later redraws of the row from sending it again while the send runs.
		default:
			progress.setVisibility(View.VISIBLE);
			status.setVisibility(View.GONE);
			message.status = EMMessage.Status.INPROGRESS;
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					// Both outcomes only refresh, because the redraw reads the final status from
					// the message.
					refresh();
				}

				@Override
				public void onError(int code, String error) {
					refresh();
				}

				@Override
				public void onProgress(int progress, String status) {
					// the spinner stays until the send ends
				}
			});
			break;
		}
	}

	private void openFile(String path, String mimeType) {
		if (path == null || !new File(path).exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
		activity.startActivity(intent);
	}
}
