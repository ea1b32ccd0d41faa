/*
 * Loads the native upgrade library and exposes patching an old APK into a new one.
 */
package com.ry.upgrade.jni;

import android.util.Log;

public class UpgradeJni {
	
	public static String TAG = "E6UpgradeJni";
	static {
		try {
			System.loadLibrary("E6Upgrade");
		} catch (Throwable e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	// 将补丁应用到旧APK, 生成新APK
	public native static int applyPatchToOldApk(String oldApkPath, String patchPath, String newApkPath);

}
