/*
 * Loads a chat image message's thumbnail in the background and shows it in an ImageView sized from
 * the screen width. A decoded bitmap goes into the in-memory ImageCache and is written to disk
 * under the same path key. The view then gets a click handler that opens every image of the
 * conversation in a full-screen pager at this message's position. When nothing can be decoded and
 * the message has failed, it asks the chat manager to fetch the message again if the network is
 * up. The task must be run with execute(thumbnailPath, localFullSizePath, imageView, activity,
 * message) in that order.
 */
package com.calmenia.lubieducation.qecharts.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.qecharts.net.CommonUtils;
import com.calmenia.lubieducation.qecharts.util.ImageCache;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.Tools;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadImageTask extends AsyncTask<Object, Void, Bitmap>
{
	private ImageView	iv				= null;
	private String		localFullSizePath	= null;
	private String		thumbnailPath	= null;
	private Activity	activity;
	private EMMessage	curMessage		= null;

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(Object... args)
	{
		thumbnailPath = (String) args[0];
		localFullSizePath = (String) args[1];
		iv = (ImageView) args[2];
		activity = (Activity) args[3];
		curMessage = (EMMessage) args[4];
		// A thumbnail on disk wins. A sent message falls back to its local full-size file, both
		// scaled for 160 by 160. A received message without a thumbnail yields null.
		if (new File(thumbnailPath).exists()) return ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);
		if (curMessage.direct == EMMessage.Direct.SEND) return ImageUtils.decodeScaleImage(localFullSizePath, 160, 160);
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			computeImgViewLayout(bitmap);
			iv.setImageBitmap(bitmap);
			// The key is the thumbnail path unless that is empty or the literal text "null", in
			// which case it is the full-size path; the disk write below then finds the existing
			// file and returns.
			String key = TextUtils.isEmpty(thumbnailPath) ? localFullSizePath : thumbnailPath;
			if (TextUtils.isEmpty(thumbnailPath) || "null".equalsIgnoreCase(thumbnailPath))
			{
				key = localFullSizePath;
			}
			ImageCache.getInstance().put(key, bitmap);
			saveThumbnailBitmap2Disk(bitmap, key);
			onBigImgClickListener();
		} else
		{ // 接收到的图片
			if (curMessage.status == EMMessage.Status.FAIL)
			{ // 接收图片是出错
				if (CommonUtils.isNetWorkConnected(activity))
				{
					// The fetch runs on a plain thread, off the UI thread this callback runs on.
					new Thread(new Runnable()
					{
						public void run()
						{
							EMChatManager.getInstance().asyncFetchMessage(curMessage);
						}
					}).start();
				}
			}
		}
	}

	private void onBigImgClickListener()
	{
		iv.setClickable(true);
		iv.setTag(thumbnailPath);
		iv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (thumbnailPath != null)
				{
					String toChatUsername;
					// The conversation is keyed by the group id for group chats. For single chats
					// it is keyed by the other party: the sender of a received message or the
					// recipient of a sent one.
					if (curMessage.getChatType() == EMMessage.ChatType.GroupChat)
					{ // 如果是群聊消息
						toChatUsername = curMessage.getTo();
					} else
					{ // 普通聊天消息
						if (curMessage.direct == EMMessage.Direct.RECEIVE)
						{
							toChatUsername = curMessage.getFrom();
						} else
						{
							toChatUsername = curMessage.getTo();
						}
					}
					EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
					EMMessage[] msgs = conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
					List<NavigationBean> imageList = new ArrayList<NavigationBean>();
					Map<String, Integer> imapTemp = new HashMap<String, Integer>();// 保存所有列表中图片以及对应位置关系
					int j = 0;
					int pos = 0;
					for (int i = 0; i < msgs.length; i++)
					{
						EMMessage msg = msgs[i];
						if (msg.getType() == EMMessage.Type.IMAGE)
						{
							ImageMessageBody body = (ImageMessageBody) msg.getBody();
							NavigationBean bean = new NavigationBean();
							String imageUrl = null;
							// Remote URLs come first, and a local file gets a file:/ prefix. An
							// image with neither still gets an entry with a null URL, so the list
							// keeps one entry per image message.
							if (!TextUtils.isEmpty(body.getRemoteUrl()) && !"null".equalsIgnoreCase(body.getRemoteUrl()))
							{
								imageUrl = body.getRemoteUrl();
								bean.setType(1);// 网络图片
							} else if (!TextUtils.isEmpty(body.getLocalUrl())
									&& !"null".equalsIgnoreCase(body.getLocalUrl()))
							{
								imageUrl = "file:/" + body.getLocalUrl();
								bean.setType(0);// 本地图片
							}
							bean.setImgUrl(imageUrl);
							bean.setStepFlag(msg.getMsgId());
							imageList.add(bean);
							imapTemp.put(imageUrl, j);
							// j counts image messages only, so pos is an index within the image
							// list, not within all messages.
							if (curMessage.getMsgId() != null && curMessage.getMsgId().equals(msg.getMsgId())) pos = j;
							j++;
						}
					}
					// The position is the index given above to the image whose message id matches
					// this message, or 0 when none matches.
					Bundle bundle = new Bundle();
					bundle.putString("forming", "2");
					bundle.putSerializable("imageList", (Serializable) imageList);
					bundle.putInt("position", pos);
					Tools.T_Intent.startActivity(activity, BigImagePhotoViewPage.class, bundle);
					activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});
	}

	private void computeImgViewLayout(Bitmap bitmap)
	{
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
		// For a screen 1080 pixels wide the base is 360. A square image gets 360 by 360, a taller
		// one 240 wide by 360 high, and a wider one 360 wide by 222 high (360 times 0.618,
		// truncated).
		int afterWidth = (int) (screenWidth / 3.0f);
		// The existing params object is changed in place; no new params are set on the view here.
		ViewGroup.LayoutParams para = iv.getLayoutParams();
		int nomalH = bitmap.getHeight();
		int nomalW = bitmap.getWidth();
		if (nomalW == nomalH)
		{
			para.width = afterWidth;
			para.height = afterWidth;
		} else if (nomalW < nomalH)
		{
			para.height = afterWidth;
			para.width = afterWidth * 2 / 3;
		} else
		{
			para.width = afterWidth;
			para.height = (int) (afterWidth * 0.618d);
		}
	}

	public static void saveThumbnailBitmap2Disk(Bitmap bitmap, String key)
	{
		try
		{
			File file = new File(key);
			// An existing file is never overwritten, so only the first decode for a key reaches
			// disk.
			if (file.exists()) { return; }
			file.createNewFile();
			FileOutputStream outStream = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect; I/O errors are only
			// printed.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
