/*
 * Remembers only the path of the most recent camera request. The same instance must receive the
 * activity result. A second OpenCamera call before that result replaces the remembered path.
 */
package com.calmenia.lubieducation.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照取图：OpenCamera 以请求码 10 打开相机并把照片存到 SD 卡的指定文件，
 * 返回后 getBitmapFilePath 给出该文件路径
 */
public class CreateBmpFactory {

	public static final int REQUEST_CAMERA = 10;

	private String mCameraFilePath;

	public CreateBmpFactory(Activity activity) {
	}

	public String OpenCamera(Activity activity) {
		File dir = new File(Environment.getExternalStorageDirectory(), "thinkcoo-mobile/camera");
		if (!dir.exists()) dir.mkdirs();
		// The millisecond timestamp gives each capture its own file name in the shared folder.
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		mCameraFilePath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
		return mCameraFilePath;
	}

	/** 相机返回的照片路径；不是成功的拍照结果时为 null */
	public String getBitmapFilePath(int requestCode, int resultCode, Intent data) {
		// Another request code, or a cancelled or failed capture, returns null.
		if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK) return null;
		return mCameraFilePath;
	}
}
