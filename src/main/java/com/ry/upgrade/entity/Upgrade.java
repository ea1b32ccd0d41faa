/*
 * Holds one update description: latest version code and name, patch and full package URLs and
 * sizes, a force flag, a patch-allowed flag and release notes. Flags are stored as ints and read
 * as booleans that are true only for 1, and isEmpty returns false so it can be told apart from
 * NullUpgrade.
 */
package com.ry.upgrade.entity;

import java.io.Serializable;

public class Upgrade implements Serializable, Nullable {

	private static final long serialVersionUID = 3690631078641020615L;

	/** 服务端请求结果 成功 */
	public static final String RESULT_OK = "1";
	/** 最新版本号 */
	private String latestVersionCode;
	/** 最新版本名称 e.g: 1.0.0 **/
	private String latestVersionName;
	/** 补丁包地址 ***.patch */
	private String patchUrl;
	/** 补丁包大小 */
	private String patchSize;
	/** 完整包大小 */
	private String fullApkSize;
	/** 是否强制更新(1-是，0-否) */
	private int isForceUpdate;
	/** 完善包下载地址 */
	private String fullUrl;
	/** 是否允许使用增量更新(1-允许，0-不允许) */
	private int allowPatchUpgrade;
	/** 更新说明 */
	private String remark;

	public Upgrade() {

	}

	/**
	 * getLatestVersion and setLatestVersion use the same field as getLatestVersionCode and
	 * setLatestVersionCode.
	 */
	public String getLatestVersion() {
		return latestVersionCode;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersionCode = latestVersion;
	}

	public String getPatchUrl() {
		return patchUrl;
	}

	public void setPatchUrl(String patchUrl) {
		this.patchUrl = patchUrl;
	}

	public String getPatchSize() {
		return patchSize;
	}

	public void setPatchSize(String patchSize) {
		this.patchSize = patchSize;
	}

	/**
	 * Only the value 1 counts as forced; 0, 2 or any other value gives false.
	 */
	public boolean isForceUpdate() {
		return isForceUpdate == 1;
	}

	public void setForceUpdate(int isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}

	public void setLatestVersionName(String latestVersionName) {
		this.latestVersionName = latestVersionName;
	}

	public String getLatestVersionName() {
		return latestVersionName;
	}

	public void setLatestVersionCode(String latestVersionCode) {
		this.latestVersionCode = latestVersionCode;
	}

	public String getLatestVersionCode() {
		return latestVersionCode;
	}

	public String getFullUrl() {
		return fullUrl;
	}

	public void setFullUrl(String fullUrl) {
		this.fullUrl = fullUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Same rule as isForceUpdate: true only when the stored value is 1.
	 */
	public boolean isAllowPatchUpgrade() {
		return allowPatchUpgrade == 1;
	}

	public void setAllowPatchUpgrade(int allowPatchUpgrade) {
		this.allowPatchUpgrade = allowPatchUpgrade;
	}

	public void setFullApkSize(String fullApkSize) {
		this.fullApkSize = fullApkSize;
	}

	public String getFullApkSize() {
		return fullApkSize;
	}

	@Override
	public String toString() {
		return "Upgrade [latestVersionCode=" + latestVersionCode
				+ ", latestVersionName=" + latestVersionName + ", patchUrl="
				+ patchUrl + ", patchSize=" + patchSize + ", fullApkSize="
				+ fullApkSize + ", isForceUpdate=" + isForceUpdate
				+ ", fullUrl=" + fullUrl + ", allowPatchUpgrade="
				+ allowPatchUpgrade + ", remark=" + remark + "]";
	}

	/**
	 * Always false here; NullUpgrade overrides it to true, so callers can tell a real update from
	 * a NullUpgrade.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

}
