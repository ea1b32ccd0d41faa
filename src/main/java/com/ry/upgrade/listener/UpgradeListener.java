package com.ry.upgrade.listener;

public interface UpgradeListener {

	/**
	 * 升级结果通知
	 * 
	 * @param state
	 *            升级结果
	 */
	void onUpgradeResult(int state);

}
