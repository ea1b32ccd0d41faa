package com.ry.upgrade.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 调起系统安装界面安装下载好的 APK
 */
public class ApkInstaller {

	public void doInstallApk(String apkPath, Context context) {
		File apk = new File(apkPath);
		if (!apk.exists()) return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
