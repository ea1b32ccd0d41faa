/*
 * Entry points that start an update check. Each checkUpdate stores the context, the app's version
 * number and a config in the UpgradeCore singleton, in that order, and then asks it to start the
 * upgrade service. The int constants are the result codes passed to
 * UpgradeListener.onUpgradeResult.
 */
package com.ry.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ry.upgrade.core.UpgradeCore;

public class UpgradeInterface {
	public static final int HAS_NEW_VERSION = 1;
	public static final int NO_NEW_VERSION = 2;
	public static final int FAILURE_GET_VERSION = 3;
	public static final int NO_SUPPORT_THIS_VERSION = 4;
	public static final int BUSYING = 5;
	public static void checkUpdate(Context context) {
		UpgradeCore.the().setmContext(context);
		UpgradeCore.the().setmVersionCode(getVersionNum(getVersionName(context)));
		UpgradeCore.the().setUpgradeConfig(UpgradeConfig.getDefaultConfig());
		UpgradeCore.the().startUpgradeService();
	}
	public static String getVersionName(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionName = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;
			return versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// A version name of "0" becomes version number 0, which
			// UpgradeCore.isLocationVersionInvalid reports as invalid.
			return "0";
		}
	}
	/** 版本名转为可比较的数字：取前三段，每段占三位，缺的段记0，如1.10.0为1010000 */
	public static int getVersionNum(String versionName) {
		String[] versionNumlist = versionName.split("\\.");
		int num = 0;
		for (int i = 0; i < 3; i++) {
			// For "2.3" the number goes 2, then 2*1000+3=2003, then 2003*1000+0=2003000; a segment
			// that is not a plain integer makes Integer.parseInt throw NumberFormatException.
			num = num * 1000 + (i < versionNumlist.length ? Integer.parseInt(versionNumlist[i]) : 0);
		}
		return num;
	}
	public static void checkUpdate(Context context, UpgradeConfig config) {
		// 当前版本名
		String oldVersion = getVersionName(context);
		UpgradeCore.the().setmContext(context);
		UpgradeCore.the().setmVersionCode(getVersionNum(oldVersion));
		UpgradeCore.the().setUpgradeConfig(config);
		UpgradeCore.the().startUpgradeService();
	}
}
