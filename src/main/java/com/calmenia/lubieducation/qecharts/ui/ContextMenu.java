/*
 * Pops up an action menu over a chat message, with a layout chosen by the message type. onCreate
 * reads the type ordinal from the intent, picks the matching EMMessage layout and keeps the
 * forward text, the semicolon-joined message fields and the row position. Copy, delete, open,
 * download and to-cloud each hand a result code and the position back to the caller and close.
 * Forward opens the address book with the forwarded text. Collect turns the message fields into a
 * collection request whose response, key 347, shows a toast and closes the menu.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.easemob.chat.EMMessage;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 消息的右键菜单
 * 
 */
public class ContextMenu extends BaseActivity {

	private String masgcontent, transpondcontent;
	private int type, position;

	private String content = null, fromUserId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The default -1 matches no type ordinal, so an intent without "type" sets no layout.
		type = getIntent().getIntExtra("type", -1);

		if (type == EMMessage.Type.TXT.ordinal()) {
			// The card layout is used when flagtype is "card@card"; in that case transpondcontent
			// stays null.
			if ("card@card".equals(getIntent().getStringExtra("flagtype"))) {
				setContentView(R.layout.ac_card_del);
			} else {
				transpondcontent = getIntent().getStringExtra("transpondcontent");
				setContentView(R.layout.context_menu_for_text);
			}
		} else if (type == EMMessage.Type.LOCATION.ordinal()) {
			transpondcontent = getIntent().getStringExtra("transpondcontent");
			setContentView(R.layout.context_menu_for_location);
		} else if (type == EMMessage.Type.IMAGE.ordinal()) {
			transpondcontent = getIntent().getStringExtra("transpondcontent");
			setContentView(R.layout.context_menu_for_image);
		} else if (type == EMMessage.Type.VOICE.ordinal()) {
			setContentView(R.layout.context_menu_for_voice);
		} else if (type == EMMessage.Type.VIDEO.ordinal()) {
			transpondcontent = getIntent().getStringExtra("transpondcontent");
			setContentView(R.layout.context_menu_for_video);
		}

		// Read for every type, after the layout branch; position falls back to -1 when missing.
		masgcontent = getIntent().getStringExtra("masgcontent");
		position = getIntent().getIntExtra("position", -1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// finishActivity is called only when the manager's current activity is a ContextMenu;
		// every touch is consumed by returning true.
		if (AppActivityManager.getAppActivityManager().currentActivity()
				.getClass().equals(ContextMenu.class))
			AppActivityManager.getAppActivityManager().finishActivity();
		return true;
	}

