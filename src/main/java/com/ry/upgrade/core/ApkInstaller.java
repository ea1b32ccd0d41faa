/*
 * Hands an APK file to the system installer through a view intent, and does nothing if the file is
 * missing.
 */
package com.ry.upgrade.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 调起系统安装界面安装下载好的 APK
 */
public class ApkInstaller {

	public void doInstallApk(String apkPath, Context context) {
		File apk = new File(apkPath);
		if (!apk.exists()) return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 7.0 起 file:// 不能交给其他应用，经 FileProvider 授权安装器读取
		Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, "com.calmenia.lubieducation.provider", apk) : Uri.fromFile(apk);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Grants the installer read access to the content URI built above.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
