/*
 * Holds stateless helpers for the chat code: a network check, an external storage check, and a
 * one-line text digest of an Easemob message.
 */
package com.calmenia.lubieducation.qecharts.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.calmenia.lubieducation.R;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class CommonUtils {

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		// A null context yields false instead of a crash.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			// With no active network, getActiveNetworkInfo returns null and the method falls
			// through to false.
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 检测Sdcard是否存在
	 */
	public static boolean isExitsSdcard() {
		// True only in the MEDIA_MOUNTED state, so read-only storage counts as absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		switch (message.getType()) {
		case LOCATION:
			return context.getString(R.string.qechart_digest_location);
		case IMAGE:
			return context.getString(R.string.qechart_digest_picture);
		case VOICE:
			return context.getString(R.string.qechart_digest_voice);
		case VIDEO:
			return context.getString(R.string.qechart_digest_video);
		case FILE:
			return context.getString(R.string.qechart_digest_file);
		default:
			// The default case treats the body as a TextMessageBody, as for TXT messages, and
			// returns its raw text.
			return ((TextMessageBody) message.getBody()).getMessage();
		}
	}
}
