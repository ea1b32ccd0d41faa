/*
 * Builds values for the update prompt and download from an Upgrade: the dialog text, the URL to
 * fetch and the file name to save. The patch is chosen over the full package only when both the
 * core's delta update setting and the server's patch-allowed flag are on.
 */
package com.ry.upgrade.entity;

import android.text.TextUtils;

import com.ry.upgrade.core.ResouceManager;
import com.ry.upgrade.core.UpgradeCore;

import java.net.MalformedURLException;
import java.net.URL;

public class UpgradeHelper {
	/** 默认新APK包名称 */
	public static final String DEFAULT_NEW_APP_NAME = "newApp";

	/**
	 * 根据升级的结果 来设置Dialog 的 Remark ...等等
	 * 
	 * @param upgrade
	 * @param manager
	 */
	public static String getRemarkFromUpgrade(Upgrade upgrade,
			ResouceManager manager) {
		// Result is the localized title, a newline, then the server remark, or the built-in
		// default when the remark is null or empty.
		StringBuilder remarkBuilder = new StringBuilder();

		// 标题
		remarkBuilder.append(manager
				.getString("str_upgrade_new_version_remark"));
		remarkBuilder.append("\n");
		// 注释
		if (TextUtils.isEmpty(upgrade.getRemark())) {
			remarkBuilder.append(createDefaultRemark());
		} else {
			remarkBuilder.append(upgrade.getRemark());
		}

		return remarkBuilder.toString();
	}

	/**
	 * 根据增量增新判断URL
	 * 
	 * @param entity
	 * @return
	 * @throws MalformedURLException
	 */
	public static URL getUrlFromUpgrade(UpgradeCore core, Upgrade entity)
			throws MalformedURLException {
		// 如果条件 满足 增量升级
		if (core.ismIsDeltaUpdate() && entity.isAllowPatchUpgrade())
			return new URL(entity.getPatchUrl());
		else
			return new URL(entity.getFullUrl());
	}

	/**
	 * 根据Upgrade 和 是否允许增量升级 得到App名称
	 * 
	 * @param entity
	 * @param upgradeCore
	 * @return
	 */
	public static String getAppNameFromUpgrade(Upgrade entity,
			UpgradeCore upgradeCore) {
		// A null entry yields the default name.
		if (null == entity)
			return DEFAULT_NEW_APP_NAME;

		if (entity.isAllowPatchUpgrade() && upgradeCore.ismIsDeltaUpdate()) {
			return getNewAppNameFromDownLoadUrl(entity.getPatchUrl());
		} else {
			return getNewAppNameFromDownLoadUrl(entity.getFullUrl());
		}
	}

	/**
	 * 从DownLoadUrl 获取 FileName
	 * 
	 * @param downloadUrl
	 * @return
	 */
	private static String getNewAppNameFromDownLoadUrl(String downloadUrl) {
		if (TextUtils.isEmpty(downloadUrl))
			return DEFAULT_NEW_APP_NAME;

		// Takes the text after the last slash, e.g. a/b/app_2.patch gives app_2.patch; with no
		// slash lastIndexOf is -1 and the whole string is returned.
		int pos = downloadUrl.lastIndexOf("/");
		return downloadUrl.substring(pos + 1);
	}

	/**
	 * 默认Dialog 注释内容
	 * 
	 * @return
	 */
	public static String createDefaultRemark() {
		StringBuilder strB = new StringBuilder();
		strB.append("1.修改了若干Bug").append("\n");
		strB.append("2.解决了若干导致程序变慢的内存泄漏").append("\n");
		strB.append("3.优化界面相应时间");
		return strB.toString();
	}
}
