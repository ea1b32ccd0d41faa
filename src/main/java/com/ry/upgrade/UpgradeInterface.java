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
		UpgradeCore.the().setmVersionCode(Integer.parseInt(getVersionName(context).replace(".", "")));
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
			return "0";
		}
	}
	public static void checkUpdate(Context context, UpgradeConfig config) {
		// 当前版本名
		String oldVersion = getVersionName(context);
		//将版本名中的点"."去掉
		String[] versionNumlist = oldVersion.split("\\.");
		StringBuilder numStr = new StringBuilder();
		for (String s : versionNumlist) {
			numStr.append(s);
		}
		UpgradeCore.the().setmContext(context);
		UpgradeCore.the().setmVersionCode(Integer.parseInt(numStr.toString()));
		UpgradeCore.the().setUpgradeConfig(config);
		UpgradeCore.the().startUpgradeService();
	}
}