	/**
	 * 复制文字
	 * 
	 * @param view
	 */
	public void copy(View view) {
		// The caller tells the actions apart by result code and uses position to find the message.
		setResult(ChatActivity.RESULT_CODE_COPY, new Intent().putExtra("position", position));
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	/**
	 * 删除消息
	 * 
	 * @param view
	 */
	public void delete(View view) {
		setResult(ChatActivity.RESULT_CODE_DELETE, new Intent().putExtra("position", position));
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	/**
	 * 转发消息
	 * 
	 * @param view
	 */
	public void forward(View view) {
		// transpondcontent holds "text;type": "hello;0" forwards msgcontent "hello" with msgtype
		// "0", while an empty or literal "null" first field just closes the menu.
		String[] strs = transpondcontent.split(";");
		final String newstrs = strs[0];
		if (TextUtils.isEmpty(newstrs) || "null".equals(newstrs)) {
			AppActivityManager.getAppActivityManager().finishActivity();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("msgcontent", newstrs);
			bundle.putString("msgtype", strs[1]);
			bundle.putStringArray(
					"addressBook",
					new String[] { "0",
							"ContextMenu", "", "" });
			Tools.T_Intent.startActivity(this, AddressBook.class, bundle);
			AppActivityManager.getAppActivityManager().finishActivity();

		}

	}

	/**
	 * 打开图片
	 * 
	 * @param view
	 */
	public void open(View view) {
		setResult(ChatActivity.RESULT_CODE_OPEN, new Intent().putExtra("position", position));
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	/**
	 * 下载图片、视频到本地
	 * 
	 * @param view
	 */
	public void download(View view) {
		setResult(ChatActivity.RESULT_CODE_DWONLOAD, new Intent().putExtra("position", position));
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	/**
	 * 上传图片、视频到云平台
	 * 
	 * @param view
	 */
	public void toCloud(View view) {
		setResult(ChatActivity.RESULT_CODE_TO_CLOUD, new Intent().putExtra("position", position));
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	/**
	 * 收藏聊天记录 收藏图片，语音，位置，视频，文本，分别发送不同的收藏类型给服务器
	 */
	public void collect(View view) {
		// masgcontent is semicolon-separated; field 2 becomes fileName for text, image, voice and
		// video, and location sends an empty fileName. Each type sends its own messagetype code
		// string.
		String[] messageArray = masgcontent.split(";");
		if (type == EMMessage.Type.TXT.ordinal()) {
			addCollent("0", messageArray[2], "");
		} else if (type == EMMessage.Type.IMAGE.ordinal()) {
			addCollent("2", messageArray[2], "");
		} else if (type == EMMessage.Type.VOICE.ordinal()) {
			addCollent("1", messageArray[2], "");
		} else if (type == EMMessage.Type.LOCATION.ordinal()) {
			addCollent("4", "", "");
		} else if (type == EMMessage.Type.VIDEO.ordinal()) {
			addCollent("3", messageArray[2], messageArray[0]);
		}
	}

	private void addCollent(String messagetype, String fileName, String content1) {
		try {
			String[] messageArray = masgcontent.split(";");
			// content is field 0, and for voice field 0 plus ";" plus field 2, so "a;123;b.amr"
			// gives "a;b.amr". An empty field keeps the previous value of content or fromUserId.
			if (!TextUtils.isEmpty(messageArray[0])) {
				if (type == EMMessage.Type.VOICE.ordinal()) {
					content = messageArray[0] + ";" + messageArray[2];
				} else {
					content = messageArray[0];
				}
			}
			if (!TextUtils.isEmpty(messageArray[1])) {
				// Field 1 is parsed as a long and mapped to a system user id; a parse failure or a
				// too-short array lands in the catch, and no request is sent.
				fromUserId = String.valueOf(EasemobConstantsUtils
						.getSysUserId(Long.parseLong(messageArray[1])));
			}

			String chatMesasgeId = "";
			// Field 4, the chat message id, is optional; shorter arrays send an empty id.
			if (messageArray.length > 4) {
				chatMesasgeId = messageArray[4];
			}
			httpAddcollent(fromUserId, content, messagetype, fileName,
					chatMesasgeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		super.callBackSwitch(baseResponse);
		int casecode = baseResponse.getKey();
		int status = baseResponse.getStatus();
		switch (casecode) {
		// Success and failure both show a toast and close the menu.
		case 347:
			if (status == 1) {
				Toast.makeText(mContext, getResources().getString(R.string.qechart_collectlist_sccg),
						0).show();
				AppActivityManager.getAppActivityManager().finishActivity();
			} else {
				Toast.makeText(mContext, getResources().getString(R.string.qechart_collectlist_scsb),
						0).show();
				AppActivityManager.getAppActivityManager().finishActivity();
			}

			break;
		}
	}

	/**
	 * 添加收藏
	 */
	private void httpAddcollent(String sendUserId, String content,
			String messageTpyeId, String fileName, String chatMesasgeId) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// When the user id is null the map stays empty, but the request is still sent.
		if (ThinkCooApp.mUserBean.getUserId() != null) {
			map.put("userId", ThinkCooApp.mUserBean.getUserId());
			map.put("sendUserId", sendUserId);
			map.put("content", content);
			map.put("fileName", fileName);
			map.put("messageTpyeId", messageTpyeId);
			map.put("messageTpyeId", messageTpyeId);

			// 增加环信标识
			map.put("chatMessageId", chatMesasgeId);
		}
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.QECHART_PREFIX)
				+ "collectionadd.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
		};
		// Key 347 is the value callBackSwitch matches for this response.
		RequestNetBean<String> mHttpBean = new RequestNetBean<String>(this,
				url, map, 347, true, 1, typeToken, ContextMenu.class);
		ThinkCooApp.getInstance().get(mHttpBean);
	}

	/**
	 * Returns false only when external storage is mounted and the path does not exist; when
	 * storage is not mounted it returns true without checking the path.
	 */
	public static boolean initDownPath(String path) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File file = new File(path);
			if (!file.exists()) {
				return false;
			}
		}

		return true;
	}
}
