/*
 * Shows a short toast with the nine-image limit when it receives message code 0; every other code
 * is ignored.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 图片选择页的提示：消息0表示已到9张上限
 */
public class ImageSelectHandler extends Handler {

	private Activity mActivity;

	public ImageSelectHandler(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(mActivity, "最多选择9张图片", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
